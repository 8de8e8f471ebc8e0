package com.dalnevio.chinazodiac.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dalnevio.chinazodiac.utils.HttpUtils;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**主界面的启动*/
public class SplashActivity extends Activity {
	private int number = 0;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// Throws NumberFormatException if the stored value is not an integer. The "15" that MainUi
		// writes parses correctly.
		number = Integer.parseInt(ToolsMethod.get(this, "number", "0"));
		init();
		// Incremented before saving and before it is passed on, so the first launch counts as 1.
		number += 1;
		setSharedPreferences();
		// On success, stores "year" and "zodiac". A JSON body missing either key throws and is
		// only logged, so the year is set only if "year" was read first. A null result falls back
		// to the current calendar year.
		// The system property "zodiac.config" points a run at another config server.
		HttpUtils.doGetAsyn(System.getProperty("zodiac.config", "https://app-config.example/inc/app/zodiac/config.json"), new HttpUtils.CallBack() {
			         
			@Override
			public void onRequestComplete(String result) {
				if (result!=null) {
					try {
						JSONObject js = new JSONObject(result);
						ToolsMethod.set(SplashActivity.this, "year", js.getString("year"));
						ToolsMethod.set(SplashActivity.this, "zodiac", js.getString("zodiac"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToolsMethod.set(SplashActivity.this, "year", Calendar.getInstance().get(Calendar.YEAR)+"");
				}
			}
		});
	}
	private void init() {
		// The splash stays for 2 seconds before MainUi opens; this is independent of whether the
		// config request has finished.
		handler.postDelayed(new Runnable() {
			public void run() {
				enterHome();
			}
		}, 2000);
	}
	protected void enterHome() {
		Intent intent = new Intent(SplashActivity.this,MainUi.class);
		// Example: number 15 gives 0 for both, which makes both popup branches in MainUi
		// eligible.
		intent.putExtra("noThanks", number%3);
		intent.putExtra("remind", number%5);
		intent.putExtra("number", number);
		startActivity(intent);
		finish();
	}
	/**
	 * Runs on every launch: it saves the new count and clears the per-session form fields. apply()
	 * writes asynchronously.
	 */
	private void setSharedPreferences() {
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putString("number", String.valueOf(number));
		edt.putString("girl", "");
		edt.putString("boy", "");
		edt.putString("et_test1", "");
		edt.putString("et_test2", "");
		edt.putString("content", "");
		edt.putString("et_content","A");
		edt.apply();
	}
}
