/*
 * Base activity handing subclasses the shared ImageLoader singleton instance.
 */
package com.ixvozo.institute;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
