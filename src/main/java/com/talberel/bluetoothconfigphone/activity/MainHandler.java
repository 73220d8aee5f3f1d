/*
 * Handles MainActivity's device taps, where message what 0 carries the tapped BluetoothDevice. It
 * stops discovery and the refresh spinner and records the device on BluetoothScanner. It then
 * either starts bonding or, for an already bonded device, saves its address and opens
 * ConfigActivity.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;

import com.talberel.bluetoothconfigphone.application.MyApp;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.storage.BluetoothScanner;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;

import java.lang.reflect.Method;

final class MainHandler extends MessageHandler {
    final MainActivity activity;
    MainHandler(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public final void processMessage(Message message) {

        if (message.what == 0) {
            //关闭搜索
            if (BluetoothScanner.getInstance().bluetoothAdapter.isDiscovering()) {
                // Discovery is cancelled before bonding or connecting, because an ongoing
                // discovery slows Bluetooth connections.
                BluetoothScanner.getInstance().bluetoothAdapter.cancelDiscovery();
            }
            //结束搜索
            activity.listView.onRefreshComplete();
            //连接选定设备
            BluetoothDevice device = (BluetoothDevice) (message.obj);
            BluetoothScanner.getInstance().device = device;
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                try {
                    // createBond is called by reflection; any lookup or invocation failure is only
                    // logged, and the user stays on the list.
                    Method createBond = BluetoothDevice.class.getMethod("createBond");
                    createBond.invoke(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                //已配对则保存地址并启动配置界面
                PrefsManager.getInstance().putString("bluetoothAddress",device.getAddress());
                Intent intent=new Intent(MyApp.getContext(),ConfigActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
