package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery with a fling overload the flash card screen calls without events; the caller moves the
 * selection itself, so the overload changes nothing.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns true without moving. The four-argument onFling is not overridden, so touch flings
	 * behave as in Gallery.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, boolean next) {
		return true;
	}
}
