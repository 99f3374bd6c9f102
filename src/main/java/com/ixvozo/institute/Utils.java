package com.ixvozo.institute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * Form and screen helpers.
 */
public class Utils {

	/** Shakes the field sideways, shows the error on it and focuses it. */
	public static void showBounceAnimation_withError(Context ctx, EditText field, String message) {
		// 20 dp scaled to pixels: density 2 gives 40 px.
		float dx = 20 * ctx.getResources().getDisplayMetrics().density;
		TranslateAnimation anim = new TranslateAnimation(0, dx, 0, 0);
		anim.setDuration(500);
		anim.setInterpolator(new HesitateInterpolator());
		field.startAnimation(anim);
		// The error is set before focusing so the focused field shows its message.
		field.setError(message);
		field.requestFocus();
	}

	/** Removes a receiver that onResume registered; one not registered, or already removed, is left. */
	public static void unregisterReceiver(Context ctx, BroadcastReceiver receiver) {
		try {
			ctx.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// Not registered.
		}
	}
}
