/*
 * Holds the single PrefsManager, created on first use of this class.
 */
package com.talberel.bluetoothconfigphone.storage;

/**
 * PrefsManager线程安全
 */
final class PrefsHolder {

	static final PrefsManager	instance	= new PrefsManager();

}
