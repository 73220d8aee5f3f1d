/*
 * Keeps the name view of one recycled row so the name adapter does not have to find it again.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.widget.TextView;

public final class BluetoothNameHolder {

	final BluetoothNameAdapter	adapter;
	TextView					nameView;

	public BluetoothNameHolder(BluetoothNameAdapter adapter) {
		this.adapter = adapter;
	}

}
