/*
 * Drives the phone's main configuration screen. It shows the name of the Bluetooth device whose
 * address is stored in PrefsManager, plus link and Wi-Fi states passed in through the two update
 * methods. The switch button forgets the stored device and restarts MainActivity2. The three row
 * layouts ask the ConfigCallback to open pages 1, 2 and 3, but only once a callback is set and
 * reports isReady. reportWifiStatus sends a request through the callback. All view fields are
 * assigned in initView, so every update method depends on it having run first.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.activity.MainActivity2;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.callback.ConfigCallback;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;
import com.google.gson.Gson;

public class ConfigFragment2 extends BaseFragment implements View.OnClickListener {

    private TextView nameText;
    private TextView statusText;
    private TextView wifiStatusText;
    private Button switchButton;
    private RelativeLayout wifiLayout;
    private RelativeLayout platformLayout;
    private RelativeLayout setLayout;
    /**
     * Left null when no address is stored; only loadData sets it, from that address.
     */
    private BluetoothDevice device;
    /**
     * Optional; every use is guarded by a null check, so nothing is sent or opened before
     * setCallback.
     */
    private ConfigCallback callback;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.configfragment, null);
    }

    @Override
    public void loadData() {
        //获取已配对的蓝牙设备
        if (!TextUtils.isEmpty(PrefsManager.getInstance().getString("bluetoothAddress"))) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice builds a device object from the stored address string; the name
            // shown is whatever getName returns for it, which can be null when the adapter does
            // not know the name.
            device = bluetoothAdapter.getRemoteDevice(PrefsManager.getInstance().getString("bluetoothAddress"));
            nameText.setText(device.getName());
        }
    }

    @Override
    public void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.btname);
        statusText = (TextView) view.findViewById(R.id.btstatus);
        wifiStatusText = (TextView) view.findViewById(R.id.wifistatus);
        switchButton = (Button) view.findViewById(R.id.btswitch);
        wifiLayout = (RelativeLayout) view.findViewById(R.id.wifilayout);
        platformLayout = (RelativeLayout) view.findViewById(R.id.platformlayout);
        setLayout = (RelativeLayout) view.findViewById(R.id.setlayout);

        switchButton.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        platformLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
    }

    public void setCallback(ConfigCallback configCallback) {
        callback = configCallback;
    }

    /**
     * 更新连接状态
     */
    public void updateConnectionStatus(boolean isConnect) {
        if (isConnect) {
            statusText.setText(R.string.bt_config1);
        } else {
            statusText.setText(R.string.bt_config2);
        }
    }

    /**
     * 开始检测wifi
     */
    public void reportWifiStatus() {
        if (callback != null) {
            // Only the first of the six fields is set; the JSON of this object is the whole
            // request.
            ConfigInfo info = new ConfigInfo("wifiStatus", "", "", "", "", "");
            callback.sendWifiStatus(new Gson().toJson(info));
        }
    }

    /**
     * 更新WIFI状态
     */
    public void updateWifiStatus(String ssid) {
        // TextUtils.isEmpty treats null as empty, so a null SSID shows bt_config7 just as "" does.
        if (!TextUtils.isEmpty(ssid)) {
            wifiStatusText.setText(R.string.bt_config8);
        } else {
            wifiStatusText.setText(R.string.bt_config7);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == switchButton) {
            // Clearing the address first means loadData finds it empty on its next run and looks
            // up no device.
            PrefsManager.getInstance().putString("bluetoothAddress", "");
            startActivity(new Intent(getActivity(), MainActivity2.class));
            // Finishing after starting MainActivity2 removes this screen, so Back does not return
            // to the forgotten device.
            getActivity().finish();
        } else if (view == wifiLayout) {
            // Taps made before a callback is set, or while isReady is false, are dropped without
            // feedback.
            if (callback != null && callback.isReady()) {
                callback.openPage(1);
            }
        } else if (view == platformLayout) {
            if (callback != null && callback.isReady()) {
                callback.openPage(2);
            }
        } else if (view == setLayout) {
            if (callback != null && callback.isReady()) {
                callback.openPage(3);
            }
        }
    }
}
