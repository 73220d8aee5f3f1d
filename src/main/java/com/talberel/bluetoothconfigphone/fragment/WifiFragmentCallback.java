/*
 * Callback through which a Wi-Fi fragment sends a config string and asks for a network list to be
 * shown.
 */
package com.talberel.bluetoothconfigphone.fragment;

import com.talberel.bluetoothconfigphone.adapter.WifiAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public interface WifiFragmentCallback{
        void sendConfig(String config);
        void showWifiList(String channel, WifiAdapter adapter, PullToRefreshListView pulltoListView);
}
