/*
 * Lets the user enter a boy's and a girl's name and pick their birth dates, then looks up a
 * compatibility score and description for their two zodiac signs. The entries are restored from
 * the "config" preferences in initView and written back in onPause, so they survive leaving the
 * screen. On the match button, matchOk checks the four inputs and dateMatch turns each shown date
 * into year, month and day strings. CalendarTools then maps those to a sign, MatchResult fills
 * score and desp from the bundled a.json asset, and setMatchData stores everything and swaps
 * InMatchDetailsFragment into fl_content. One shared Calendar backs both date pickers, and the
 * display pattern must stay the same as the one dateMatch parses.
 */
package com.dalnevio.chinazodiac.base.fragment;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.fragment.InMatchDetailsFragment;
import com.dalnevio.chinazodiac.utils.CalendarTools;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.chinazodiac.utils.UiUtils;
import com.dalnevio.zodiac.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

public class MatchFragment extends BaseFragment implements
        View.OnClickListener {

    private EditText et_boyName;
    private EditText et_girlName;
    private TextView tv_boyBirth;
    private TextView tv_girlBirth;
    /**
     * score and desp hold the result of the last successful lookup in MatchResult and are read by
     * setMatchData right after it. When a lookup finds no row, they keep the previous match's
     * values, or null if there was none.
     */
    private String score;
    private String desp;
    private FrameLayout fl_content;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_match, null);
        RelativeLayout match_activity = (RelativeLayout) view.findViewById(R.id.match_activity);
        match_activity.setOnClickListener(this);
        et_boyName = (EditText) view.findViewById(R.id.et_boyName);
        et_boyName.setOnClickListener(this);
        et_girlName = (EditText) view.findViewById(R.id.et_girlName);
        et_girlName.setOnClickListener(this);
        tv_boyBirth = (TextView) view.findViewById(R.id.tv_boyBirth);
        tv_boyBirth.setOnClickListener(this);
        tv_girlBirth = (TextView) view.findViewById(R.id.tv_girlBirth);
        tv_girlBirth.setOnClickListener(this);
        Button btn_match = (Button) view.findViewById(R.id.btn_match);
        btn_match.setOnClickListener(this);
        // Restoring has to come after the views are bound above, since it writes straight into
        // those fields.
        regainData();
        return view;
    }

    @Override
    protected void initData() {
        ToolsMethod.set(mActivity, "main", "main");
        // fl_content belongs to the activity, not to this fragment's view; setMatchData clears it
        // and puts the details fragment there.
        fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
    }

    /**
     * This Calendar is shared by both pickers. Picking one person's date moves it, so the other
     * dialog then opens on that same date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Display format: 5 March 1990 under an English locale shows as "Mar. 05, 1990". dateMatch
     * parses with this same pattern, so the two must be changed together.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM. dd, yyyy",
            Locale.getDefault());

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is stored
            // unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            tv_boyBirth.setText(simpleDateFormat.format(calendar.getTime()));
        }
    };

    private DatePickerDialog.OnDateSetListener girlDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            tv_girlBirth.setText(simpleDateFormat.format(calendar.getTime()));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background layout hides the soft keyboard that the name fields may have
            // opened.
            case R.id.match_activity:
                InputMethodManager imm = (InputMethodManager) mActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            case R.id.tv_boyBirth:
                // The dialog opens on the shared calendar's date, which is today until a date is
                // picked; Calendar.DATE is the same field as DAY_OF_MONTH.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        mActivity,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)
                );
                datePickerDialog.show();

                break;
            case R.id.tv_girlBirth:
                DatePickerDialog girlDatePickerDialog = new DatePickerDialog(
                        mActivity,
                        girlDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)
                );
                girlDatePickerDialog.show();
                break;

            case R.id.btn_match:
                String boyName = UiUtils.getText(et_boyName);
                String girlName = UiUtils.getText(et_girlName);
                String boyBirth = UiUtils.getText(tv_boyBirth);
                String girlBirth = UiUtils.getText(tv_girlBirth);
                // For the first empty input, matchOk shows a message and returns false, so no sign
                // or score is computed.
                boolean match = matchOk(boyBirth, girlBirth, boyName, girlName);
                if (match) {
                    ArrayList<String> dateBoy = dateMatch(boyBirth);
                    ArrayList<String> dateGirls = dateMatch(girlBirth);
                    // A saved date that no longer parses, as after a change of language, must be
                    // picked again.
                    if (dateBoy.isEmpty() || dateGirls.isEmpty()) {
                        Toast.makeText(mActivity, "Please select the dates of birth again.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // getLunar is called twice with the same year, month and day. Only the last
                    // four characters of its result are kept, and getSign turns them into a sign.
                    String textBoy = CalendarTools.getLunar(dateBoy.get(0),
                            dateBoy.get(1), dateBoy.get(2)).
                            substring(CalendarTools.getLunar(dateBoy.get(0),
                                    dateBoy.get(1), dateBoy.get(2)).length() - 4);
                    String textGirls = CalendarTools.getLunar(dateGirls.get(0),
                            dateGirls.get(1), dateGirls.get(2)).
                            substring(CalendarTools.getLunar(dateGirls.get(0),
                                    dateGirls.get(1), dateGirls.get(2)).length() - 4);
                    String maleSign = CalendarTools.getSign(textBoy);
                    String femaleSign = CalendarTools.getSign(textGirls);

                    // This must run before setMatchData, which saves the score and desp that
                    // MatchResult sets.
                    MatchResult(maleSign, femaleSign);
                    setMatchData(boyBirth, girlBirth, boyName, girlName, score, desp, maleSign, femaleSign);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same preference keys as saveData and regainData, so the names and dates entered
     * reappear next time. apply updates the in-memory values at once and writes to disk in the
     * background.
     */
    private void setMatchData(String boyBirth, String girlBirth, String boyName, String girlName,
                              String score, String desp, String maleSign, String femaleSign) {
        // save the names, dates of birth and match result
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString("boyBirth", boyBirth);
        ed.putString("girlBirth", girlBirth);
        ed.putString("boyName", boyName);
        ed.putString("girlName", girlName);
        ed.putString("score", score);
        ed.putString("desp", desp);
        ed.putString("maleSign", maleSign);
        ed.putString("femaleSign", femaleSign);
        ed.apply();

        // type of record
        ToolsMethod.set(mActivity, "matchAndFind", "match");

        // display the details of zodiac match
        ToolsMethod.set(mActivity, "main", "m");
        // The container's current views are removed before the transaction puts
        // InMatchDetailsFragment in the same container.
        fl_content.removeAllViews();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, new InMatchDetailsFragment());
        transaction.commit();
    }

    /**
     * Scans every row of the asset array, comparing zodiacA with the male sign and zodiacB with
     * the female sign, so the order of the pair matters. If several rows match, the last one wins.
     * Any read or JSON error is printed and leaves score and desp as they were.
     */
    private void MatchResult(String maleSign, String femaleSign) {
        try {
            InputStream is = getResources().getAssets().open("a.json");
            String jsString = ToolsMethod.InputStreamToString(is);
            JSONArray jsArray = new JSONArray(jsString);
            for (int i = 0; i < jsArray.length(); i++) {

                if (jsArray.getJSONObject(i).getString("zodiacA").equals(maleSign)
                        && jsArray.getJSONObject(i).getString("zodiacB").equals(femaleSign)) {

                    score = jsArray.getJSONObject(i).getString("score");
                    desp = jsArray.getJSONObject(i).getString("desp");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever is on screen, even a half-filled form, each time the fragment pauses.
        saveData();
    }

    /**
     * Reformats the shown date: "Mar. 05, 1990" becomes "1990-03-05" and then ["1990", "03",
     * "05"], that is the year, the month from 1 to 12 and the day, zero-padded. If the text
     * doesn't parse under the current locale, the exception is printed and an empty list is
     * returned, which onClick checks.
     */
    private ArrayList<String> dateMatch(String dateBoyAndGirl) {
        ArrayList<String> allDate = new ArrayList<>();
        SimpleDateFormat simpleDateFormatOld = new SimpleDateFormat("MMM. dd, yyyy",
                Locale.getDefault());
        SimpleDateFormat simpleDateFormatNew = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        try {
            String[] parts = simpleDateFormatNew.format(simpleDateFormatOld.parse(dateBoyAndGirl)).split("-");
            allDate.add(parts[0]);
            allDate.add(parts[1]);
            allDate.add(parts[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDate;

    }

    private void regainData() {
        SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The empty-string defaults leave every field blank when nothing has been saved yet.
        tv_boyBirth.setText(sp.getString("boyBirth", ""));
        tv_girlBirth.setText(sp.getString("girlBirth", ""));
        et_boyName.setText(sp.getString("boyName", ""));
        et_girlName.setText(sp.getString("girlName", ""));
    }

    private void saveData() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString("boyBirth", UiUtils.getText(tv_boyBirth));
        ed.putString("girlBirth", UiUtils.getText(tv_girlBirth));
        ed.putString("boyName", UiUtils.getText(et_boyName));
        ed.putString("girlName", UiUtils.getText(et_girlName));
        ed.apply();
    }

    /**
     * Checks the boy's name, the boy's date, the girl's name and the girl's date in that order,
     * and shows a message only for the first one missing. TextUtils.isEmpty treats null and "" as
     * empty, so text made only of spaces counts as filled.
     */
    public boolean matchOk(String boyBirth, String girlBirth, String boyName, String girlName) {
        boolean result = false;
        if (TextUtils.isEmpty(boyName)) {
            Toast.makeText(mActivity, "Please fill in boy's name!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(boyBirth)) {
            Toast.makeText(mActivity, "Please select the date of birth of the boy.", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(girlName)) {
            Toast.makeText(mActivity, "Please fill in girl's name!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(girlBirth)) {
            Toast.makeText(mActivity, "Please select the date of birth of the girl.", Toast.LENGTH_SHORT).show();

        } else {
            result = true;
        }
        return result;
    }
}
