package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which cannot be had here: it hands out trackers that write
 * their hits to the log instead of sending them anywhere.
 */
public class GoogleAnalytics {

	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		// A new instance each call; the library returns one shared instance.
		return new GoogleAnalytics();
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}

	/** The stand-in logs every hit whatever level the app asks for. */
	public static class Logger {
		public void setLogLevel(int level) {
		}
	}
}
