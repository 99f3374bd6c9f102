/*
 * Leaves ScrollView behaviour intact except for the vertical overscroll limit. Every constructor
 * converts that limit to pixels once, and overScrollBy substitutes it on each call.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/* Vertical scroll view with a fixed, density-scaled vertical overscroll distance */
public class BounceScrollView extends ScrollView {
	private int mMaxYOverscrollDistance;
	private final static int MAX_Y_OVERSCROLL_DISTANCE = 40;

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBounceScrollView(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBounceScrollView(context);
	}

	public BounceScrollView(Context context) {
		super(context);
		initBounceScrollView(context);
	}

	private void initBounceScrollView(Context context) {
		// The limit is scaled by screen density and truncated: density 1.5 gives 60 px, and
		// density 2.0 gives 80 px.
		mMaxYOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only maxOverScrollY is replaced; the horizontal limit passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}
}
