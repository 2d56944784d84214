/*
 * Holds a process-wide reference to the running Application and lazily builds one shared analytics
 * Tracker. onCreate must run before getInstance, which throws IllegalStateException until then.
 * Each activity here casts getApplication() to this class and calls getTracker to send its screen
 * hit.
 */
package com.km.photoonshirt;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {
	public static final String LOG_TAG = ApplicationController.class
			.getSimpleName();

	private static ApplicationController applicationController = null;

	private static final String PROPERTY_ID = "UA-00000000-0";
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stores this instance so the static getInstance can reach it from code that has no
		// Context.
		ApplicationController.applicationController = this;
	}

	public static ApplicationController getInstance() {
		checkInstance();
		return ApplicationController.applicationController;
	}

	private static void checkInstance() {
		if (ApplicationController.applicationController == null) {
			throw new IllegalStateException("Application not yet created !");
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one Tracker; later calls return the
	 * cached one.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);

			tracker = analytics.newTracker(PROPERTY_ID);
			tracker.enableAdvertisingIdCollection(true);

		}
		return tracker;
	}
}
