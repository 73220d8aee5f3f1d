/*
 * Connect watchdog for ConfigActivity, counted by connectCount. The first expiry closes the link,
 * shows the second connecting dialog, restarts connectTask and re-arms itself for 8 s; the second
 * expiry gives up.
 */
package com.talberel.bluetoothconfigphone.activity;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;

final class ConnectTimeoutTask implements Runnable {
    final ConfigActivity activity;
    ConnectTimeoutTask(ConfigActivity activity){
        this.activity = activity;
    }
    public final void run() {

        activity.connectCount++;
        if(activity.connectCount==1){
        //首次连接超时，关闭连接界面，重连一次
        activity.closeConnection();
            activity.dismissLoadingDialog();
        activity.showLoadingDialog(activity.getString(R.string.isconnecting2));
            BackgroundExecutor.execute(activity.connectTask);
            // Re-posting this task makes the retry's timeout reach the connectCount == 2 branch;
            // any later run does nothing.
            activity.handler.postDelayed(this, 8000);
        }else if(activity.connectCount==2){
        //二次连接超时，连接失败
            activity.cancelConnect();
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.connecterror));
            if(activity.refreshListView!=null)
                activity.refreshListView.onRefreshComplete();
        }
    }
}
