package com.dexati.adclient;

import android.app.Application;

/**
 * Stand-in for the ad client: there is no ad network here, so no ad is ever ready and show does
 * nothing.
 */
public class AdMobManager {

	public static boolean isReady(Application application) {
		return false;
	}

	public static void show() {
	}
}
