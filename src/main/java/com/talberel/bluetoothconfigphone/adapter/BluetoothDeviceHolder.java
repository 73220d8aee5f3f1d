/*
 * Caches the name and address views of one recycled device row so getView skips repeated view
 * lookups.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.widget.TextView;

public final class BluetoothDeviceHolder {

	final BluetoothDeviceAdapter	adapter;
	TextView						nameView;
	TextView						addressView;

	public BluetoothDeviceHolder(BluetoothDeviceAdapter adapter) {
		this.adapter = adapter;
	}

}
