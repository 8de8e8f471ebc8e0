/*
 * Shows a saved compatibility result: initView reads names, birth strings, score, description and
 * two sign names from the private "config" preferences, and init puts them into the match result
 * layout. The gray heart is then cut to a height in proportion to the score once layout has
 * measured the purple heart. onClick and intoSigns swap other fragments into the activity's
 * fl_content frame, using the fragment manager and frame captured in initData. Tapping the title
 * image goes back to a new MatchFragment. Tapping a sign button opens DetailsFragment with that
 * sign as its "who" argument.
 */
package com.dalnevio.chinazodiac.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.base.fragment.MatchFragment;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.chinazodiac.utils.UiUtils;
import com.dalnevio.zodiac.R;

public class InMatchDetailsFragment extends BaseFragment implements View.OnClickListener {

	private FragmentManager fm;
	private Button btn_male_signs;
	private Button btn_female_signs;
	private String boyBirth;
	private String girlBirth;
	private String boyName;
	private String girlName;
	/**
	 * Static, so the latest values read by any instance are shared; the layout listener reads
	 * intScore from here after init has returned.
	 */
	private static String score;
	private static String desp;
	private String maleSign;
	private String femaleSign;
	private ImageView iv_heart_gray,iv_heart_purple;
	private static int intScore;
	/**
	 * Pixel height of the purple heart, filled in by the layout listener and not before.
	 */
	private int height;
	private FrameLayout fl_content;

	/**
	 * Ordered as signIndex numbers the signs, Rat at 0 through Pig at 11; reordering one without
	 * the other shows the wrong picture.
	 */
	private static final int[] show = {
		R.mipmap.show_rat, R.mipmap.show_ox, R.mipmap.show_tiger, R.mipmap.show_rabbit,
		R.mipmap.show_dragon, R.mipmap.show_snake, R.mipmap.show_horse, R.mipmap.show_sheep,
		R.mipmap.show_monkey, R.mipmap.show_rooster, R.mipmap.show_dog, R.mipmap.show_pig
	};

	@Override
	protected void initData() {
		// The activity's container, which onClick and intoSigns clear before replacing the
		// fragment inside it.
		fl_content = (FrameLayout)mActivity.findViewById(R.id.fl_content);
		fm = mActivity.getFragmentManager();
		// Writes the fragment's own name under a key of the same name in the "config" preferences.
		ToolsMethod.set(mActivity,"InMatchDetailsFragment","InMatchDetailsFragment");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.match_result, null);

		// Same file that ToolsMethod.set writes; any missing key comes back as an empty string.
		SharedPreferences sp = mActivity.getSharedPreferences("config",Context.MODE_PRIVATE);
		boyBirth = sp.getString("boyBirth", "");
		girlBirth = sp.getString("girlBirth", "");
		boyName = sp.getString("boyName", "");
		girlName = sp.getString("girlName", "");
		// Must be a decimal integer string, because init parses it; an empty or non-numeric value
		// makes Integer.parseInt throw NumberFormatException.
		score = sp.getString("score", ""); 
		desp  = sp.getString("desp", "");
		maleSign = sp.getString("maleSign", "");
		femaleSign  = sp.getString("femaleSign", "");

