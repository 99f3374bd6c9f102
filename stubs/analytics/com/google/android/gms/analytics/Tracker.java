// Stand-in for the analytics library: records hits in memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final int configResId;
	private String screenName;
	private boolean advertisingIdCollection;
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId, int configResId) {
		this.trackingId = trackingId;
		this.configResId = configResId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		// Always writes "&cd", even null, over the hit's own value; the real tracker lets values
		// in the hit win.
		hit.put("&cd", screenName);
		sentHits.add(hit);
	}

	public String getTrackingId() {
		return trackingId;
	}

	public int getConfigResId() {
		return configResId;
	}

	public String getScreenName() {
		return screenName;
	}

	public boolean isAdvertisingIdCollectionEnabled() {
		return advertisingIdCollection;
	}

	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(sentHits);
	}
}
