/*
 * Gives up a ConfigActivity connection attempt: it closes the connection, shows the connect-error
 * toast and then dismisses the loading dialog.
 */
package com.talberel.bluetoothconfigphone.activity;

import com.talberel.bluetoothconfigphone.R;

final class ConnectErrorTask implements Runnable {
    final ConfigActivity activity;
    ConnectErrorTask(ConfigActivity activity){
        this.activity = activity;
    }
    public final void run() {
        //连接失败，提示并关闭对话框
        activity.closeConnection();
        activity.showToast(activity.getString(R.string.connecterror));
        activity.dismissLoadingDialog();

    }
}
