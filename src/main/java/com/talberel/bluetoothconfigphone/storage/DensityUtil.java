/*
 * Converts dp values to pixels using the screen density.
 */
package com.talberel.bluetoothconfigphone.storage;

import com.talberel.bluetoothconfigphone.application.MyApp;

/**
 * dp转换像素
 */
public final class DensityUtil {

	public static DensityUtil getInstance() {
		return DensityUtilHolder.instance;
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
	 */
	public static int dpToPx(float dp) {
		final float scale = MyApp.getContext().getResources().getDisplayMetrics().density;
		return (int) (scale * dp + 0.5f);
	}
}
