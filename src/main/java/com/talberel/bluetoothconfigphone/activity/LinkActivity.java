/*
 * Holds the Bluetooth socket and the two streams that both config activities share, along with
 * helpers to write a message and to close the link. Each message is UTF-8 text followed by
 * endFlag. A null outputStream is how callers tell that no link is up.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ConfigActivity和ConfigActivity2共用的蓝牙连接：socket、数据流和消息的发送。
 */
abstract class LinkActivity extends FragmentActivity {

	// 每条消息的结束标记
	static final String endFlag = "\n";

	BluetoothDevice device;
	BluetoothSocket socket;
	InputStream inputStream;
	OutputStream outputStream;
	// 界面需要连接时为true，离开界面后为false
	volatile boolean reading;

	final void showToast(String content) {
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 关闭socket和数据流，读取任务随之结束
	 */
	final void closeConnection() {
		// If one close throws, the remaining closes are skipped, but all three fields are still
		// set to null below so callers see no link.
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputStream = null;
		outputStream = null;
		socket = null;
	}

	/**
	 * 向设备发送一条消息，后接结束标记
	 */
	final void write(String json) throws IOException {
		// Example: {"a":1} is sent as the UTF-8 bytes of {"a":1}\n; outputStream must not be null.
		outputStream.write((json + endFlag).getBytes("UTF-8"));
		outputStream.flush();
	}
}
