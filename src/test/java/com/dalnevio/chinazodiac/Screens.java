package com.dalnevio.chinazodiac;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Movie;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalnevio.chinazodiac.activity.MainUi;
import com.dalnevio.chinazodiac.activity.SplashActivity;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user does, from a launch through SplashActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.GifRecorder.class)
public abstract class Screens {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected MainUi main;

    /** Launches the app for the count-th time and returns the MainUi that the splash opens. */
    protected MainUi launch(int count) {
        ToolsMethod.set(app, "number", String.valueOf(count - 1));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(MainUi.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        return main;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    protected void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The sign a details page was opened for. */
    protected String who() {
        return shown().getArguments().getString("who");
    }

    protected String pref(String name) {
        return ToolsMethod.get(app, name, null);
    }

    /** The action and address of the intent the app started last. */
    protected String started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    /** Picks a date in the picker that the view with this id opens; month counts from 0. */
    protected void pickDate(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether the GIF last given to a GifView is this resource. */
    protected boolean gifIs(int resId) throws IOException {
        return Arrays.equals(GifRecorder.decoded, app.getResources().openRawResource(resId).readAllBytes());
    }

    /** Robolectric's Movie decodes no GIF: this keeps the bytes it was given instead. */
    @Implements(Movie.class)
    public static class GifRecorder {
        static byte[] decoded;

        @Implementation
        protected static Movie decodeStream(InputStream is) throws IOException {
            decoded = is.readAllBytes();
            return null;
        }
    }
}
