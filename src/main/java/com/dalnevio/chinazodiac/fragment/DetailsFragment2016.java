/*
 * Shows one sign's fortune page in a WebView inside the activity's content frame and handles
 * moving from it to a monthly-luck page and back, using values stored through ToolsMethod.
 * initData clears the "fortune" value, sets a title naming the current and next year, and loads
 * the sign's fortune URL. Its WebViewClient drives MainUi's loading indicator and, on each
 * intercepted link, records in "find2017" whether the link is the 2017 month page and sets
 * "fortune". goBack uses the title text to tell which page is showing: from the luck page it
 * reloads the fortune page at an anchor chosen by "find2017", and otherwise it leaves for another
 * fragment. whoSign2016 and whoSignMonth2017 map the twelve sign names to URLs and return an empty
 * string for any other name.
 */
package com.dalnevio.chinazodiac.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevio.chinazodiac.activity.MainUi;
import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.base.fragment.AboutFragment;
import com.dalnevio.chinazodiac.base.fragment.FinderFragment;
import com.dalnevio.chinazodiac.base.fragment.MatchFragment;
import com.dalnevio.chinazodiac.base.fragment.SignsFragment;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.chinazodiac.utils.UiUtils;
import com.dalnevio.chinazodiac.utils.Url;
import com.dalnevio.zodiac.R;

import java.util.Calendar;

/**
 * 生肖运势页面
 * <p>
 * 数据 + WebView
 */
public class DetailsFragment2016 extends BaseFragment implements OnClickListener {

