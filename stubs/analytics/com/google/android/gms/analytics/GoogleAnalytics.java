// Stand-in for the analytics library: records hits in memory and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();
	private final List<Tracker> trackers = new ArrayList<Tracker>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker t = new Tracker(trackingId, 0);
		trackers.add(t);
		return t;
	}

	public synchronized Tracker newTracker(int configResId) {
		// The resource is never read here, so the ID stays null; the real library configures the
		// tracker from it.
		Tracker t = new Tracker(null, configResId);
		trackers.add(t);
		return t;
	}

	public synchronized List<Tracker> getTrackers() {
		return new ArrayList<Tracker>(trackers);
	}
}
