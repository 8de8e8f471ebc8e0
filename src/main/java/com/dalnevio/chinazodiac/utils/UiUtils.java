package com.dalnevio.chinazodiac.utils;

import android.widget.TextView;

import com.dalnevio.chinazodiac.base.BaseApplication;

public class UiUtils {

    public static String getString(int id) {
        return BaseApplication.getContext().getString(id);
    }

    /**
     * The view's text as a String, "" when it has none.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString();
    }
}
