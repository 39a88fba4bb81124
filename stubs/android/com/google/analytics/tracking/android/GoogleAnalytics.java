// Stand-in for Google Analytics v2 GoogleAnalytics: sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void setDefaultTracker(Tracker tracker) {
	}

	/**
	 * Empty; the library enables debug logging.
	 */
	public void setDebug(boolean debug) {
	}
}
