/*
 * Handles the broadcasts BluetoothScanner registers for and updates the scanner's shared state.
 * Turning the adapter on starts discovery, and found devices are filtered and appended. The end of
 * discovery and bonding of the chosen device are passed to the listener, which must be set
 * beforehand because it is not null-checked.
 */
package com.talberel.bluetoothconfigphone.storage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ScanReceiver extends BroadcastReceiver {

	final BluetoothScanner	scanner;

	ScanReceiver(BluetoothScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

			if (adapterState == BluetoothAdapter.STATE_ON) {
				scanner.bluetoothAdapter.startDiscovery();
			}
		} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {

			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// check if not added and if name matches
			if (device != null && !scanner.devices.contains(device) && !TextUtils.isEmpty(device.getName())
					&& device.getName().contains("LLV")) {

				// Appending to the list the adapter already holds and then calling setDevices
				// makes the list redraw. A device named LLV-01 that is found twice is added only
				// once.
				scanner.devices.add(device);
				scanner.deviceAdapter.setDevices(scanner.devices);
			}
		} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			scanner.listener.onDiscoveryFinished();
		} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// only the bond of the device picked in the list counts
			if (bondState == BluetoothDevice.BOND_BONDED && device.equals(scanner.device)) {
				// The address is saved before notifying, so the listener can already read it under
				// this key.
				PrefsHolder.instance.putString("bluetoothAddress", scanner.device.getAddress());

				scanner.listener.onBondComplete();
			}
		}
	}

}
