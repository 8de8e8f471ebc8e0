package com.dalnevio.chinazodiac.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * GETs urlStr on a new thread and hands the body to callBack on that thread, or null when the
     * request fails or the server answers other than 200.
     */
    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            public void run() {
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        result = ToolsMethod.InputStreamToString(in);
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onRequestComplete(result);
            }
        }.start();
    }
}
