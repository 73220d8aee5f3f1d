/*
 * Caches the SSID and status views of one recycled WifiAdapter row.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.widget.TextView;

public final class WifiViewHolder {

	final WifiAdapter	adapter;
	TextView			nameView;
	TextView			addressView;

	public WifiViewHolder(WifiAdapter adapter) {
		this.adapter = adapter;
	}

}
