/*
 * Drives the Finder tab through Screens. A search for 5 March 1990 must fill the lunar date, year,
 * sign, fortune title and GIF, and the views must fit a small window. The year and fortune texts
 * open details and web pages that return with back or the title icon. A failed page load must fall
 * back to one other page only once.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnevio.chinazodiac.base.fragment.FinderFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment2016;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.chinazodiac.utils.Url;
import com.dalnevio.zodiac.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class FinderTest extends Screens {
    /**
     * Read when the test instance is made, to build the expected fortune titles.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** Searches Finder for 5 March 1990. */
    private void search() {
        click(R.id.rb_finder);
        pickDate(R.id.tv_birth, 1990, 2, 5);
        click(R.id.btn_search);
    }

    /** Reports a failed load of this address on the page shown; returns how many pages then load. */
    private int loadsAfterError(String url) {
        WebView web = main.findViewById(R.id.webview);
        // An array so the anonymous client can change it; it counts progress reports of 100, that
        // is, page loads that finish.
        int[] loads = {0};
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                loads[0] += progress == 100 ? 1 : 0;
            }
        });
        // Runs the client callbacks of a successful load through Robolectric's shadow, then
        // reports a host-lookup error for url to the page's WebViewClient.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        // Lets any load the client posts in reply run before the count is read.
        idle();
        return loads[0];
    }

    @Test
    public void searchShowsTheSignAndOpensItsPage() throws Exception {
        launch(1);
        search();
        assertEquals("Mar. 05, 1990", text(R.id.tv_birth));
        assertEquals("Your birthday on Chinese lunar calendar is 二月初九 庚午马年.", text(R.id.tv_lunar));
        assertEquals("Year of the Horse", text(R.id.tv_year));
        assertEquals("Your Chinese Zodiac is Horse !", text(R.id.tv_zodiac));
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The expected title follows the current month: January to June (0–5) give year Y alone,
        // September to December give Y+1, and July or August give "Fortune in Y & Y+1".
        assertEquals(month < 6 ? "Fortune in " + year : month > 7 ? "Fortune in " + (year + 1)
                : "Fortune in " + year + " & " + (year + 1), text(R.id.tv_fortune));
        // gifIs compares the bytes GifRecorder caught with those of the horse drawable.
        assertTrue(gifIs(R.drawable.horse));
        View window = main.getWindow().getDecorView();
        // Lays the whole window out at 320 by 470 pixels; each listed view must get some height
        // and end inside its parent.
        window.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(470, MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        for (int id : new int[] {R.id.tv_birth, R.id.btn_search, R.id.tv_lunar, R.id.tv_year, R.id.tv_fortune}) {
            View view = main.findViewById(id);
            assertTrue(view.getHeight() > 0 && view.getBottom() <= ((View) view.getParent()).getHeight());
        }
        click(R.id.tv_year);
        assertTrue(shown() instanceof DetailsFragment);
        assertEquals("Horse", who());
        back();
        assertTrue(shown() instanceof FinderFragment);
    }

    @Test
    public void searchWithoutDateAsksForOne() {
        launch(1);
        click(R.id.rb_finder);
        click(R.id.btn_search);
        assertEquals("Please select a date!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedDateShowsThatDayInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Between them, these zones put every hour of the day on another date in GMT+8.
            for (String id : new String[] {"Etc/GMT+12", "Etc/GMT-14"}) {
                // Changes the JVM's default zone; the finally block restores it so later tests
                // keep theirs.
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                launch(1);
                click(R.id.rb_finder);
                pickDate(R.id.tv_birth, 1990, 2, 5);
                assertEquals(id, "Mar. 05, 1990", text(R.id.tv_birth));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fortunePageFollowsLinksAndGoesBack() {
        launch(1);
        // The stored year "2030" does not change the first title, which follows the current year,
        // but it is the year shown once back returns to the fortune page.
        ToolsMethod.set(app, "year", "2030");
        search();
        click(R.id.tv_fortune);
        assertTrue(shown() instanceof DetailsFragment2016);
        WebView web = main.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(Url.GetFortuneUrl("Horse"), shadow.getLastLoadedUrl());
        assertEquals("Horse - Fortune in " + year + " & " + (year + 1), text(R.id.tv_title_content));
        // Acts as a tapped link to the luck page; the client must load it and retitle the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, Url.GetLuckUrl("Horse"));
        assertEquals(Url.GetLuckUrl("Horse"), shadow.getLastLoadedUrl());
        assertEquals("Horse - Luck by Month", text(R.id.tv_title_content));
        // With history reported, back goes through the WebView, and the page it then loads is the
        // fortune address with "#Health".
        shadow.setCanGoBack(true);
        back();
        assertEquals(Url.GetFortuneUrl("Horse") + "#Health", shadow.getLastLoadedUrl());
        assertEquals("Horse - Fortune in 2030", text(R.id.tv_title_content));
        click(R.id.iv_title);
        assertTrue(shown() instanceof FinderFragment);
    }

    @Test
    public void failedPagesFallBackOnceAndNotInALoop() {
        launch(1);
        search();
        click(R.id.tv_year);
        // An error on the characteristics page loads exactly one page, and an error on the index
        // page loads none, so the fallback cannot repeat itself.
        assertEquals(1, loadsAfterError(Url.GetCharacteristicsUrl("Horse")));
        assertEquals(0, loadsAfterError(Url.GetIndexUrl("Horse")));
        back();
        search();
        click(R.id.tv_fortune);
        // The same rule holds on the fortune side: an error on the luck page loads one page, and
        // an error on the fortune page loads none.
        assertEquals(1, loadsAfterError(Url.GetLuckUrl("Horse")));
        assertEquals(0, loadsAfterError(Url.GetFortuneUrl("Horse")));
    }
}
