/*
 * Callbacks ScanReceiver sends when discovery ends and when the chosen device finishes bonding.
 */
package com.talberel.bluetoothconfigphone.storage;

public interface ScanCallback {

	public void onDiscoveryFinished();

	public void onBondComplete();

}
