/*
 * Hosts one content frame whose fragment is swapped by four radio buttons, starting on
 * MatchFragment. At creation it combines the launch count and two modulo values that
 * SplashActivity puts in the intent with stored flags to decide whether
 * ToolsMethod.showPopupWindow2 runs. The back key is routed by the type of the fragment currently
 * in the frame and by the stored "main" value.
 */
package com.dalnevio.chinazodiac.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dalnevio.chinazodiac.base.fragment.AboutFragment;
import com.dalnevio.chinazodiac.base.fragment.FinderFragment;
import com.dalnevio.chinazodiac.base.fragment.MatchFragment;
import com.dalnevio.chinazodiac.base.fragment.SignsFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment2016;
import com.dalnevio.chinazodiac.fragment.InMatchDetailsFragment;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;

public class MainUi extends Activity implements OnClickListener {
	private FrameLayout fl_content;
	private FragmentManager fm;
	private FragmentTransaction bt;
	public LinearLayout loading;
	private long exitTime = 0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The translucent status bar is requested only from API 19 through API 21; other versions
		// keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			//透明状态栏  
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		/**获取Main布局文件中的控件并注册监听事件*/
		RadioButton match = (RadioButton) findViewById(R.id.rb_match);
		match.setOnClickListener(this);
		RadioButton finder = (RadioButton) findViewById(R.id.rb_finder);
		finder.setOnClickListener(this);
		RadioButton signs = (RadioButton) findViewById(R.id.rb_signs);
		signs.setOnClickListener(this);
		RadioButton about = (RadioButton) findViewById(R.id.rb_about);
		about.setOnClickListener(this);
		/**Loading动画*/
		loading = (LinearLayout) findViewById(R.id.loading);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		fm = getFragmentManager();
		/**第二次打开应用时弹出*/
		if (getIntent().getIntExtra("number", 1) == 2) {
			ToolsMethod.showPopupWindow2(MainUi.this);
			ToolsMethod.set(this,"number","15");
		}
		init();
	}

	private void init() {
		// Both extras default to 1, so a launch without them never takes the remind or noThanks
		// branch; 0 means the splash count was a multiple of 5 or 3.
		int noThanksNumber = getIntent().getIntExtra("noThanks", 1);
		int remindNumber = getIntent().getIntExtra("remind", 1);
		bt = fm.beginTransaction();
		fl_content.removeAllViews();
		bt.replace(R.id.fl_content, new MatchFragment());
		bt.commit();
		boolean noOpen = Boolean.parseBoolean(ToolsMethod.get(this, "noOpen", "false"));
		boolean noThanks = Boolean.parseBoolean(ToolsMethod.get(this, "noThanks", "false"));
		boolean remind = Boolean.parseBoolean(ToolsMethod.get(this, "remind", "false"));
		// Branch order decides: noOpen wins and only clears both flags, and remind is tried before
		// noThanks. Example: count 15 gives remind 0 and noThanks 0, so with both flags true only
		// the remind branch runs; count 9 gives noThanks 0 and remind 4, so only the noThanks
		// branch can run.
		if (noOpen) {
			ToolsMethod.set(this, "noThanks", "false");
			ToolsMethod.set(this, "remind", "false");
		} else if (remind && remindNumber == 0) {
			ToolsMethod.set(this, "remind", "false");
			ToolsMethod.set(this, "noThanks", "false");
			ToolsMethod.set(this, "number", "15");
			ToolsMethod.showPopupWindow2(MainUi.this);
		} else if (noThanks && noThanksNumber == 0) {
			ToolsMethod.showPopupWindow2(MainUi.this);
			ToolsMethod.set(this, "noThanks", "false");
			ToolsMethod.set(this, "remind", "false");
			ToolsMethod.set(this, "number", "15");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_match:
			// Each case starts a fresh transaction and clears the frame's views; the single commit
			// after the switch finishes whichever case ran.
			bt = fm.beginTransaction();
			fl_content.removeAllViews();
			bt.replace(R.id.fl_content, new MatchFragment());
			break;
		case R.id.rb_finder:
			bt = fm.beginTransaction();
			fl_content.removeAllViews();
			bt.replace(R.id.fl_content, new FinderFragment());
			break;
		case R.id.rb_signs:
			bt = fm.beginTransaction();
			fl_content.removeAllViews();
			bt.replace(R.id.fl_content, new SignsFragment());
			break;
		case R.id.rb_about:
			bt = fm.beginTransaction();
			fl_content.removeAllViews();
			bt.replace(R.id.fl_content, new AboutFragment());
			break;
		}
		bt.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the activity only closes through exitBy2Click. Other
		// keys, such as volume, go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment fragment = fm.findFragmentById(R.id.fl_content);
			// Any "main" value other than "m" sends the press through the two-press exit;
			// AboutFragment and FinderFragment store "main", and FinderFragment stores "m" when it
			// opens a details page. The fragment handling below still runs in the same call.
			if (!ToolsMethod.get(this, "main", "m").equals("m")) {
				exitBy2Click();
			}
			if (fragment instanceof DetailsFragment) {
				((DetailsFragment) fragment).goBack(this, ((DetailsFragment) fragment).mWebView, ((DetailsFragment) fragment).tv_title_content);
			} else if (fragment instanceof DetailsFragment2016) {
				((DetailsFragment2016) fragment).goBack(this, ((DetailsFragment2016) fragment).mWebView, ((DetailsFragment2016) fragment).tv_title_content);
			} else if (fragment instanceof InMatchDetailsFragment) {
				// Back from InMatchDetailsFragment builds a new MatchFragment rather than popping
				// a back stack, then resets "InMatch" and "signs2016" to the values the tab
				// fragments also store.
				bt = fm.beginTransaction();
				fl_content.removeAllViews();
				bt.replace(R.id.fl_content, new MatchFragment());
				bt.commit();
				ToolsMethod.set(this, "InMatch", "m");
				ToolsMethod.set(this, "signs2016", "b");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void exitBy2Click() {
	    // exitTime starts at 0, so the first press always shows the toast. Example: a press at
	    // 10,000 ms records it; one at 11,500 ms is 1,500 ms later, within 2000, so the activity
	    // finishes.
	    if ((System.currentTimeMillis() - exitTime) > 2000) //如果两次按键时间间隔大于2000毫秒，则不退出  
	    {
	        Toast.makeText(this, "Click twice to quit.", Toast.LENGTH_SHORT).show();
	        exitTime = System.currentTimeMillis();  
	    } else {  
	        finish();  
	    }  
	}
}
