/*
 * Shows one zodiac sign's pages in a WebView inside the activity's shared content frame, with a
 * title bar whose text and back button follow the navigation. initData reads the sign name from
 * the "who" argument, loads its index page, and installs a WebViewClient that drives MainUi's
 * loading indicator and records visited addresses on the urls stack. goBack pops that stack and
 * either steps back inside the WebView, retitling from the new stack top, or, with no WebView
 * history, replaces the content frame with a fragment chosen from "config" preferences. getTitle
 * turns a URL back into a readable title by comparing it against the Url helpers for the same
 * sign. initView must run before initData, which writes to the views it finds.
 */
package com.dalnevio.chinazodiac.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dalnevio.chinazodiac.utils.Url;
import com.dalnevio.zodiac.R;

import java.util.Calendar;
import java.util.Stack;

/**
 * 生肖详情页面
 * <p>
 * 数据 + WebView
 */

public class DetailsFragment extends BaseFragment implements OnClickListener {

	public WebView mWebView;
	public TextView tv_title_content;
	/**
	 * Visited addresses in visit order, with the top taken as the page on screen; goBack pops it
	 * and reads lastElement to retitle, so pushes and pops must stay paired with page changes.
	 */
	private Stack<String> urls = new Stack<String>();
	private SharedPreferences sp;
	/**
	 * Value of the matchAndFind preference, or "m" when unset; goBack picks the fragment to return
	 * to from it.
	 */
	private String from;
	private FrameLayout fl_content;
	private String titleContent;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.signs_webview, null);
		tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
		ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
		iv_title.setOnClickListener(this);
		iv_title.setVisibility(View.VISIBLE);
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
		// from is read once here, so a later change to matchAndFind does not affect where goBack
		// returns.
		sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The default "m" matches none of goBack's named cases, so an unset key falls through to
		// its final else branch.
		from = sp.getString("matchAndFind", "m");

		// Looked up on the activity rather than this fragment's view, because it is the container
		// that goBack clears and refills.
		fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
		// 获取传入的生肖名
		Bundle arguments = getArguments();
		// The sign name keys every URL lookup and title; goBack passes this same Bundle on when it
		// reopens this fragment.
		titleContent = arguments.getString("who");
		tv_title_content.setText(getTitle(titleContent,
				Url.GetIndexUrl(titleContent)));// 设置顶部文本

		((MainUi) mActivity).loading.setVisibility(View.VISIBLE);
		mWebView.loadUrl(Url.GetIndexUrl(titleContent));
		// Pushed here by hand because a loadUrl call from app code does not pass through
		// shouldOverrideUrlLoading.
		urls.push(Url.GetIndexUrl(titleContent));

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				((MainUi) mActivity).loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Only URLs carrying a "#" fragment are recorded on finish, unless already on top;
				// other pages are recorded when their link is intercepted.
				if (url.contains("#") && (urls.empty() || !url.equals(urls.peek()))) {
					urls.push(url);
				}

				super.onPageFinished(view, url);

				((MainUi) mActivity).loading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 加载出错时重新加载首页, unless the index itself failed, which would fail again

				if (!failingUrl.equals(Url.GetIndexUrl(titleContent))) {
					mWebView.loadUrl(Url.GetIndexUrl(titleContent));
				}

				((MainUi) mActivity).loading.setVisibility(View.GONE);

			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Pushed before loading so that goBack's pop removes exactly this page; the title
				// is set from the clicked URL before the page finishes.
				urls.push(url);

				tv_title_content.setText(getTitle(titleContent, url));

				// Returning true stops the WebView from loading the link itself, so this call is
				// the only load of it.
				view.loadUrl(url);

				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title:
				// 点击左上角图片返回
				goBack(mActivity, mWebView, tv_title_content);

				break;

			default:
				break;
		}

	}

	/**
	 * 返回上一页面：WebView中有历史时在页面内返回，否则回到来源模块
	 */
	public void goBack(Activity mActivity, WebView mWebView,
					   TextView tv_title_content) {
		FragmentTransaction bt;

		// Stack.pop on an empty stack throws EmptyStackException, hence the guard.
		if (!urls.empty()) {
			urls.pop(); // 移除自己

		}

		if (mWebView.canGoBack()) {// WebView内部有历史时先在页面内返回

			mWebView.goBack(); // 内部返回

			// Example: stack [index, personality] is popped to [index], the WebView goes back, and
			// the title is recomputed from the index URL.
			if (!urls.empty()) {
				tv_title_content.setText(getTitle(titleContent, urls
						.lastElement())); // 设置当前页面的title
			}

		} else {
			fl_content.removeAllViews();

			// 返回到原来的对应着FinderMenu标签的模块
			bt = mActivity.getFragmentManager().beginTransaction();
			fl_content.removeAllViews();

			// InMatch is checked before from and overrides it; the flags are then reset so a later
			// exit follows from alone.
			String inMatch = sp.getString("InMatch", "m");

			if (inMatch.equals("InMatch")) {
				bt.replace(R.id.fl_content, new InMatchDetailsFragment());

				// 重置跳转状态
				ToolsMethod.set(mActivity, "InMatch", "m");
				ToolsMethod.set(mActivity, "signs2016", "b");

			} else if (from.equals("match")) {
				bt.replace(R.id.fl_content, new InMatchDetailsFragment());

			} else if (from.equals("match")) {
				bt.replace(R.id.fl_content, new MatchFragment());

			} else if (from.equals("finder")) {
				bt.replace(R.id.fl_content, new FinderFragment());

			} else if (from.equals("signs")) {
				bt.replace(R.id.fl_content, new SignsFragment());
			} else if (from.equals("about")) {
				// 由About跳转进来
				bt.replace(R.id.fl_content, new AboutFragment());
			} else {

				// Example: from is "m" and this flag is "InMatchDetailsFragment", so the user
				// returns to MatchFragment.
				String inMatchDetails = sp.getString("InMatchDetailsFragment", "m");
				if (inMatchDetails.equals("InMatchDetailsFragment")) {

					bt.replace(R.id.fl_content, new MatchFragment());

					// 重置跳转状态
					ToolsMethod.set(mActivity, "InMatch", "m");
					ToolsMethod.set(mActivity, "signs2016", "b");

				} else {
					// Reopens this sign's page, which needs the same arguments.
					DetailsFragment details = new DetailsFragment();
					details.setArguments(getArguments());
					bt.replace(R.id.fl_content, details);
				}
			}

			bt.commit();
		}

	}

	/**
	 * 设置顶部文本
	 *
	 * @param who
	 *            生肖名字
	 * @param url
	 *            页面链接
	 * @return 顶部标题
	 */
	private String getTitle(String who, String url) {
		// The default title stays for any URL that matches none of the helpers, such as the index
		// page; the fortune and luck comparisons ignore case, and the others are exact.
		String title = "Chinese Zodiac: " + who;

		if (url.equals(Url.GetCharacteristicsUrl(who))) {
			title = who + " - Personality";
		} else if (url.equals(Url.GetDestinyUrl(who))) {
			title = who + " - Birth Month";
		} else if (url.equals(Url.GetCompatibilityUrl(who))) {
			title = who + " - Love Compatibility";
		} else if (url.toLowerCase().equals(Url.GetFortuneUrl(who).toLowerCase())) {
			// Taken from the device clock, so in 2024 the title reads "Rat - Fortune in 2024".
			int year = Calendar.getInstance().get(Calendar.YEAR);
			title = who + " - Fortune in " + year;
		} else if (url.toLowerCase().equals(Url.GetLuckUrl(who).toLowerCase())) {
			title = who + " - Luck by Month";
		} else if (url.equals(Url.GetPersonalityUrl(who))) {
			title = who + " + Western Astro Signs";
		} else if (url.equals(Url.GetBloodTypesUrl(who))) {
			title = who + " + Blood Types";
		} else if (url.equals(Url.GetFiveElementsUrl(who))) {
			title = who + " + FiveElements";
		} else if (url.equals(Url.GetCelebritiesUrl(who))) {
			title = who + " - Celebrities";
		}

		return title;
	}
}
