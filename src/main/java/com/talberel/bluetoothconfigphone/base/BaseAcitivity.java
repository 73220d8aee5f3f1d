/*
 * Calls three subclass hooks from onCreate, in the order initView, initData, initListener, once
 * the platform's onCreate has returned.
 */
package com.talberel.bluetoothconfigphone.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseAcitivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}
	
	public abstract void initView();
	
	public abstract void initData();
	
	public abstract void initListener();
}
