/*
 * Handles MainActivity2's device taps, where what 0 carries the tapped BluetoothDevice. It stops
 * discovery and records the device on BluetoothSearcher. It then starts bonding for an unbonded
 * device, or saves a bonded device's address and opens ConfigActivity2; the radar and search view
 * are left as they are.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;

import com.talberel.bluetoothconfigphone.application.MyApp;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.storage.BluetoothSearcher;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;

import java.lang.reflect.Method;

final class MainHandler2 extends MessageHandler {
    final MainActivity2 activity;

    MainHandler2(MainActivity2 activity){
        this.activity=activity;
    }
    @Override
    public final void processMessage(Message message) {
        if (message.what == 0) {
            //关闭搜索
           if (BluetoothSearcher.getInstance().bluetoothAdapter.isDiscovering()) {
                BluetoothSearcher.getInstance().bluetoothAdapter.cancelDiscovery();
            }
           //连接指定设备
            BluetoothDevice device = (BluetoothDevice) (message.obj);
            BluetoothSearcher.getInstance().device = device;
           if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                try {
                    // createBond is called by reflection; any lookup or invocation failure is only
                    // logged, and the search screen stays open.
                    Method createBond = BluetoothDevice.class.getMethod("createBond");
                    createBond.invoke(device);
                } catch (Exception e) {
                    e.printStackTrace();
               }
            }else{
            //如果已配对，启动配置界面
                PrefsManager.getInstance().putString("bluetoothAddress",device.getAddress());
                // The saved address lets MainActivity2 skip the search on its next start.
                Intent intent=new Intent(MyApp.getContext(),ConfigActivity2.class);
                activity.startActivity(intent);
               activity.finish();
           }
        }
    }
}
