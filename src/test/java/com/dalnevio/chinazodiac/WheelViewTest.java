/*
 * Checks that a WheelView reports programmatic and dragged selection changes to its listeners, in
 * order. A six-item adapter is attached, and the changing and scrolling listeners both append to
 * one events list. The view is measured and laid out so drag distances can be given in item
 * heights. The final assertion pins the whole sequence: a set call, a short upward drag, and a
 * long downward drag.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.dalnevio.chinazodiac.mylibrary.wheelview.OnWheelChangedListener;
import com.dalnevio.chinazodiac.mylibrary.wheelview.OnWheelScrollListener;
import com.dalnevio.chinazodiac.mylibrary.wheelview.WheelAdapter;
import com.dalnevio.chinazodiac.mylibrary.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private static final String[] ITEMS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun"};
    /**
     * Both listeners write here, so the assertion sees their interleaving.
     */
    private final List<String> events = new ArrayList<>();

    private void touch(WheelView wheel, int action, float y) {
        // Arguments are downTime, eventTime, action, x, y, metaState; only y varies between calls.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void setAndDraggedItemsReachTheListeners() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new WheelAdapter() {
            public int getItemsCount() {
                return ITEMS.length;
            }

            public String getItem(int index) {
                return ITEMS[index];
            }

            public int getMaximumLength() {
                return 3;
            }
        });
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // Drag distances assume five items share the measured height.
        int itemHeight = wheel.getHeight() / 5;
        // Starting at 0, this yields the "0>2" event.
        wheel.setCurrentItem(2);
        // Index 6 is one past the last item; the expected list has no event for it, so the
        // selection stays 2.
        wheel.setCurrentItem(ITEMS.length);
        touch(wheel, MotionEvent.ACTION_DOWN, 200);
        // The first move covers half an item and the second 1.5 items upward in total. The
        // expected "2>3" shows the drag moved one item forward, between "started" and "finished".
        touch(wheel, MotionEvent.ACTION_MOVE, 200 - itemHeight / 2);
        touch(wheel, MotionEvent.ACTION_MOVE, 200 - itemHeight * 3 / 2);
        touch(wheel, MotionEvent.ACTION_UP, 200 - itemHeight * 3 / 2);
        // Ten items downward from item 3 runs past the start. The expected single "3>0" and
        // getCurrentItem of 0 show the wheel stops at the first item.
        touch(wheel, MotionEvent.ACTION_DOWN, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, itemHeight * 10);
        touch(wheel, MotionEvent.ACTION_UP, itemHeight * 10);
        assertEquals("[0>2, started, 2>3, finished, started, 3>0, finished]", events.toString());
        assertEquals(0, wheel.getCurrentItem());
    }
}
