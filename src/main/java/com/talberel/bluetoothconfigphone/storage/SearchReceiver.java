/*
 * Handles the broadcasts BluetoothSearcher registers for. When the adapter turns on, it starts
 * discovery. Each new device whose name contains LLV is appended and counted, and the end of
 * discovery and bonding of the searcher's chosen device are reported. Unlike ScanReceiver, every
 * listener call is skipped when no listener is set.
 */
package com.talberel.bluetoothconfigphone.storage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class SearchReceiver extends BroadcastReceiver {

	final BluetoothSearcher	searcher;

	SearchReceiver(BluetoothSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

			if (adapterState == BluetoothAdapter.STATE_ON) {
				// Requires start to have set bluetoothAdapter first.
				searcher.bluetoothAdapter.startDiscovery();
			}
		} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {

			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// check if not added and if name matches
			if (device != null && !searcher.devices.contains(device) && !TextUtils.isEmpty(device.getName())
					&& device.getName().contains("LLV")) {

				searcher.devices.add(device);
				if (searcher.listener != null) {
					// The count is reported before the adapter refresh, so for the third match the
					// listener receives 3.
					searcher.listener.onFoundCountChanged(searcher.devices.size());
				}
				searcher.deviceAdapter.setDevices(searcher.devices);
			}
		} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			if (searcher.listener != null) {
				searcher.listener.onDiscoveryFinished();
			}
		} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// only the bond of the device picked in the list counts
			if (bondState == BluetoothDevice.BOND_BONDED && device.equals(searcher.device)) {
				// Stored through the holder, which is the same instance PrefsManager.getInstance
				// returns.
				PrefsHolder.instance.putString("bluetoothAddress", searcher.device.getAddress());
				if (searcher.listener != null) {
					searcher.listener.onBondComplete();
				}

			}
		}
	}

}
