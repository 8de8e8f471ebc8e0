/*
 * Checks MainUi's shell: it opens on the Match tab, and each radio button puts its own fragment in
 * fl_content. Back on the Match tab needs two presses to finish, while other keys are left to the
 * system. The About tab shows the version and opens store pages.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalnevio.chinazodiac.base.fragment.AboutFragment;
import com.dalnevio.chinazodiac.base.fragment.FinderFragment;
import com.dalnevio.chinazodiac.base.fragment.MatchFragment;
import com.dalnevio.chinazodiac.base.fragment.SignsFragment;
import com.dalnevio.zodiac.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainUiTest extends Screens {

    @Test
    public void opensOnMatchAndEachTabShowsItsFragment() {
        launch(1);
        assertTrue(shown() instanceof MatchFragment);
        assertEquals("Match Finder Signs About", text(R.id.rb_match) + " " + text(R.id.rb_finder)
                + " " + text(R.id.rb_signs) + " " + text(R.id.rb_about));
        click(R.id.rb_finder);
        assertTrue(shown() instanceof FinderFragment);
        click(R.id.rb_signs);
        assertTrue(shown() instanceof SignsFragment);
        click(R.id.rb_about);
        assertTrue(shown() instanceof AboutFragment);
        click(R.id.rb_match);
        assertTrue(shown() instanceof MatchFragment);
    }

    @Test
    public void backOnMatchTabAsksTwiceThenFinishesAndOtherKeysGoToTheSystem() {
        launch(1);
        // False means MainUi left the volume key unhandled.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back only shows the toast and keeps the activity; the second one finishes it.
        back();
        assertEquals("Click twice to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensStorePages() {
        launch(1);
        click(R.id.rb_about);
        assertEquals("About Us", text(R.id.tv_title_content));
        assertEquals("Current Version:1.0", text(R.id.tv_version_name));
        // Each button must start a VIEW intent for its own store page.
        click(R.id.ib_button1);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.trainsapp", started());
        click(R.id.ib_button2);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.flightsapp", started());
    }
}
