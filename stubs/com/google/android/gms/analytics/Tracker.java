package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: send writes the hit, with the screen name set before it, to
 * the log under the tag "Analytics".
 */
public class Tracker {
	public static final String TAG = "Analytics";

	private final String propertyId;
	private String screenName;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	/** No advertising id exists here, so there is nothing to collect. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String name) {
		screenName = name;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, propertyId + " screen=" + screenName + " " + hit);
	}
}
