/*
 * Lists Wi-Fi scan results, one row per ScanResultInfo with its SSID, plus a status line shown
 * only for the connected network. It reuses the two-line Bluetooth row layout and caches its views
 * in a WifiViewHolder on the row's tag.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi适配器
 */
public class WifiAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and never replaced, so callers holding the list from getWifiList keep
	 * seeing its current content.
	 */
	private List<ScanResultInfo>	wifiList	= new ArrayList<ScanResultInfo>();
	private LayoutInflater			inflater;

	public WifiAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final List<ScanResultInfo> getWifiList() {
		return wifiList;
	}

	public final void setWifiList(List<ScanResultInfo> wifiList) {
		// Copies the argument rather than keeping it. Passing the list from getWifiList here would
		// clear it before the copy and leave it empty.
		this.wifiList.clear();
		this.wifiList.addAll(wifiList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wifiList.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiViewHolder holder = null;
		if (convertView == null) {
			holder = new WifiViewHolder(this);
			convertView = inflater.inflate(R.layout.other_bind_activity_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.bt_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.bt_address);
			convertView.setTag(holder);
		} else {
			holder = (WifiViewHolder) convertView.getTag();
		}
		holder.nameView.setText(wifiList.get(position).SSID);
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the network it showed before.
		if (wifiList.get(position).isConnect()) {
			holder.addressView.setText("已连接");
			holder.addressView.setVisibility(View.VISIBLE);
		} else {
			holder.addressView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
