/*
 * Connects during onCreate to the Bluetooth device saved in preferences, then routes JSON between
 * that device and the config pages. ConfigFragment2 is the home page. openPage hides it and adds a
 * Wi-Fi, platform or people-car page, which statusView records, and onBack or goBack removes that
 * page and shows home again. Every sending callback goes through send, which drops the message
 * while no stream exists. parseReceivedData splits incoming text by endFlag and routes each
 * message by its wifiConfig value, either to the home page or to the page statusView currently
 * holds.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.callback.ConfigCallback;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.talberel.bluetoothconfigphone.fragment.ConfigFragment2;
import com.talberel.bluetoothconfigphone.fragment.PeopleCarFragment4;
import com.talberel.bluetoothconfigphone.fragment.PlatformFragment4;
import com.talberel.bluetoothconfigphone.fragment.WifiFragment2;
import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;
import com.talberel.bluetoothconfigphone.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置界面：连接已保存的蓝牙设备，首页为ConfigFragment2，WiFi、平台、人车识别页面在其位置打开。
 */
public class ConfigActivity2 extends LinkActivity implements ConfigCallback {

	ConfigHandler2 handler;
	ReadInputTask2 readTask;
	ConnectSocketTask2 connectTask;
	// 首页
	ConfigFragment2 connectionView;
	/**
	 * Shown from onCreate while the connect task runs; dismissLoadingDialog hides it.
	 */
	LoadingDialog progressView;
	// 当前打开的页面，没有时为null
	Fragment statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configactivity2);
		handler = new ConfigHandler2(this);
		readTask = new ReadInputTask2(this);
		connectTask = new ConnectSocketTask2(this);
		connectionView = new ConfigFragment2();
		connectionView.setCallback(this);
		// The home page is added first and stays attached, so openPage can hide it and resetViews
		// can show it again.
		getSupportFragmentManager().beginTransaction().add(R.id.container, connectionView).commit();
		//连接本地保存的蓝牙设备
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrefsManager.getInstance().getString("bluetoothAddress"));
		reading = true;
		progressView = new LoadingDialog(this, getString(R.string.isconnecting));
		progressView.show();
		// The connect runs on the background executor while the UI thread only shows the progress
		// dialog.
		BackgroundExecutor.execute(connectTask);
	}

	@Override
	protected void onDestroy() {
		//离开界面，停止读取并关闭连接
		reading = false;
		closeConnection();
		dismissLoadingDialog();
		super.onDestroy();
	}

	final void dismissLoadingDialog() {
		if (progressView != null && progressView.isShowing()) {
			progressView.dismiss();
		}
	}

	/**
	 * 关闭当前页面并显示首页
	 */
	final void resetViews(Fragment page, Fragment home) {
		// 界面已离开时不再切换页面
		if (!reading) {
			return;
		}
		if (page != null) {
			// commitAllowingStateLoss lets the switch happen even after the activity state has
			// been saved, where commit would throw.
			getSupportFragmentManager().beginTransaction().remove(page).show(home).commitAllowingStateLoss();
		}
		// statusView is cleared even when page was null, so later replies find no open page.
		statusView = null;
	}

	/**
	 * 处理设备发来的数据，一次可能包含多条以endFlag分隔的消息
	 */
	final void parseReceivedData(String data) {
		Gson gson = new Gson();
		// Example: '[...]\n{"wifiConfig":"wifiName","ssid":"Home"}\n' shows the scan list, then
		// marks Home connected, but only while the Wi-Fi page is open.
		for (String message : data.split(endFlag)) {
			if (message.startsWith("[")) {
				//wifi列表
				List<ScanResultInfo> scanResults = gson.fromJson(message, new ConfigScanResultListType2(this).getType());
				// A scan list that arrives after the Wi-Fi page has closed is dropped.
				if (statusView instanceof WifiFragment2) {
					((WifiFragment2) statusView).showScanResults(scanResults);
				}
				// A list is not a ConfigInfo object, so it must skip the parse below.
				continue;
			}
			ConfigInfo info = gson.fromJson(message, ConfigInfo.class);
			// wifiStatus updates the home page whichever page is open; every other kind needs its
			// own page to be the current one.
			if ("wifiStatus".equals(info.wifiConfig)) {
				connectionView.updateWifiStatus(info.ssid);
			} else if (statusView instanceof WifiFragment2) {
				WifiFragment2 wifiPage = (WifiFragment2) statusView;
				if ("wifiSwitch".equals(info.wifiConfig)) {
					// Only wifiType "1" turns the switch on; any other value leaves it as it was.
					if ("1".equals(info.wifiType)) {
						wifiPage.setSwitchOn();
					}
				} else if ("wifiName".equals(info.wifiConfig)) {
					wifiPage.showConnected(info.ssid);
				} else if ("wifiConfig".equals(info.wifiConfig)) {
					// This answers a join request, so the password dialog closes before the
					// network is marked connected.
					wifiPage.dismissPasswordDialog();
					wifiPage.showConnected(info.ssid);
				} else if ("wifiOff".equals(info.wifiConfig)) {
					wifiPage.hideConnected();
					// With Wi-Fi off, both the connected mark and the network list are cleared.
					wifiPage.showScanResults(new ArrayList<ScanResultInfo>());
				}
			} else if ("getConfig1".equals(info.wifiConfig) && statusView instanceof PlatformFragment4) {
				((PlatformFragment4) statusView).loadConfig(info.fileContent);
			} else if ("getConfig2".equals(info.wifiConfig) && statusView instanceof PeopleCarFragment4) {
				((PeopleCarFragment4) statusView).loadConfig(info.fileContent);
			}
		}
	}

	/**
	 * 向设备发送一条json消息
	 */
	private void send(String json) {
		// With no link the message is dropped without any notice; pages can call isReady first.
		if (outputStream == null) {
			return;
		}
		try {
			write(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isReady() {
		return outputStream != null;
	}

	@Override
	public void openPage(int page) {
		BaseFragment fragment;
		// 1 opens the Wi-Fi page, 2 the platform page, and any other number the people-car page.
		if (page == 1) {
			WifiFragment2 wifiPage = new WifiFragment2();
			wifiPage.setCallback(this);
			fragment = wifiPage;
		} else if (page == 2) {
			PlatformFragment4 platformPage = new PlatformFragment4();
			platformPage.setCallback(this);
			fragment = platformPage;
		} else {
			PeopleCarFragment4 peopleCarPage = new PeopleCarFragment4();
			peopleCarPage.setCallback(this);
			fragment = peopleCarPage;
		}
		// Set before the transaction, so replies handled from now on already reach the new page.
		statusView = fragment;
		// hide instead of remove keeps the home page and the Wi-Fi status it shows.
		getSupportFragmentManager().beginTransaction().hide(connectionView).add(R.id.container, fragment).commit();
	}

	@Override
	public void onBack() {
		// onBack and goBack behave the same: the open page is removed and home is shown.
		resetViews(statusView, connectionView);
	}

	@Override
	public void goBack() {
		resetViews(statusView, connectionView);
	}

	@Override
	public void onConnectedSsid(String ssid) {
		// Pages report the SSID here directly; nothing is sent to the device.
		connectionView.updateWifiStatus(ssid);
	}

	@Override
	public void sendWifiStatus(String json) {
		send(json);
	}

	@Override
	public void onWifiConfig(String json) {
		send(json);
	}

	@Override
	public void onWifiSwitch(String json) {
		send(json);
	}

	@Override
	public void onWifiScan(String json) {
		send(json);
	}

	@Override
	public void onWifiName(String json) {
		send(json);
	}

	@Override
	public void onWifiOff(String json) {
		send(json);
	}

	@Override
	public void sendConfig(String json) {
		send(json);
	}

	@Override
	public void requestConfig(String json) {
		send(json);
	}

	@Override
	public void onGetConfig(String json) {
		send(json);
	}

	@Override
	public void onConfigLoaded(String json) {
		send(json);
	}

	@Override
	public void sendPlatformConfig(String json) {
		send(json);
	}
}
