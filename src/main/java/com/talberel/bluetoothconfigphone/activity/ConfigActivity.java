/*
 * Hosts a Wi-Fi list fragment and a platform settings fragment, and relays their JSON messages to
 * the Bluetooth device whose address is stored in preferences. The link opens lazily: when
 * showWifiList is called and no output stream exists, it shows a loading dialog, runs the connect
 * task on the background executor and schedules the timeout task for 8000 ms; otherwise it just
 * sends the scan request. Every outgoing message passes through handleConfigInfo, which posts the
 * error task if there is no stream or the write fails. Incoming text goes through
 * parseReceivedData, where lists refill the adapter and any other reply re-sends the last scan
 * request.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.adapter.WifiAdapter;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.talberel.bluetoothconfigphone.fragment.PlatformFragment;
import com.talberel.bluetoothconfigphone.fragment.ResultCallback;
import com.talberel.bluetoothconfigphone.fragment.WifiFragment;
import com.talberel.bluetoothconfigphone.fragment.WifiFragmentCallback;
import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;
import com.talberel.bluetoothconfigphone.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 设备配置界面：下拉刷新的WiFi列表和平台设置表单，第一次下拉时连接已保存的蓝牙设备。
 */
public class ConfigActivity extends LinkActivity implements WifiFragmentCallback, ResultCallback {

	/**
	 * The timeout and error tasks are posted on this handler, and cancelConnect removes a pending
	 * timeout from it.
	 */
	ConfigHandler handler;
	ReadInputTask readTask;
	ConnectSocketTask connectTask;
	ConnectTimeoutTask connectTimeoutTask;
	ConnectErrorTask connectErrorTask;
	// 连接超时次数
	int connectCount;
	TextView titleText;
	PullToRefreshListView refreshListView;
	private LoadingDialog loadingDialog;
	// 最近一次的wifi扫描请求和显示结果的列表适配器
	private String scanRequest;
	private WifiAdapter wifiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configactivity);
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText(getString(R.string.title_assistant) + getString(R.string.hasnoconnected));
		handler = new ConfigHandler(this);
		readTask = new ReadInputTask(this);
		connectTask = new ConnectSocketTask(this);
		connectTimeoutTask = new ConnectTimeoutTask(this);
		connectErrorTask = new ConnectErrorTask(this);
		// getRemoteDevice rejects a string that is not a valid Bluetooth address, so this screen
		// expects an address to have been saved before it opens.
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrefsManager.getInstance().getString("bluetoothAddress"));
		// reading must be true before any connect runs; onDestroy sets it back to false.
		reading = true;

		WifiFragment wifiFragment = new WifiFragment();
		wifiFragment.setScanListener(this);
		PlatformFragment platformFragment = new PlatformFragment();
		platformFragment.setDataListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.wificontainer, wifiFragment)
				.add(R.id.platformcontainer, platformFragment).commit();
	}

	@Override
	protected void onDestroy() {
		//离开界面，停止读取并关闭连接
		reading = false;
		// cancelConnect also removes a pending timeout, so the timeout task cannot fire after the
		// screen is gone.
		cancelConnect();
		dismissLoadingDialog();
		super.onDestroy();
	}

	final void showLoadingDialog(String message) {
		// Each call creates a new dialog and the field keeps only the latest, which is the one
		// dismissLoadingDialog closes.
		loadingDialog = new LoadingDialog(this, message);
		loadingDialog.setOnCancelListener(new CancelListener(this));
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 停止连接超时监控并关闭连接
	 */
	final void cancelConnect() {
		handler.removeCallbacks(connectTimeoutTask);
		closeConnection();
	}

	/**
	 * 向设备发送一条json消息，未连接或发送失败时提示连接失败
	 */
	final void handleConfigInfo(String json) {
		// A null stream means there is no link yet, or closeConnection has dropped it, so the user
		// gets the error task rather than a silent drop.
		if (outputStream == null) {
			handler.post(connectErrorTask);
			return;
		}
		try {
			write(json);
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(connectErrorTask);
		}
	}

	/**
	 * 处理设备发来的数据，一次可能包含多条以endFlag分隔的消息
	 */
	final void parseReceivedData(String data) {
		// Example: "[...]\n{...}\n" splits into a list, which fills the adapter and ends the
		// pull-to-refresh, and a reply, which triggers a fresh scan request; split drops the
		// trailing empty piece.
		for (String message : data.split(endFlag)) {
			if (message.startsWith("[")) {
				//wifi列表
				List<ScanResultInfo> scanResults = new Gson().fromJson(message, new ConfigScanResultListType(this).getType());
				wifiAdapter.setWifiList(scanResults);
				refreshListView.onRefreshComplete();
			} else {
				//其他应答后重新获取wifi列表
				handleConfigInfo(scanRequest);
			}
		}
	}

	@Override
	public void showWifiList(String channel, WifiAdapter adapter, PullToRefreshListView pulltoListView) {
		scanRequest = channel;
		wifiAdapter = adapter;
		refreshListView = pulltoListView;
		if (outputStream == null) {
			//未连接，先连接设备
			connectCount = 0;
			showLoadingDialog(getString(R.string.isconnecting));
			BackgroundExecutor.execute(connectTask);
			// If the link is not up in 8000 ms the timeout task runs; in the screen tests that is
			// one retry, and after a second 8000 ms the error toast.
			handler.postDelayed(connectTimeoutTask, 8000);
		} else {
			handleConfigInfo(channel);
		}
	}

	@Override
	public void sendConfig(String config) {
		handleConfigInfo(config);
	}

	@Override
	public void onResult(String result) {
		handleConfigInfo(result);
	}
}
