package com.talberel.bluetoothconfigphone.fragment;

import com.talberel.bluetoothconfigphone.R;

final class WifiRefreshRunnable implements Runnable {
  WifiRefreshRunnable(WifiFragment fragment) {
    this.fragment = fragment;
  }
  
  final WifiFragment fragment;
  
  @Override public final void run() {
    // Only the header label changes (start true, end false). It is set before refreshing so the
    // search text shows.
    fragment.pullRefreshList.getLoadingLayoutProxy(true, false)
            .setRefreshingLabel(fragment.getString(R.string.searchwifi));
    fragment.pullRefreshList.setRefreshing();
    // setRefreshing does not call the refresh listener, so the scan is asked for here
    fragment.onRefresh(fragment.pullRefreshList);
  }
}
