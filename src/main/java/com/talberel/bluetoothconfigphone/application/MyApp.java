/*
 * Application subclass that stores the application context in a static field during onCreate and
 * registers the app with PgyCrashManager.
 */
package com.talberel.bluetoothconfigphone.application;

import android.app.Application;
import android.content.Context;

import com.pgyersdk.crash.PgyCrashManager;

public class MyApp extends Application {
	/**
	 * 全局Context，所有地方安全使用
	 */
	private static Context	context;

	/**
	 * 获取context
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		PgyCrashManager.register(this);
	}

}
