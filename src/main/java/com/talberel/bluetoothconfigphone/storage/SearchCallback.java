/*
 * Callbacks SearchReceiver sends as matching devices are found, when discovery ends, and on
 * bonding.
 */
package com.talberel.bluetoothconfigphone.storage;

public interface SearchCallback {

	public void onFoundCountChanged(int count);

	public void onDiscoveryFinished();

	public void onBondComplete();

}
