/*
 * Static helpers used across the app: reading a stream into one string, the installed version
 * name, month abbreviations as numbers, string entries in the private "config" preferences, and a
 * rating prompt dialog. set and get use the same preferences file that other code opens directly
 * by the name "config", such as the match result fragment. Each control on the dialog dismisses it
 * and records the choice through set under "noThanks", "noOpen" or "remind". The rate control
 * first opens a store page through openGooglePlay.
 */
package com.dalnevio.chinazodiac.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnevio.zodiac.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ToolsMethod {

    /**
     * readLine strips line endings, so lines are joined with nothing between them: "a\nb" becomes
     * "ab". Bytes are decoded with the platform default charset. Returns null for a null stream or
     * a read error, and the stream is left open.
     */
    public static String InputStreamToString(InputStream in) {
        String s = null;
        if (in != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            String line = null;
            try {
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                s = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Falls back to an empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * Case-sensitive three-letter English abbreviations give 1 to 12, e.g. "Mar" gives 3. Any
     * other text gives 0, and null makes the string switch throw NullPointerException.
     */
    public static int replaceMonth(String month){
        int monthNumber = 0;
        switch (month) {
            case "Jan":
                monthNumber = 1;
                break;
            case "Feb":
                monthNumber = 2;
                break;
            case "Mar":
                monthNumber = 3;
                break;
            case "Apr":
                monthNumber = 4;
                break;
            case "May":
                monthNumber = 5;
                break;
            case "Jun":
                monthNumber = 6;
                break;
            case "Jul":
                monthNumber = 7;
                break;
            case "Aug":
                monthNumber = 8;
                break;
            case "Sep":
                monthNumber = 9;
                break;
            case "Oct":
                monthNumber = 10;
                break;
            case "Nov":
                monthNumber = 11;
                break;
            case "Dec":
                monthNumber = 12;
                break;
        }
        return monthNumber;
    }


    /**
     * apply updates the in-memory preferences at once, so get sees the value right away, while the
     * disk write happens in the background.
     */
    public static void set(Context mContext,String name,String content){

        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(name, content);
        et.apply();

    }

    /**
     * content is the value returned when name has no entry.
     */
    public static String get(Context mContext,String name,String content) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(name, content);
    }

    public static void showPopupWindow2(final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog is created before the listeners so that each click handler can capture it and
        // dismiss it.
        final AlertDialog mAlertDialog = builder.create();
        View popup_window = View.inflate(mContext, R.layout.alert_remind, null);
        ImageButton ib_close = (ImageButton) popup_window.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control and "no thanks" both record the same "noThanks" entry.
                ToolsMethod.set(mContext, "noThanks", "true");
                mAlertDialog.dismiss();
            }
        });
        TextView tv_rate_it_new = (TextView) popup_window.findViewById(R.id.tv_rate_it_new);
        tv_rate_it_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and "noOpen" is recorded only after the store page has
                // been started; if that start throws, neither happens.
                openGooglePlay(mContext,"https://play.google.com/store/apps/details?id=com.example.zodiac");
                mAlertDialog.dismiss();
                set(mContext,"noOpen", "true");
            }
        });
        TextView tv_no_thanks = (TextView) popup_window.findViewById(R.id.tv_no_thanks);
        tv_no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                set(mContext, "noThanks", "true");
            }
        });
        TextView tv_remind_me_later = (TextView) popup_window.findViewById(R.id.tv_remind_me_later);
        tv_remind_me_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                set(mContext, "remind", "true");
            }
        });
        // Touching outside does not close the dialog, but the back key can still cancel it, and
        // then no choice is recorded.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        // The inflated layout replaces the window's content only after show, and only when a
        // window exists.
        if (mAlertDialog.getWindow() != null) {
            mAlertDialog.getWindow().setContentView(popup_window);
        }
    }

    /**
     * Starts a VIEW intent on the parsed address; if no activity can handle it, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openGooglePlay(Context mContext,String url) {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

}
