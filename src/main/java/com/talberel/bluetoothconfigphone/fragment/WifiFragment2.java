/*
 * Drives a Wi-Fi settings screen whose actions all go to the host as Gson-encoded ConfigInfo
 * requests through a ConfigCallback. initView asks for the switch state. The switch then either
 * requests the network name or turns Wi-Fi off, and showConnected reports the connected SSID and
 * then requests a scan. Tapping a secured network opens a WifiPasswordDialog, and open networks
 * are posted as a what=0 message to the WifiFragment2ScanHandler that loadData creates.
 * sendWifiConfig builds the final "wifiConfig" request from the SSID, the password field and a
 * security level.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.adapter.WifiAdapter2;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.callback.ConfigCallback;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.talberel.bluetoothconfigphone.widget.WifiPasswordDialog;
import com.google.gson.Gson;

import java.util.List;

public class WifiFragment2 extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	ConfigCallback callback;
	private TextView titleText;
	private ImageView backButton;
	private ListView wifiList;
	private WifiAdapter2 adapter;
	private ImageView resultImage;
	private TextView connectedNameText, connectedStatusText,
			connectedNameText2, connectedStatusText2, disconnectText;
	private ToggleButton wifiSwitch;
	String password;
	WifiPasswordDialog passwordDialog;
	String selectedCapabilities;
	private LinearLayout connectLayout;
	private RelativeLayout connectLayout2;
	MessageHandler handler;

	/**
	 * Reads password from the fragment, so it must be set before this call, and does nothing
	 * without a callback. Fields go in the order type, ssid, password, security level, then two
	 * empty strings.
	 */
	static void sendWifiConfig(WifiFragment2 fragment, String ssid,
			String securityLevel) {
		if (fragment.callback != null) {
			ConfigInfo configInfo = new ConfigInfo("wifiConfig", ssid,
					fragment.password, securityLevel, "", "");
			fragment.callback.onWifiConfig(new Gson().toJson(configInfo));
		}
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.wififragment2, null);
	}

	@Override
	public final void loadData() {
		// Each call replaces the handler; onItemClick needs it to exist for open networks.
		handler = new WifiFragment2ScanHandler(this);
	}

	@Override
	public final void initView(View view) {
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		titleText = (TextView) view.findViewById(R.id.txt_title);
		titleText.setText(R.string.bt_config4);
		wifiList = (ListView) view.findViewById(R.id.listview);
		resultImage = (ImageView) view.findViewById(R.id.ivresult);
		connectedNameText = (TextView) view.findViewById(R.id.wifiname);
		connectedStatusText = (TextView) view.findViewById(R.id.wifistatus);
		connectedNameText2 = (TextView) view.findViewById(R.id.wifiname2);
		connectedStatusText2 = (TextView) view.findViewById(R.id.wifistatus2);
		wifiSwitch = (ToggleButton) view.findViewById(R.id.wifiswitch);
		disconnectText = (TextView) view.findViewById(R.id.wifidisconnect);
		connectLayout = (LinearLayout) view.findViewById(R.id.wificonnectlayout);
		connectLayout2 = (RelativeLayout) view
				.findViewById(R.id.wificonnectlayout2);
		backButton.setOnClickListener(this);
		wifiSwitch.setOnCheckedChangeListener(this);
		adapter = new WifiAdapter2(getActivity());
		wifiList.setAdapter(adapter);
		wifiList.setOnItemClickListener(this);
		// The switch-state request is sent only if setCallback ran before initView.
		if (callback != null) {
			ConfigInfo configInfo = new ConfigInfo("wifiSwitch", "", "", "", "", "");
			callback.onWifiSwitch(new Gson().toJson(configInfo));
		}
	}
	
	public final void setCallback(ConfigCallback callback) {
		this.callback = callback;
	}

	public final void showScanResults(List<ScanResultInfo> scanResults) {
		adapter.setWifiList(scanResults);
	}

	public final void setSwitchOn() {
		// CompoundButton calls onCheckedChanged only when the state actually changes, so this
		// sends a "wifiName" request only if the switch was off.
		wifiSwitch.setChecked(true);
	}

	public final void showConnected(String connectedSsid) {
		// A null or empty SSID hides the connected row; any other value shows the row with that
		// name.
		if (!TextUtils.isEmpty(connectedSsid)) {
			connectLayout2.setVisibility(LinearLayout.VISIBLE);
			connectedNameText2.setText(connectedSsid);
		} else {
			connectLayout2.setVisibility(LinearLayout.GONE);
		}
		// The SSID is reported and a "wifiScan" request follows every time, whether or not a
		// network is connected.
		if (callback != null) {
			callback.onConnectedSsid(connectedSsid);
		}
		if (callback != null) {
			ConfigInfo configInfo = new ConfigInfo("wifiScan", "", "", "", "", "");
			callback.onWifiScan(new Gson().toJson(configInfo));
		}
	}

	public final void hideConnected() {
		connectLayout2.setVisibility(LinearLayout.GONE);
	}

	public final void dismissPasswordDialog() {
		// A dialog that is null or already hidden is left alone.
		if (passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (callback != null) {
				ConfigInfo configInfo = new ConfigInfo("wifiName", "", "", "", "", "");
				callback.onWifiName(new Gson().toJson(configInfo));
			}
		} else {
			// Turning the switch off also reports an empty connected SSID after the "wifiOff"
			// request.
			if (callback != null) {
				ConfigInfo configInfo = new ConfigInfo("wifiOff", "", "", "", "", "");
				callback.onWifiOff(new Gson().toJson(configInfo));
			}
			if (callback != null) {
				callback.onConnectedSsid("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			if (callback != null) {
				callback.onBack();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This ListView has no header row, so position indexes the adapter list directly.
		final ScanResultInfo scanResult = adapter.getWifiList()
				.get(position);
		selectedCapabilities = scanResult.capabilities;
		final String ssid = scanResult.getSSID();
		// Same rule as the scan list: capability text containing "WPA" or "WEP" means a password
		// is needed.
		if (selectedCapabilities.contains("WPA")
				|| selectedCapabilities.contains("WEP")) {
			// A new dialog is built on each tap and kept in passwordDialog so that
			// dismissPasswordDialog can close it later.
			passwordDialog = new WifiPasswordDialog(getActivity(), ssid, new WifiFragment2PasswordListener(this, scanResult));
			if (!passwordDialog.isShowing()) {
				passwordDialog.show();
			}
		} else {
			// Open networks go to the handler as what 0 with the ScanResultInfo as obj. This
			// throws if loadData has not created the handler.
			Message message = handler.obtainMessage();
			message.obj = scanResult;
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
