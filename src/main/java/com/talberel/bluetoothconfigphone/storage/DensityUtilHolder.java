/*
 * Holds the single DensityUtil, built when this class is first initialized.
 */
package com.talberel.bluetoothconfigphone.storage;

/**
 * DensityUtil线程安全
 */
final class DensityUtilHolder {

	static final DensityUtil	instance	= new DensityUtil();

}
