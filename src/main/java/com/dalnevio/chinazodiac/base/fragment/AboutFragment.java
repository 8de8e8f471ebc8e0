/*
 * Builds the about screen: a fixed title, the version name from ToolsMethod.getVersionName, and
 * two image buttons that each open a store page through ToolsMethod.openGooglePlay. initData
 * stores the same five navigation keys that FinderFragment stores.
 */
package com.dalnevio.chinazodiac.base.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;

public class AboutFragment extends BaseFragment implements OnClickListener {
	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_about, null);
		TextView tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
		tv_title_content.setText("About Us");
		ImageButton ib_button1 = (ImageButton) view.findViewById(R.id.ib_button1);
		ImageButton ib_button2 = (ImageButton) view.findViewById(R.id.ib_button2);
		TextView tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
		tv_version_name.setText("Current Version:"+ToolsMethod.getVersionName(mActivity));
		ib_button1.setOnClickListener(this);
		ib_button2.setOnClickListener(this);
		return view;
	}
	@Override
	protected void initData() {
		// "InMatch" and "signs2016" get the same values MainUi writes on its back path from
		// InMatchDetailsFragment.
		ToolsMethod.set(mActivity, "InMatch", "m");
		ToolsMethod.set(mActivity, "signs2016", "b");
		ToolsMethod.set(mActivity, "case", "c");
		// Storing "main" here makes MainUi's back key go through its two-press exit while this
		// screen is shown.
		ToolsMethod.set(mActivity,"main","main");
		ToolsMethod.set(mActivity,"InMatchDetailsFragment","m");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each button opens its own store page through ToolsMethod.openGooglePlay.
		case R.id.ib_button1:
			ToolsMethod.openGooglePlay(mActivity, "https://play.google.com/store/apps/details?id=com.example.trainsapp");
			break;
		case R.id.ib_button2:
			ToolsMethod.openGooglePlay(mActivity, "https://play.google.com/store/apps/details?id=com.example.flightsapp");
			break;
		}
	}
}
