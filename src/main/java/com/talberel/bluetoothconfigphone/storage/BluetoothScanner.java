/*
 * Singleton that runs a Bluetooth device scan. start registers ScanReceiver for discovery, bond
 * and adapter-state broadcasts and resets the shared device list along with its
 * BluetoothDeviceAdapter, and stop unregisters the receiver. The receiver fills the device list,
 * refreshes the adapter, and reports the end of discovery and bonding to the listener.
 */
package com.talberel.bluetoothconfigphone.storage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.talberel.bluetoothconfigphone.adapter.BluetoothDeviceAdapter;
import com.talberel.bluetoothconfigphone.application.MyApp;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothScanner {

	ScanCallback					listener;
	public BluetoothDevice			device;
	public List<BluetoothDevice>	devices			= new ArrayList<BluetoothDevice>();
	public BluetoothAdapter			bluetoothAdapter;
	public BluetoothDeviceAdapter	deviceAdapter;
	private BroadcastReceiver		receiver		= new ScanReceiver(this);

	public static BluetoothScanner getInstance() {
		return ScannerHolder.instance;
	}

	public final void setListener(ScanCallback listener) {
		this.listener = listener;
	}

	public final void start() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		MyApp.getContext().registerReceiver(receiver, filter);

		devices.clear();
		// The adapter gets the same list the receiver appends to, so each start yields a fresh
		// adapter over an empty list.
		deviceAdapter = new BluetoothDeviceAdapter(MyApp.getContext(), devices);
	}

	public final void stop() {
		MyApp.getContext().unregisterReceiver(receiver);
	}
}
