package com.talberel.bluetoothconfigphone.activity;

import com.talberel.bluetoothconfigphone.R;

final class RefreshStartTask implements Runnable {
    final MainActivity activity;
    RefreshStartTask(MainActivity activity){
        this.activity=activity;
    }

    public final void run() {
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(activity.getString(R.string.searchbluetooth));
        // Shows the search label, then enters refresh state and runs onRefresh as a manual pull
        // would; setRefreshing alone does not call the refresh listener.
        activity.listView.setRefreshing();
        activity.onRefresh(activity.listView);
    }
}