    public WebView mWebView;
    public TextView tv_title_content;
    private String titleContent;
    private ImageView iv_title;
    private ImageView iv_share;
    /**
     * Captured in initData; goBack builds its transactions from it, so goBack depends on initData
     * having run.
     */
    private FragmentManager fm;
    private FrameLayout fl_content;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.signs_webview, null);
        tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);
        iv_title.setVisibility(View.VISIBLE);
        iv_title.setOnClickListener(this);
        mWebView = (WebView) view.findViewById(R.id.webview);
        // 1.支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 2.支持宽视口
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);// 加载网页的时候不用缓存
        return view;
    }

    @Override
    protected void initData() {

        // 记录fortune地址状态
        ToolsMethod.set(mActivity, "fortune", "");

        // The activity's container, which goBack clears before replacing its fragment; goBack
        // looks it up again itself.
        fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
        fm = mActivity.getFragmentManager();

        Bundle arguments = getArguments();
        // The title names two years, so in 2024 it reads "Rat - Fortune in 2024 & 2025".
        titleContent = arguments.getString("who");
        // 设置顶部文本
        tv_title_content.setText(titleContent + " - Fortune in " + Calendar.getInstance().get(Calendar.YEAR) + " & " + (Calendar.getInstance().get(Calendar.YEAR) + 1));

        // For a name outside the twelve handled by whoSign2016, the URL passed here is empty.
        mWebView.loadUrl(whoSign2016(titleContent));

        ((MainUi) mActivity).loading.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ((MainUi) mActivity).loading.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ((MainUi) mActivity).loading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 加载出错时重新加载运势页面, unless that page itself failed, which would fail again

                if (!failingUrl.equals(whoSign2016(titleContent))) {
                    mWebView.loadUrl(whoSign2016(titleContent));
                }

                ((MainUi) mActivity).loading.setVisibility(View.GONE);

            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every intercepted link is loaded here and treated as a move to the luck page:
                // the title becomes "Luck by Month" whatever the URL is, and goBack relies on
                // exactly that text.
                view.loadUrl(url);

                // Only an exact match sets "true"; a link to the same month page with a different
                // anchor, or none, stores "false".
                if (url.equals(whoSignMonth2017(titleContent))) {
                    ToolsMethod.set(mActivity, "find2017", "true");
                } else {
                    ToolsMethod.set(mActivity, "find2017", "false");
                }

                // Stays "fortune" from the first intercepted link until initData runs again and
                // resets it to "".
                ToolsMethod.set(mActivity, "fortune", "fortune");

                tv_title_content.setText(titleContent + " - Luck by Month");

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title:
                goBack(mActivity, mWebView, tv_title_content);
                break;
            default:
                break;
        }

    }

    public void goBack(Activity mActivity, WebView mWebView,
                       TextView tv_title_content) {
        // Re-read from the activity so that goBack does not depend on the value stored by
        // initData.
        fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
        FragmentTransaction bt;
        // No URL stack is kept here, so the title text is the only record of which page is
        // showing; canGoBack alone does not decide the way out.
        if (mWebView.canGoBack()) {// WebView内部有历史时
            String text = UiUtils.getText(tv_title_content);
            // Matches the text set by shouldOverrideUrlLoading, meaning the luck page is on
            // screen.
            if (text.equals(titleContent + " - Luck by Month")) {

                // 从月运页面回到运势页面的对应位置
                if ("true".equals(ToolsMethod.get(mActivity, "find2017", "false"))) {

                    // The fortune page is loaded again at an anchor rather than taken from WebView
                    // history, so canGoBack stays true afterwards.
                    mWebView.loadUrl(
                            whoSign2016(titleContent) + "#Health2017");

                    // The year comes from the stored "year" value, falling back to the current
                    // year; with nothing stored in 2024 the title reads "Rat - Fortune in 2024", a
                    // single year unlike the title set in initData.
                    tv_title_content.setText(titleContent
                            + " - Fortune in " + ToolsMethod.get(mActivity, "year", "" + Calendar.getInstance().get(Calendar.YEAR)));

                } else {
                    mWebView.loadUrl(
                            whoSign2016(titleContent) + "#Health");
                    tv_title_content.setText(titleContent
                            + " - Fortune in " + ToolsMethod.get(mActivity, "year", "" + Calendar.getInstance().get(Calendar.YEAR)));
                }

            } else {
                // Reached when the WebView has history but the title is not the luck-page title;
                // it sets "signs2016" to "b" and leaves for FinderFragment.
                ToolsMethod.set(mActivity, "signs2016", "b");
                fl_content.removeAllViews();
                bt = fm.beginTransaction();
                bt.replace(R.id.fl_content, new FinderFragment());

                bt.commit();
            }

        } else {

            // With no WebView history the fragment is left for one chosen by matchAndFind.
            fl_content.removeAllViews();
            bt = fm.beginTransaction();
            SharedPreferences sp = mActivity.getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            // Read fresh on each call, so a change to matchAndFind made after this page opened
            // still decides where it returns.
            String from = sp.getString("matchAndFind", "m");

            if (from.equals("match")) {
                bt.replace(R.id.fl_content, new InMatchDetailsFragment());
            } else if (from.equals("match")) {
                bt.replace(R.id.fl_content, new MatchFragment());
            } else if (from.equals("finder")) {
                bt.replace(R.id.fl_content, new FinderFragment());
            } else if (from.equals("signs")) {
                bt.replace(R.id.fl_content, new SignsFragment());
            } else if (from.equals("about")) {
                //由About跳转进来
                bt.replace(R.id.fl_content, new AboutFragment());
            } else {
                // Reached when matchAndFind holds none of the known values, including its default
                // "m". The fortune page is reopened with the same arguments.
                DetailsFragment2016 details = new DetailsFragment2016();
                details.setArguments(getArguments());
                bt.replace(R.id.fl_content, details);
            }
            bt.commit();
        }
    }

    /**
     * Returns a fixed per-sign URL ending in the "#2017" anchor, which shouldOverrideUrlLoading
     * compares exactly; names are case-sensitive, so "rat" or null gives "".
     */
    private String whoSignMonth2017(String titleContent) {

        String sign = "";
        if ("Rat".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/rat/Month2016.html#2017";
        } else if ("Ox".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/ox/Month2016.html#2017";
        } else if ("Tiger".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/tiger/Month2016.html#2017";
        } else if ("Rabbit".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/rabbit/Month2016.html#2017";
        } else if ("Dragon".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/dragon/Month2016.html#2017";
        } else if ("Snake".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/snake/Month2016.html#2017";
        } else if ("Horse".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/horse/Month2016.html#2017";
        } else if ("Sheep".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/sheep/Month2016.html#2017";
        } else if ("Monkey".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/monkey/Month2016.html#2017";
        } else if ("Rooster".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/rooster/Month2016.html#2017";
        } else if ("Dog".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/dog/Month2016.html#2017";
        } else if ("Pig".equals(titleContent)) {
            sign = "https://www.zodiac-guide.example/inc/app/zodiac/pig/Month2016.html#2017";
        }
        return sign;
    }

    /**
     * Delegates to Url.GetFortuneUrl only for the twelve exact names; any other value, including
     * null, yields "", because the literal is the receiver of equals.
     */
    private String whoSign2016(String titleContent) {

        String sign = "";
        if ("Rat".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Rat");
        } else if ("Ox".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Ox");
        } else if ("Tiger".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Tiger");
        } else if ("Rabbit".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Rabbit");
        } else if ("Dragon".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Dragon");
        } else if ("Snake".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Snake");
        } else if ("Horse".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Horse");
        } else if ("Sheep".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Sheep");
        } else if ("Monkey".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Monkey");
        } else if ("Rooster".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Rooster");
        } else if ("Dog".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Dog");
        } else if ("Pig".equals(titleContent)) {
            sign = Url.GetFortuneUrl("Pig");
        }
        return sign;
    }
}
