/*
 * Reads the display density factor from the context's resources, for scaling dp values to pixels.
 */
package com.selleren.ferialibros.util;

import android.content.Context;

public class DisplayUtil {

	/**
	 * The screen's density factor: 1 at mdpi, 2 at xhdpi.
	 */
	public static float getDPIFactor(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
