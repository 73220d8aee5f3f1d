package com.talberel.bluetoothconfigphone.activity;

import com.talberel.bluetoothconfigphone.R;

final class RefreshStartTask implements Runnable {
    final MainActivity activity;
    RefreshStartTask(MainActivity activity){
        this.activity=activity;
    }

    public final void run() {
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(activity.getString(R.string.searchbluetooth));
        // Shows the search label, then enters refresh state as a manual pull would, which runs
        // onRefresh.
        activity.listView.setRefreshing();
    }
}
