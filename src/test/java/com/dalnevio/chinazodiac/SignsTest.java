/*
 * Drives the Signs tab under Robolectric through helpers inherited from Screens. One test checks
 * the twelve-cell sign grid and that tapping a cell opens a DetailsFragment for that sign. The
 * other follows a link inside the sign page's WebView, steps back within it, then leaves for
 * SignsFragment. Both tests reach the Monkey page through openMonkey, so its grid position is
 * fixed in one place.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevio.chinazodiac.base.fragment.SignsFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.utils.Url;
import com.dalnevio.zodiac.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class SignsTest extends Screens {

    /** Opens the Signs tab and taps Monkey. */
    private void openMonkey() {
        launch(1);
        click(R.id.rb_signs);
        GridView grid = main.findViewById(R.id.gv_signs);
        // Position 8 is the ninth sign, Monkey; the first test checks this cell's label and icon
        // before relying on it. The view, position and id arguments are all the cell index.
        grid.performItemClick(grid.getChildAt(8), 8, 8);
        idle();
    }

    @Test
    public void gridShowsTwelveSignsAndOpensTheTappedOne() {
        launch(1);
        click(R.id.rb_signs);
        GridView grid = main.findViewById(R.id.gv_signs);
        assertEquals(12, grid.getCount());
        View monkey = grid.getChildAt(8);
        assertEquals("Monkey", ((TextView) monkey.findViewById(R.id.tv_desc)).getText().toString());
        // The shadow drawable records which resource it was inflated from, so the icon is checked
        // by id, not by pixels.
        assertEquals(R.mipmap.icon_monkey,
                shadowOf(((ImageView) monkey.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        openMonkey();
        assertTrue(shown() instanceof DetailsFragment);
        assertEquals("Monkey", who());
    }

    @Test
    public void signPageFollowsLinksAndGoesBack() {
        openMonkey();
        WebView web = main.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(Url.GetIndexUrl("Monkey"), shadow.getLastLoadedUrl());
        assertEquals("Chinese Zodiac: Monkey", text(R.id.tv_title_content));
        // Robolectric does not navigate by itself, so the page's client is called directly; it is
        // expected to load the URL and retitle the bar.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, Url.GetCharacteristicsUrl("Monkey"));
        assertEquals(Url.GetCharacteristicsUrl("Monkey"), shadow.getLastLoadedUrl());
        assertEquals("Monkey - Personality", text(R.id.tv_title_content));
        // With history reported, tapping the title icon should call goBack exactly once and
        // restore the index title. With it false, back() leaves the page instead.
        shadow.setCanGoBack(true);
        click(R.id.iv_title);
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("Chinese Zodiac: Monkey", text(R.id.tv_title_content));
        shadow.setCanGoBack(false);
        back();
        assertTrue(shown() instanceof SignsFragment);
    }
}
