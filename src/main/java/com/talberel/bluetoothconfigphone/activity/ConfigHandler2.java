/*
 * Handles ConfigActivity2's connection messages on its handler: what 0 after a socket connects,
 * what 1 with a received string, and what 2 after a connect or read failure. On success it starts
 * the background read task, which posts the what 1 and what 2 messages back here.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.os.Message;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;

final class ConfigHandler2 extends MessageHandler{
    final ConfigActivity2 activity;
    ConfigHandler2(ConfigActivity2 activity){
        this.activity=activity;
    }
    @Override
    public final void processMessage(Message message) {
        if(message.what==0){
            //连接成功，ui更新并显示toast提示
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.isconnected));
           // Marked connected before the read task starts and before the Wi-Fi status is asked.
           activity.connectionView.updateConnectionStatus(true);
            //启动后台读取任务
            BackgroundExecutor.execute(activity.readTask);
            activity.connectionView.reportWifiStatus();
        }else if(message.what==1){
        //蓝牙接口数据
            String data = (String) message.obj;
            activity.parseReceivedData(data);
        }else if(message.what==2){
        //连接失败
            activity.progressView.hide();
            activity.dismissLoadingDialog();
            activity.closeConnection();
            activity.connectionView.updateConnectionStatus(false);
           activity.resetViews(activity.statusView, activity.connectionView);
        }
    }
}
