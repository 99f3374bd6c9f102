/*
 * A horizontal scroll view whose constructors all work out a vertical overscroll limit in pixels.
 * overScrollBy then passes that limit in place of the one the framework supplies.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

/* Horizontal scroll view with a fixed, density-scaled vertical overscroll distance */
public class HorizontalBounceScrollView extends HorizontalScrollView {
	private Context mContext;
	private int mMaxYOverscrollDistance;
	/**
	 * Limit in density-independent units; at 0 the pixel limit is 0 on any screen.
	 */
	private final static int MAX_Y_OVERSCROLL_DISTANCE = 0;

	public HorizontalBounceScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initBounceScrollView();
	}

	public HorizontalBounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBounceScrollView();
	}

	public HorizontalBounceScrollView(Context context) {
		super(context);
		this.mContext = context;
		initBounceScrollView();
	}

	private void initBounceScrollView() {
		final DisplayMetrics metrics = mContext.getResources()
				.getDisplayMetrics();
		final float density = metrics.density;
		// Density-independent units times density gives pixels, e.g. 0 at density 2.0 gives 0; the
		// cast drops any fraction.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical limit is replaced; the horizontal deltas, ranges and maxOverScrollX
		// pass through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}
}
