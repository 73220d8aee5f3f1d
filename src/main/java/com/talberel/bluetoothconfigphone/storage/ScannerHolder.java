/*
 * Holds the single BluetoothScanner, created on first use of this class.
 */
package com.talberel.bluetoothconfigphone.storage;

final class ScannerHolder {

	static final BluetoothScanner	instance	= new BluetoothScanner();

}
