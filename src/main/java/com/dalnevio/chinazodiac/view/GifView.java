package com.dalnevio.chinazodiac.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource with android.graphics.Movie; paused, it holds the current frame.
 * Where Movie decodes nothing the view stays empty and takes no room.
 */
public class GifView extends View {
	private Movie mMovie;
	/** Uptime at which the movie's time 0 falls. */
	private long mMovieStart;
	private int mCurrentAnimationTime;
	private boolean mPaused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws on a software canvas only.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int movieResId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(movieResId));
		mMovieStart = SystemClock.uptimeMillis();
		mCurrentAnimationTime = 0;
		mPaused = false;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		mPaused = paused;
		if (!paused) {
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mMovie == null ? 0 : mMovie.width(), widthMeasureSpec),
				resolveSize(mMovie == null ? 0 : mMovie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		if (!mPaused) {
			int duration = mMovie.duration();
			mCurrentAnimationTime = duration == 0 ? 0
					: (int) ((SystemClock.uptimeMillis() - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentAnimationTime);
		mMovie.draw(canvas, 0, 0);
		if (!mPaused) {
			postInvalidateOnAnimation();
		}
	}
}
