/*
 * Holds one shared BluetoothSearcher, created when this holder class is first initialized.
 */
package com.talberel.bluetoothconfigphone.storage;

final class SearcherHolder {

	/**
	 * JVM class initialization runs this once, on first access, even across threads.
	 */
	static final BluetoothSearcher	instance	= new BluetoothSearcher();

}
