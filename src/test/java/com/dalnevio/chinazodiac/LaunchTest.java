/*
 * Tests the launch path through SplashActivity. With a local ConfigServer, the served config must
 * end up in preferences and the launch count must go up. MainUi must start after exactly two
 * seconds with the flags as extras. Without a server, the current year is stored and no zodiac is.
 * The rating prompt must show or stay hidden by launch count and its stored flags.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalnevio.chinazodiac.activity.MainUi;
import com.dalnevio.chinazodiac.activity.SplashActivity;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends Screens {
    private final String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Config is stored off the main thread, so this polls up to 500 times at 10 ms (about five
     * seconds) and returns null if the preference never appears.
     */
    private String awaitPref(String name) throws InterruptedException {
        for (int i = 0; i < 500 && pref(name) == null; i++) {
            Thread.sleep(10);
        }
        return pref(name);
    }

    @Test
    public void launchStoresServedConfigAndOpensMainUiAfterTwoSeconds() throws Exception {
        HttpServer server = ConfigServer.start();
        System.setProperty("zodiac.config", ConfigServer.url(server));
        // Set before launch: afterwards the count must read 10 and "boy" must be cleared to "".
        ToolsMethod.set(app, "number", "9");
        ToolsMethod.set(app, "boy", "Tom");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String zodiac = awaitPref("zodiac");
        server.stop(0);
        assertEquals(thisYear, pref("year"));
        assertEquals("10", pref("number"));
        assertEquals("", pref("boy"));
        // Nothing may start at 1900 ms; another 100 ms must start MainUi, so the delay is two
        // seconds, not less.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainUi.class.getName(), next.getComponent().getClassName());
        // The extras carry noThanks 1, remind 0 and the new count 10.
        assertEquals(1, next.getIntExtra("noThanks", -1));
        assertEquals(0, next.getIntExtra("remind", -1));
        assertEquals(10, next.getIntExtra("number", -1));
        assertTrue(splash.isFinishing());
        main = Robolectric.buildActivity(MainUi.class, next).setup().get();
        click(R.id.rb_finder);
        // The served zodiac preference names a drawable, and Finder must play that drawable's GIF.
        assertTrue(gifIs(app.getResources().getIdentifier(zodiac, "drawable", app.getPackageName())));
    }

    @Test
    public void launchWithoutServerFallsBackToCurrentYear() throws Exception {
        launch(1);
        assertEquals(thisYear, awaitPref("year"));
        assertNull(pref("zodiac"));
    }

    /** The prompt now on screen, or null when none is. */
    private AlertDialog prompt() {
        // The latest dialog may already be dismissed, so only a showing one counts as a prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void tap(int id) {
        prompt().findViewById(id).performClick();
        idle();
    }

    @Test
    public void ratingPromptFollowsLaunchCountAndFlags() {
        launch(1);
        assertNull(prompt());
        launch(2);
        tap(R.id.tv_remind_me_later);
        assertEquals("true", pref("remind"));
        assertEquals("15", pref("number"));
        launch(16);
        assertNull(prompt());
        launch(20);
        tap(R.id.tv_no_thanks);
        assertEquals("true", pref("noThanks"));
        assertEquals("false", pref("remind"));
        launch(21);
        tap(R.id.ib_close);
        assertEquals("true", pref("noThanks"));
        launch(24);
        tap(R.id.tv_rate_it_new);
        assertNull(prompt());
        assertEquals("true", pref("noOpen"));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.zodiac", started());
        ToolsMethod.set(app, "remind", "true");
        launch(30);
        assertNull(prompt());
        assertEquals("false", pref("remind"));
    }
}
