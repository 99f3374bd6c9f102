package com.ixvozo.institute;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image URL into a view through the shared ImageLoader.
 */
public class ImageLoader1 {

	public ImageLoader1(Context context) {
	}

	/**
	 * The shared ImageLoader must already be configured; the context given to the constructor is
	 * not used.
	 */
	public void DisplayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}
