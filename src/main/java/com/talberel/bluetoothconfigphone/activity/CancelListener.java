/*
 * When the connecting progress dialog is cancelled, this removes both pending connect watchdogs
 * from ConfigActivity's handler: the timeout retry and the error task. After that, neither one
 * fires.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ConfigActivity activity;

    CancelListener(ConfigActivity activity){
        this.activity=activity;
    }
    public final void onCancel(DialogInterface dialog) {


        //进度对话框被取消，停止连接超时监控
         activity.handler.removeCallbacks(activity.connectTimeoutTask);
         activity.handler.removeCallbacks(activity.connectErrorTask);
    }
}
