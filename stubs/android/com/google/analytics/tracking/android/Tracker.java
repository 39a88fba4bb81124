// Stand-in for Google Analytics v2 Tracker: sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {
}
