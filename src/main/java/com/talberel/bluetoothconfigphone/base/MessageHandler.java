/*
 * Passes each message this Handler receives to the subclass's processMessage, after the base
 * Handler's handleMessage.
 */
package com.talberel.bluetoothconfigphone.base;

import android.os.Handler;
import android.os.Message;

public abstract class MessageHandler extends Handler {

	/**
	 * 处理消息
	 */
	public abstract void processMessage(Message msg);

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		processMessage(msg);
	}
}
