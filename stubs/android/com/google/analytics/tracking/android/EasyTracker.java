// Stand-in for Google Analytics v2 EasyTracker: sends nothing, only counts the activities started and not yet stopped.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	private int activeActivities;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/**
	 * Empty in this stub; the real EasyTracker reads its settings through this context.
	 */
	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
		activeActivities++;
	}

	public void activityStop(Activity activity) {
		activeActivities--;
	}

	public int getActiveActivities() {
		return activeActivities;
	}
}
