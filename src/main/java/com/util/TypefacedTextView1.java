/*
 * A TextView that takes the Roboto-Bold font from the app's assets when a layout builds it.
 */
package com.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView1 extends TextView {
	
	
	    public TypefacedTextView1(Context context, AttributeSet attrs) {
	        super(context, attrs);

	        // In the layout editor preview this returns before the asset is loaded, so the preview
	        // shows the default font.
	        if (isInEditMode()) {
	            return;
	        }

	        final AssetManager assets = context.getAssets();
	        setTypeface(Typeface.createFromAsset(assets, "Roboto-Bold.ttf"));
	    }
	
}
