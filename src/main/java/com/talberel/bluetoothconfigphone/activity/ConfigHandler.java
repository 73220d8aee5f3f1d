package com.talberel.bluetoothconfigphone.activity;

import android.os.Message;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;
import com.google.gson.Gson;

/**
 * Runs on ConfigActivity's handler: what 0 is a connected socket, 1 a received string, 2 a connect
 * (obj: the attempt's socket) or read failure.
 */
final class ConfigHandler extends MessageHandler{
    final ConfigActivity activity;
    ConfigHandler(ConfigActivity activity){
        this.activity=activity;
    }
    @Override
    public final void processMessage(Message message) {
        if(message.what==0){
        //连接界面，连接成功后ui界面更新
            activity.handler.removeCallbacks(activity.connectTimeoutTask);
            activity.handler.removeCallbacks(activity.connectErrorTask);
            //关闭lodingdialog
            activity.dismissLoadingDialog();
            //显示Toast提醒连接成功
            activity.showToast(activity.getString(R.string.isconnected));
            activity.titleText.setText(activity.getString(R.string.title_assistant) + activity.getString(R.string.hasconnected));
            //启动后台读取任务
            BackgroundExecutor.execute(activity.readTask);
            //生成配置数据json并交给界面处理
            ConfigInfo info=new ConfigInfo("wifiName","","","","","");
            // Only the first field is filled; the other five stay empty strings.
            String json=new Gson().toJson(info);
            activity.handleConfigInfo(json);
        }else if(message.what==1){
            //读取蓝牙发送过来的数据
            String data = (String) message.obj;
          //关闭lodingdailog
            activity.dismissLoadingDialog();
            activity.parseReceivedData(data);
        }else if(message.what==2){
        //链接失败提示
            // A read failure carries no socket; a connect failure carries its own, which counts
            // only while it is still the activity's socket.
            if (message.obj == null || message.obj == activity.socket) {
                activity.closeConnection();
                activity.titleText.setText(activity.getString(R.string.title_assistant) + activity.getString(R.string.hasnoconnected));
            }
        }
    }
}
