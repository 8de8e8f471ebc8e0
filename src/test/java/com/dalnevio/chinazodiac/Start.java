/*
 * Boots the app the way a launcher would, then prints what its main screen shows. ConfigServer is
 * started on a loopback port and its address passed in the "zodiac.config" system property. Next,
 * whichever activity the manifest names as launcher is built. The main looper is then advanced 2 s
 * so that activity can start its successor. Finally MainUi is built from the captured intent and
 * its view tree printed.
 */
package com.dalnevio.chinazodiac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnevio.chinazodiac.activity.MainUi;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, under Robolectric, against the config stand-in: the
 * manifest's launcher activity, then, 2 s later, what MainUi shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer server = ConfigServer.start();
        // Set before the launcher activity is created, so the address is in place when it fetches
        // its config.
        System.setProperty("zodiac.config", ConfigServer.url(server));
        Context app = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name, so the test does not hard-code which activity launches;
        // asSubclass throws ClassCastException for a non-Activity. setup() runs create, start and
        // resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The paused main looper runs delayed posts only as time is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainUi main = Robolectric.buildActivity(MainUi.class, next).setup().get();
        System.out.println("Launched " + splash.getLocalClassName() + ", then " + main.getLocalClassName() + " shows:");
        print(main.getWindow().getDecorView());
        server.stop(0);
    }

    private static void print(View view) {
        // Buttons and EditTexts are TextView subclasses and match too. Empty text prints the hint
        // in brackets, e.g. "[null]" with no hint. A view without an id makes getResourceEntryName
        // throw Resources.NotFoundException.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            // Depth-first, so lines come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
