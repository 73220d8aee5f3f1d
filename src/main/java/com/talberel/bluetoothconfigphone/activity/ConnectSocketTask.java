package com.talberel.bluetoothconfigphone.activity;

import android.bluetooth.BluetoothSocket;

import java.util.UUID;

/**
 * 建立socket连接
 */
final class ConnectSocketTask implements Runnable {
    final ConfigActivity activity;

    ConnectSocketTask(ConfigActivity activity){
        this.activity=activity;
    }
    public final void run() {

        BluetoothSocket socket = null;
        try{
            // Standard Serial Port Profile UUID; the device must offer an RFCOMM service under it.
            UUID spp_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            activity.socket = socket = activity.device.createRfcommSocketToServiceRecord(spp_uuid);
            // connect() blocks until the link is up or fails; any exception is reported as what 2.
            activity.socket.connect();
            activity.inputStream = activity.socket.getInputStream();
            activity.outputStream = activity.socket.getOutputStream();
            activity.handler.sendMessage(activity.handler.obtainMessage(0));//连接成功
        }catch(Exception e){
            e.printStackTrace();
            // The failed attempt's socket goes along: once the watchdog has closed it, a retry may
            // hold the link, and ConfigHandler leaves that one alone.
            activity.handler.sendMessage(activity.handler.obtainMessage(2, socket));//连接失败

        }
    }
}