		init(view);
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title:
			// The frame's current views are removed before the replace, and the result screen is
			// swapped for a new MatchFragment.
			FragmentTransaction bt = fm.beginTransaction();	
			fl_content.removeAllViews();
			bt.replace(R.id.fl_content, new MatchFragment());
			bt.commit();
			break;
		case R.id.btn_male_signs:
				// The button label is the sign name set in init, so intoSigns receives one of the
				// twelve sign strings.
				String maleSigns = UiUtils.getText(btn_male_signs);
				intoSigns(maleSigns);
			break;
		case R.id.btn_female_signs:
				String femaleSigns = UiUtils.getText(btn_female_signs);
				intoSigns(femaleSigns);
			break;
		default:
			break;
		}
	}

	private void init(View view) {
		
		ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
		iv_title.setVisibility(View.VISIBLE);
		iv_title.setOnClickListener(this);
		
		TextView tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
		tv_title_content.setText("Match Result");
		
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText("The compatibility rating for "+boyName+" and "+girlName+" is");
		
		iv_heart_gray = (ImageView) view.findViewById(R.id.iv_heart_gray);
		iv_heart_purple = (ImageView) view.findViewById(R.id.iv_heart_purple);
		TextView tv_heart_1 = (TextView) view.findViewById(R.id.tv_heart_1);
		tv_heart_1.setText(score+"%");
		TextView tv_heart_2 = (TextView) view.findViewById(R.id.tv_heart_2);
		// Parsed once into the static intScore for the listener that runs after layout; checkMatch
		// parses the same string again for the label.
		intScore = Integer.parseInt(score);
		tv_heart_2.setText(checkMatch(score));
		
		TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
		tv_describe.setText(desp);
		
		TextView tv_male = (TextView) view.findViewById(R.id.tv_male);
		tv_male.setText(boyName);
		TextView tv_male_date = (TextView) view.findViewById(R.id.tv_male_date);
		tv_male_date.setText(boyBirth);
		ImageView iv_photo_boy = (ImageView) view.findViewById(R.id.iv_photo_male);
		// A sign that is empty or not one of the twelve names falls back to index 0, so the Rat
		// picture is shown.
		iv_photo_boy.setImageResource(show[signIndex(maleSign)]);
		btn_male_signs = (Button) view.findViewById(R.id.btn_male_signs);
		// The label doubles as the sign name that onClick passes to intoSigns.
		btn_male_signs.setText(maleSign);
		btn_male_signs.setOnClickListener(this);
		
		TextView tv_female = (TextView) view.findViewById(R.id.tv_female);
		tv_female.setText(girlName);
		TextView tv_female_date = (TextView) view.findViewById(R.id.tv_female_date);
		tv_female_date.setText(girlBirth);
		ImageView iv_photo_female = (ImageView) view.findViewById(R.id.iv_photo_female);
		iv_photo_female.setImageResource(show[signIndex(femaleSign)]);
		btn_female_signs = (Button) view.findViewById(R.id.btn_female_signs);
		btn_female_signs.setText(femaleSign);
		btn_female_signs.setOnClickListener(this);
		
		// Called last, when both heart images have been looked up, since the listener reads both.
		getBackImageHeight();
	}
	
	private void getBackImageHeight() {
		ViewTreeObserver treeObserver = iv_heart_gray.getViewTreeObserver();

		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Sized once: setIvHeight lays out again, which would call this without end.
				iv_heart_gray.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// The purple heart gives the full height; only the gray one is resized.
				height = iv_heart_purple.getHeight();
				if (score != null) {
					// The gray covers (100 - score)% of the heart: a height of 250 and a score of
					// 70 give 250 * 30 / 100 = 75 pixels of gray.
					setIvHeight(height * (100 - intScore) / 100);
				}
			}

		});
	}

	/**
	 * Sets the height of the gray heart image.
	 */
	private void setIvHeight(double height) {

		ViewGroup.LayoutParams params = iv_heart_gray.getLayoutParams();
		// The value arrives already whole, since the caller divides in int arithmetic: 250 * 33 /
		// 100 gives 82, not 82.5.
		params.height = (int) height;
		iv_heart_gray.setLayoutParams(params);
	}

	/**
	 * Matches 20, 30 and 40 only exactly, while 50 to 100 go by ranges of ten, so 75 gives "Well
	 * Suited"; any other value, such as 45 or 15, leaves the empty string.
	 */
	private String checkMatch(String score){
		String matchString = "";
		int match = Integer.parseInt(score);
		if(match == 20){
			matchString = "Poor Match";
		}else if(match == 30){
			matchString = "Not Suited";
		}else if(match == 40){
			matchString = "Need Effort";
		}else if(match >= 50 && match < 60){
			matchString = "Common Pair";
		}else if(match >= 60 && match < 70){
			matchString = "Suitable Match";
		}else if(match >= 70 && match < 80){
			matchString = "Well Suited";
		}else if(match >= 80 && match < 90){
			matchString = "Wonderful Pair";
		}else if(match >= 90 && match <= 100){
			matchString = "Perfect Match";
		}

		return matchString;

	}

	/**
	 * Case-sensitive match of the twelve sign names to their positions in show; any other string,
	 * and null, yields 0.
	 */
	private int signIndex(String signs) {
		int index = 0;

		if ("Rat".equals(signs)) {
			index = 0;
		} else if ("Ox".equals(signs)) {
			index = 1;
		} else if ("Tiger".equals(signs)) {
			index = 2;
		} else if ("Rabbit".equals(signs)) {
			index = 3;
		} else if ("Dragon".equals(signs)) {
			index = 4;
		} else if ("Snake".equals(signs)) {
			index = 5;
		} else if ("Horse".equals(signs)) {
			index = 6;
		} else if ("Sheep".equals(signs)) {
			index = 7;
		} else if ("Monkey".equals(signs)) {
			index = 8;
		} else if ("Rooster".equals(signs)) {
			index = 9;
		} else if ("Dog".equals(signs)) {
			index = 10;
		} else if ("Pig".equals(signs)) {
			index = 11;
		}
		
		return index;

	}

	/**
	 * Stores two entries in the "config" preferences, then replaces this fragment with a
	 * DetailsFragment and a fade transition. A name that is not one of the twelve signs leaves the
	 * bundle empty, so DetailsFragment receives no "who" value.
	 */
	public void intoSigns(String name) {

		ToolsMethod.set(mActivity,"InMatchFind", "mm");
		ToolsMethod.set(mActivity,"InMatch", "InMatch");
		FragmentTransaction bt = fm.beginTransaction();
		bt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		DetailsFragment resultDetails = new DetailsFragment();
		Bundle bundle = new Bundle();
		// As in onClick, the frame is cleared before the replacement is committed.
		fl_content.removeAllViews();

		// Each branch stores the very string it matched, so for a known sign the "who" argument
		// equals name.
		if ("Rat".equals(name)) {
			bundle.putString("who", "Rat");
		} else if ("Ox".equals(name)) {
			bundle.putString("who", "Ox");
		} else if ("Tiger".equals(name)) {
			bundle.putString("who", "Tiger");
		} else if ("Rabbit".equals(name)) {
			bundle.putString("who", "Rabbit");
		} else if ("Dragon".equals(name)) {
			bundle.putString("who", "Dragon");
		} else if ("Snake".equals(name)) {	
			bundle.putString("who", "Snake");
		} else if ("Horse".equals(name)) {
			bundle.putString("who", "Horse");
		} else if ("Sheep".equals(name)) {
			bundle.putString("who", "Sheep");
		} else if ("Monkey".equals(name)) {
			bundle.putString("who", "Monkey");
		} else if ("Rooster".equals(name)) {
			bundle.putString("who", "Rooster");
		} else if ("Dog".equals(name)) {
			bundle.putString("who", "Dog");
		} else if ("Pig".equals(name)) {
			bundle.putString("who", "Pig");
		}
		resultDetails.setArguments(bundle);
		bt.replace(R.id.fl_content, resultDetails);
		bt.commit();

	}
}
