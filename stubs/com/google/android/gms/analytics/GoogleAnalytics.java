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
		return new GoogleAnalytics();
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}

	/** Keeps the level that the app asks for; the stand-in logs every hit whatever it is. */
	public static class Logger {
		private int logLevel;

		public void setLogLevel(int level) {
			logLevel = level;
		}
	}
}
