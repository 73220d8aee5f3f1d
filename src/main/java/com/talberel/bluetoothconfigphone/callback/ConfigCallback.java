package com.talberel.bluetoothconfigphone.callback;

/**
 * What the config pages ask of ConfigActivity2. Every method that takes a String other than
 * onConnectedSsid gets the JSON of a ConfigInfo to send to the device.
 */
public interface ConfigCallback {

	void sendWifiStatus(String json);

	boolean isReady();

	void openPage(int page);

	void onWifiConfig(String json);

	void onWifiSwitch(String json);

	void onConnectedSsid(String ssid);

	void onWifiScan(String json);

	void onWifiName(String json);

	void onWifiOff(String json);

	void onBack();

	void goBack();

	void sendConfig(String json);

	void requestConfig(String json);

	void onGetConfig(String json);

	void onConfigLoaded(String json);

	void sendPlatformConfig(String json);
}
