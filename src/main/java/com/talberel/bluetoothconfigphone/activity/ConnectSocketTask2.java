/*
 * Connects to ConfigActivity2's chosen device over RFCOMM on a background thread and stores the
 * socket and both streams on the activity. It then posts what 0 to the handler, or what 2 with no
 * object on any exception.
 */
package com.talberel.bluetoothconfigphone.activity;

import java.util.UUID;

final class ConnectSocketTask2 implements Runnable {
    final ConfigActivity2 activity;
    ConnectSocketTask2(ConfigActivity2 activity){
        this.activity=activity;
    }
    public final void run() {
        try{
            // This is the standard Bluetooth Serial Port Profile UUID.
            UUID spp_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            activity.socket = activity.device.createRfcommSocketToServiceRecord(spp_uuid);
            activity.socket.connect();
            activity.inputStream = activity.socket.getInputStream();
            activity.outputStream = activity.socket.getOutputStream();
            activity.handler.sendMessage(activity.handler.obtainMessage(0));//连接成功
        }catch(Exception e){
            e.printStackTrace();
            activity.handler.sendMessage(activity.handler.obtainMessage(2));
        }

    }

}
