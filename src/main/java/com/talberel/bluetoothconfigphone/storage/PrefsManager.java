/*
 * Reads and writes strings in one private SharedPreferences file through a shared editor.
 */
package com.talberel.bluetoothconfigphone.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talberel.bluetoothconfigphone.application.MyApp;

/**
 * shared preferences管理器
 */
public final class PrefsManager {

	private SharedPreferences			prefs;
	private SharedPreferences.Editor	editor;

	/**
	 * Needs MyApp.onCreate to have run first, since it reads the static application context.
	 */
	PrefsManager() {
		prefs = MyApp.getContext().getSharedPreferences("talberel", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static PrefsManager getInstance() {
		return PrefsHolder.instance;
	}

	public final String getString(String key) {
		// A missing key yields an empty string.
		return prefs.getString(key, "");
	}

	public final void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}

}
