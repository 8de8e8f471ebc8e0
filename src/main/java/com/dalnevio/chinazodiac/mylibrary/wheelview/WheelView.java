/*
 * Draws a vertical wheel of strings from a WheelAdapter and lets a vertical drag change the
 * current item. Touch events add the finger's movement to scrollingOffset, and each whole
 * itemHeight of it moves currentItem by one through setCurrentItem, which tells the changing
 * listeners. Scrolling listeners hear onScrollingStarted on the first move of a gesture and
 * onScrollingFinished on up or cancel. onDraw paints the current item and NEIGHBOURS items on each
 * side, shifted by the leftover offset so the text follows the finger between steps. Without an
 * adapter the view draws nothing and ignores touches.
 */
package com.dalnevio.chinazodiac.mylibrary.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current item centred, its neighbours above and
 * below. A vertical drag moves the current item by one for each item height.
 */
public class WheelView extends View {
	/** Items shown above and below the current one. */
	private static final int NEIGHBOURS = 2;
	/** Width in text sizes when the adapter gives no maximum length. */
	private static final int DEFAULT_WIDTH = 6;

	private WheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the text size, fixed in the constructor; on a screen where 18sp is 36 pixels, each row
	 * is 72 pixels tall.
	 */
	private final int itemHeight;
	/**
	 * Set on the first move of a gesture so onScrollingStarted fires once per gesture; cleared on
	 * up or cancel.
	 */
	private boolean isScrolling;
	/**
	 * Y of the previous event, so each move adds only the distance since then.
	 */
	private float lastTouchedY;
	/** Drag distance not yet turned into whole items; positive when dragged up. */
	private float scrollingOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners; an index outside the
	 * adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		// Because an unchanged index returns here, listeners hear only real changes; a drag held
		// against either end fires nothing.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no adapter, or a maximum of -1, the width is six text sizes with no padding added;
		// otherwise it is the width of "0" times the maximum length, plus horizontal padding. The
		// height asks for five rows.
		int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
		int width = maxLength == -1 ? (int) (paint.getTextSize() * DEFAULT_WIDTH)
				: (int) (paint.measureText("0") * maxLength) + getPaddingLeft() + getPaddingRight();
		// resolveSize lets an exact or at-most spec from the parent override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * (2 * NEIGHBOURS + 1), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		// Ascent is negative, so subtracting half of descent plus ascent puts the text's visual
		// middle on the view's centre; subtracting scrollingOffset lifts every row while the
		// finger moves up.
		float centreY = getHeight() / 2f - scrollingOffset - (paint.descent() + paint.ascent()) / 2;
		for (int i = -NEIGHBOURS; i <= NEIGHBOURS; i++) {
			int index = currentItem + i;
			// Positions before the first item or after the last draw nothing, so the first item
			// shows blank rows above it.
			String item = index < 0 || index >= adapter.getItemsCount() ? null : adapter.getItem(index);
			if (item != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(item, getWidth() / 2f, centreY + i * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchedY = event.getY();
				scrollingOffset = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrolling) {
					isScrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// Moving the finger up lowers y, so the offset grows positive.
				scrollingOffset += lastTouchedY - event.getY();
				lastTouchedY = event.getY();
				// The cast truncates toward zero, so the item changes only after a whole row of
				// drag in either direction: with 72-pixel rows, an offset of 150 gives 2 items and
				// leaves 6, and -80 gives -1 and leaves -8.
				int items = (int) (scrollingOffset / itemHeight);
				if (items != 0) {
					scrollingOffset -= items * itemHeight;
					// The target is clamped to the items, but the whole rows are taken off the
					// offset anyway, so dragging past an end builds up no extra offset.
					setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + items)));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Dropping the leftover snaps the rows back to whole positions when the finger
				// lifts.
				scrollingOffset = 0;
				if (isScrolling) {
					isScrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				}
				invalidate();
				break;
		}
		// Returning true for every action, including down, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
