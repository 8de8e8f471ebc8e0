package com.dalnevio.chinazodiac.mylibrary.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted method is called when Wheel View is being scrolled with touch
 * and then onScrollingFinished is called when scrolling is finished.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling is started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling is finished.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
