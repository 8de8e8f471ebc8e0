/*
 * Turns a picked birth date into a lunar-calendar date and a zodiac sign, then offers links to
 * that sign's details pages. The date picker writes into calendar and shows the date in tv_birth;
 * the search button parses that text back, asks CalendarTools for the lunar date and sign, fills
 * the result views and swaps the animation. The resulting englishSign is kept in a field so the
 * later year and fortune taps can open DetailsFragment or DetailsFragment2016 in the host
 * activity's content frame, through the frame and FragmentManager fetched in initData.
 */
package com.dalnevio.chinazodiac.base.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment2016;
import com.dalnevio.chinazodiac.utils.CalendarTools;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.chinazodiac.utils.UiUtils;
import com.dalnevio.chinazodiac.view.GifView;
import com.dalnevio.zodiac.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FinderFragment extends BaseFragment implements OnClickListener {
	/**
	 * The order must match the indices returned by signIndex, Rat 0 through Pig 11.
	 */
	private static final int[] ICONS = {R.drawable.rat, R.drawable.ox, R.drawable.tiger, R.drawable.rabbit, R.drawable.dragon, R.drawable.snake,
		R.drawable.horse, R.drawable.sheep, R.drawable.monkey, R.drawable.rooster, R.drawable.dog, R.drawable.pig};
	private FrameLayout fl_content;
	private FragmentManager fm;
	private TextView tv_birth;
	private TextView tv_year;
	private TextView tv_lunar;
	private TextView tv_fortune;
	private TextView tv_zodiac;
	private GifView gif;
	/**
	 * Holds the last picked date; it starts at the current time and seeds the picker, so reopening
	 * the dialog shows the previous choice.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * The display pattern must match the parser in initFinderFragment. Both use the default locale,
	 * so month abbreviations follow the device language.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM. dd, yyyy",Locale.getDefault());
	/**
	 * Null until a search succeeds; read by the year and fortune taps and by signIndex.
	 */
	private String englishSign;
	private Handler handler = new Handler();
	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Only the date fields change; the time of day stays from when calendar was created, and only
	 * the formatted date is shown.
	 */
	private OnDateSetListener dateSetListener = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			tv_birth.setText(simpleDateFormat.format(calendar.getTime()));
		}
	};
	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_finder, null);
		TextView tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
		String title = "Find Your Chinese Zodiac";
		tv_title_content.setText(title);
		tv_birth = (TextView) view.findViewById(R.id.tv_birth);
		tv_birth.setOnClickListener(this);
		Button btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		tv_zodiac = (TextView) view.findViewById(R.id.tv_zodiac);
		String content = UiUtils.getString(R.string.finder_tv_text_content);
		// The literal "20162017" in the string resource is replaced with the current year; if the
		// text lacks it, the text is shown as is.
		String yearContent = content.replace("20162017", Calendar.getInstance().get(Calendar.YEAR)+"");
		tv_zodiac.setText(yearContent);
		tv_year = (TextView) view.findViewById(R.id.tv_year);
		tv_year.setOnClickListener(this);
		tv_fortune = (TextView) view.findViewById(R.id.tv_fortune);
		tv_fortune.setOnClickListener(this);
		tv_lunar = (TextView) view.findViewById(R.id.tv_lunar);
		gif = (GifView) view.findViewById(R.id.iv_gif);
		// "zodiac" is the value SplashActivity stores from its config response; an empty or
		// unrecognised value falls back to the pig animation.
		String zodiac = ToolsMethod.get(mActivity, "zodiac", "");
		switch (zodiac) {
		case "rat":
			gif.setMovieResource(R.drawable.rat);
			break;
		case "ox":
			gif.setMovieResource(R.drawable.ox);
			break;
		case "tiger":
			gif.setMovieResource(R.drawable.tiger);
			break;
		case "rabbit":
			gif.setMovieResource(R.drawable.rabbit);
			break;
		case "dragon":
			gif.setMovieResource(R.drawable.dragon);
			break;
		case "snake":
			gif.setMovieResource(R.drawable.snake);
			break;
		case "horse":
			gif.setMovieResource(R.drawable.horse);
			break;
		case "sheep":
			gif.setMovieResource(R.drawable.sheep);
			break;
		case "monkey":
			gif.setMovieResource(R.drawable.monkey);
			break;
		case "rooster":
			gif.setMovieResource(R.drawable.rooster);
			break;
		case "dog":
			gif.setMovieResource(R.drawable.dog);
			break;
		case "pig":
			gif.setMovieResource(R.drawable.pig);
			break;
		default:
			gif.setMovieResource(R.drawable.pig);
			break;
		}
		// The animation plays for about one second and is then paused.
		handler.postDelayed(new Runnable() {
			public void run() {
				gif.setPaused(true);
			}
		}, 1000);
		return view;
	}
	@Override
	protected void initData() {
		ToolsMethod.set(mActivity, "InMatch", "m");
		ToolsMethod.set(mActivity, "signs2016", "b");
		ToolsMethod.set(mActivity, "case", "c");
		ToolsMethod.set(mActivity,"main","main");
		ToolsMethod.set(mActivity,"InMatchDetailsFragment","m");
		// The host's content frame and FragmentManager are fetched here because intoSigns and
		// intoSigns2016 replace the fragment in that frame, not in this fragment's own layout.
		fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
		fm = mActivity.getFragmentManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_birth:
			DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.btn_search:
			initFinderFragment();
			break;
		case R.id.tv_year:
			// tv_year and tv_fortune become visible only after a search, which is what sets
			// englishSign.
			intoSigns(englishSign);
			// Storing "m" under "main" keeps MainUi's back key from starting its two-press exit.
			ToolsMethod.set(mActivity, "main", "m");
			ToolsMethod.set(mActivity, "matchAndFind", "finder");
			break;
		case R.id.tv_fortune:
			intoSigns2016(englishSign);
			ToolsMethod.set(mActivity, "main", "m");
			ToolsMethod.set(mActivity, "matchAndFind", "finder");
			break;
		case R.id.iv_gif:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The shown date is stored under "content" when the fragment pauses; SplashActivity resets
		// that key to empty on each launch.
		ToolsMethod.set(mActivity, "content", UiUtils.getText(tv_birth));
	}
	private boolean match(String text) {
		// TextUtils.isEmpty is true for null and for an empty string, so both show the toast and
		// stop the search.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(mActivity, "Please select a date!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void intoSigns(String englishSign) {
		fl_content.removeAllViews();
		FragmentTransaction bt = fm.beginTransaction();
		DetailsFragment resultDetails = new DetailsFragment();
		Bundle bundle = new Bundle();
		// Only the twelve listed names set "who"; any other value, including null, leaves the
		// bundle without it.
		if ("Rat".equals(englishSign)) {
			bundle.putString("who", "Rat");
		} else if ("Ox".equals(englishSign)) {
			bundle.putString("who", "Ox");
		} else if ("Tiger".equals(englishSign)) {
			bundle.putString("who", "Tiger");
		} else if ("Rabbit".equals(englishSign)) {
			bundle.putString("who", "Rabbit");
		} else if ("Dragon".equals(englishSign)) {
			bundle.putString("who", "Dragon");
		} else if ("Snake".equals(englishSign)) {
			bundle.putString("who", "Snake");
		} else if ("Horse".equals(englishSign)) {
			bundle.putString("who", "Horse");
		} else if ("Sheep".equals(englishSign)) {
			bundle.putString("who", "Sheep");
		} else if ("Monkey".equals(englishSign)) {
			bundle.putString("who", "Monkey");
		} else if ("Rooster".equals(englishSign)) {
			bundle.putString("who", "Rooster");
		} else if ("Dog".equals(englishSign)) {
			bundle.putString("who", "Dog");
		} else if ("Pig".equals(englishSign)) {
			bundle.putString("who", "Pig");
		}
		resultDetails.setArguments(bundle);
		bt.replace(R.id.fl_content, resultDetails);
		bt.commit();
	}

	private void intoSigns2016(String signs) {
		fl_content.removeAllViews();
		FragmentTransaction bt = fm.beginTransaction();
		DetailsFragment2016 resultDetails = new DetailsFragment2016();
		Bundle bundle = new Bundle();
		// Same mapping as intoSigns, but the target is DetailsFragment2016.
		if ("Rat".equals(signs)) {
			bundle.putString("who", "Rat");
		} else if ("Ox".equals(signs)) {
			bundle.putString("who", "Ox");
		} else if ("Tiger".equals(signs)) {
			bundle.putString("who", "Tiger");
		} else if ("Rabbit".equals(signs)) {
			bundle.putString("who", "Rabbit");
		} else if ("Dragon".equals(signs)) {
			bundle.putString("who", "Dragon");
		} else if ("Snake".equals(signs)) {
			bundle.putString("who", "Snake");
		} else if ("Horse".equals(signs)) {
			bundle.putString("who", "Horse");
		} else if ("Sheep".equals(signs)) {
			bundle.putString("who", "Sheep");
		} else if ("Monkey".equals(signs)) {
			bundle.putString("who", "Monkey");
		} else if ("Rooster".equals(signs)) {
			bundle.putString("who", "Rooster");
		} else if ("Dog".equals(signs)) {
			bundle.putString("who", "Dog");
		} else if ("Pig".equals(signs)) {
			bundle.putString("who", "Pig");
		}
		resultDetails.setArguments(bundle);
		bt.replace(R.id.fl_content, resultDetails);
		bt.commit();
	}

	private int signIndex(String signs) {
		// Any name not in the list, including null, keeps the starting 0 and so picks the first
		// icon.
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
	 * 处理逻辑
	 **/
	private void initFinderFragment() {
		if (match(UiUtils.getText(tv_birth))) {
			/**转达西元日*/
			SimpleDateFormat simpleDateFormatOld = new SimpleDateFormat("MMM. dd, yyyy",Locale.getDefault());
			SimpleDateFormat simpleDateFormatNew = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			try {
				// The display text is parsed with the same pattern and locale it was formatted
				// with, then reformatted and split into year, month and day strings. Example:
				// "Mar. 05, 1990" becomes "1990-03-05" and then ["1990", "03", "05"].
				String[] split = simpleDateFormatNew.format(simpleDateFormatOld.parse(UiUtils.getText(tv_birth))).split("-");
				String lunar = "Your birthday on Chinese lunar calendar is "+ CalendarTools.getLunar(split[0], split[1], split[2])+".";
				tv_lunar.setText(lunar);
				tv_lunar.setVisibility(View.VISIBLE);
				/**将文字居中*/
				tv_lunar.setGravity(Gravity.CENTER_HORIZONTAL);
				// The sentence built above ends with a period, so cutting from length-5 to
				// length-1 takes the four characters just before it, which are the last four
				// characters returned by CalendarTools.getLunar; these go to
				// CalendarTools.getSign.
				String lunarYear = UiUtils.getText(tv_lunar).substring(UiUtils.getText(tv_lunar).length() - 5, UiUtils.getText(tv_lunar).length() - 1);
				englishSign = CalendarTools.getSign(lunarYear);
				String yearSigns = "Year of the "+englishSign;
				tv_year.setText(yearSigns);
				tv_year.setVisibility(View.VISIBLE);
				String zodiacSigns = "Your Chinese Zodiac is "+englishSign+" !";
				tv_zodiac.setText(zodiacSigns);
				/**当前月份在1-6月显示当年运势，9-12月显示下一年，7-8月两年都显示*/
				if (Calendar.getInstance().get(Calendar.MONTH)<Calendar.JULY) {
					// Calendar.MONTH counts from 0, so JULY is 6 and AUGUST is 7.
					String fortuneSigns = "Fortune in "+Calendar.getInstance().get(Calendar.YEAR);
					tv_fortune.setText(fortuneSigns);
				}else if (Calendar.getInstance().get(Calendar.MONTH)>Calendar.AUGUST) {
					String fortuneSigns = "Fortune in "+(Calendar.getInstance().get(Calendar.YEAR)+1);
					tv_fortune.setText(fortuneSigns);
				}else {
					String fortuneSigns = "Fortune in "+Calendar.getInstance().get(Calendar.YEAR)+" & "+(Calendar.getInstance().get(Calendar.YEAR)+1);
					tv_fortune.setText(fortuneSigns);
				}
				tv_fortune.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs even when the try block failed, using whatever englishSign holds; a null
			// value maps through signIndex to index 0.
			gif.setMovieResource(ICONS[signIndex(englishSign)]);
			handler.postDelayed(new Runnable() {
				public void run() {
					gif.setPaused(true);
				}
			}, 1000);
			// The searched date text is stored under "tv_birth" only when the date field was not
			// empty.
			ToolsMethod.set(mActivity, "tv_birth", UiUtils.getText(tv_birth));
		}
	}
}
