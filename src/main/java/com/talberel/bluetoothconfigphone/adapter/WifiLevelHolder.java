/*
 * Caches the SSID text view and the signal icon view of one recycled row for WifiAdapter2.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class WifiLevelHolder {

	final WifiAdapter2	adapter;
	TextView			nameView;
	ImageView			iconView;

	public WifiLevelHolder(WifiAdapter2 adapter) {
		this.adapter = adapter;
	}

}
