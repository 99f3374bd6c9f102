package com.util;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of chapter test question and justification images, keyed by image URL.
 */
public class UsersInfo {

	/**
	 * Concurrent maps, so several threads may share them; neither accepts null keys or values.
	 */
	public static final Map<String, Bitmap> imagemap_question = new ConcurrentHashMap<String, Bitmap>();
	public static final Map<String, Bitmap> imagemap_justification = new ConcurrentHashMap<String, Bitmap>();

}
