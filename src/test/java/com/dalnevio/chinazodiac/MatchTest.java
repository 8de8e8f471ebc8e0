/*
 * Tests the Match tab. Its form must keep the names and dates across tab switches and check them
 * in a fixed order. It must ask again for dates saved in a format that the current locale cannot
 * parse. A complete form must store both signs and the score, then show the result page, whose
 * buttons lead to a sign's details and back.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.dalnevio.chinazodiac.base.fragment.MatchFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.fragment.InMatchDetailsFragment;
import com.dalnevio.zodiac.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MatchTest extends Screens {

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private int picture(int id) {
        // Robolectric's shadow gives the resource id the image's drawable was made from.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Fills the form for Tom, born 5 March 1990 (Horse), and Amy, born 20 May 1994 (Dog). */
    private void fillForm() {
        launch(1);
        type(R.id.et_boyName, "Tom");
        pickDate(R.id.tv_boyBirth, 1990, 2, 5);
        type(R.id.et_girlName, "Amy");
        pickDate(R.id.tv_girlBirth, 1994, 4, 20);
    }

    @Test
    public void matchSavesThePairAndOpensItsResult() {
        fillForm();
        assertEquals("Mar. 05, 1990", text(R.id.tv_boyBirth));
        // Leaving the tab and coming back must keep every entry, as the next assertion shows.
        click(R.id.rb_finder);
        click(R.id.rb_match);
        assertEquals("Tom Mar. 05, 1990 Amy May. 20, 1994", text(R.id.et_boyName) + " "
                + text(R.id.tv_boyBirth) + " " + text(R.id.et_girlName) + " " + text(R.id.tv_girlBirth));
        click(R.id.btn_match);
        assertTrue(shown() instanceof InMatchDetailsFragment);
        // Horse with Dog must store a score of 90.
        assertEquals("Horse Dog 90", pref("maleSign") + " " + pref("femaleSign") + " " + pref("score"));
    }

    @Test
    public void matchAsksForTheFirstMissingField() {
        launch(1);
        click(R.id.btn_match);
        assertEquals("Please fill in boy's name!", ShadowToast.getTextOfLatestToast());
        type(R.id.et_boyName, "Tom");
        type(R.id.et_girlName, "Amy");
        click(R.id.btn_match);
        assertEquals("Please select the date of birth of the boy.", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_boyBirth, 1990, 2, 5);
        // The girl's name is cleared after the boy's date is picked, so her name must be checked
        // before her date.
        type(R.id.et_girlName, "");
        click(R.id.btn_match);
        assertEquals("Please fill in girl's name!", ShadowToast.getTextOfLatestToast());
        type(R.id.et_girlName, "Amy");
        click(R.id.btn_match);
        assertEquals("Please select the date of birth of the girl.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MatchFragment);
    }

    @Test
    public void savedDateThatNoLongerParsesIsAskedForAgain() {
        Locale locale = Locale.getDefault();
        try {
            fillForm();
            click(R.id.rb_finder);
            // The dates were saved in the English form "Mar. 05, 1990"; under a French default
            // locale they no longer parse, so the match must ask for both dates again, then work
            // once they are picked.
            Locale.setDefault(Locale.FRANCE);
            launch(1);
            click(R.id.btn_match);
            assertEquals("Please select the dates of birth again.", ShadowToast.getTextOfLatestToast());
            pickDate(R.id.tv_boyBirth, 1990, 2, 5);
            pickDate(R.id.tv_girlBirth, 1994, 4, 20);
            click(R.id.btn_match);
            assertTrue(shown() instanceof InMatchDetailsFragment);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void resultShowsThePairAndLeadsOn() {
        fillForm();
        click(R.id.btn_match);
        assertEquals("The compatibility rating for Tom and Amy is", text(R.id.tv_content));
        assertEquals("90% Perfect Match", text(R.id.tv_heart_1) + " " + text(R.id.tv_heart_2));
        assertEquals("Horse and Dog stand in the same trine of allies: they share their goals and trust each other easily.",
                text(R.id.tv_describe));
        assertEquals("Tom Mar. 05, 1990 Horse", text(R.id.tv_male) + " " + text(R.id.tv_male_date) + " " + text(R.id.btn_male_signs));
        assertEquals("Amy May. 20, 1994 Dog", text(R.id.tv_female) + " " + text(R.id.tv_female_date) + " " + text(R.id.btn_female_signs));
        assertEquals(R.mipmap.show_horse, picture(R.id.iv_photo_male));
        assertEquals(R.mipmap.show_dog, picture(R.id.iv_photo_female));
        int heart = main.findViewById(R.id.iv_heart_purple).getHeight();
        // The gray heart covers 100 minus the score, in percent, of the purple heart's height,
        // using integer division: a 200-pixel heart with a score of 90 gives 20.
        assertEquals(heart * 10 / 100, main.findViewById(R.id.iv_heart_gray).getLayoutParams().height);
        click(R.id.btn_female_signs);
        assertTrue(shown() instanceof DetailsFragment);
        assertEquals("Dog", who());
        // Back from a sign's details returns to the result, and the title icon returns to Match.
        back();
        assertTrue(shown() instanceof InMatchDetailsFragment);
        click(R.id.iv_title);
        assertTrue(shown() instanceof MatchFragment);
    }

    @Test
    public void backOnResultReturnsToMatch() {
        fillForm();
        click(R.id.btn_match);
        back();
        assertTrue(shown() instanceof MatchFragment);
    }
}
