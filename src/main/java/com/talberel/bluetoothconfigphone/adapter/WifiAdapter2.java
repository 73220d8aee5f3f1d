/*
 * Lists Wi-Fi scan results with the SSID and a signal icon picked from signal strength and
 * security. Each row caches its name and icon views in a WifiLevelHolder on the row's tag. getView
 * maps the level to one of five icons, using the lock icon set when the capabilities mention WPA
 * or WEP.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter2 extends BaseAdapter {

	private List<ScanResultInfo>	wifiList	= new ArrayList<ScanResultInfo>();
	private LayoutInflater			inflater;

	public WifiAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final List<ScanResultInfo> getWifiList() {
		return wifiList;
	}

	public final void setWifiList(List<ScanResultInfo> wifiList) {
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
		WifiLevelHolder holder = null;
		if (convertView == null) {
			holder = new WifiLevelHolder(this);
			convertView = inflater.inflate(R.layout.other_bind_activity_item3, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_level);
			convertView.setTag(holder);
		} else {
			holder = (WifiLevelHolder) convertView.getTag();
		}
		holder.nameView.setText(wifiList.get(position).SSID);
		String capabilities = wifiList.get(position).getCapabilities();
		int level = wifiList.get(position).getLevel();
		// This is a substring match, so capability strings such as WPA2 or WPA-PSK also select the
		// lock icons, and anything else uses the open icons.
		if (capabilities.contains("WPA") || capabilities.contains("WEP")) {
			// Thresholds are checked strongest first and each comparison is strict. A level of -70
			// fails > -55 and > -65, passes > -75, and gets wifilock3. A level of exactly -55
			// falls through to wifilock4.
			if (level > -55) {
				holder.iconView.setImageResource(R.drawable.wifilock5);
			} else if (level > -65) {
				holder.iconView.setImageResource(R.drawable.wifilock4);
			} else if (level > -75) {
				holder.iconView.setImageResource(R.drawable.wifilock3);
			} else if (level > -85) {
				holder.iconView.setImageResource(R.drawable.wifilock2);
			} else if (level > -100) {
				// Levels of -100 or lower match no branch and set no icon.
				holder.iconView.setImageResource(R.drawable.wifilock1);
			}
		} else {
			if (level > -55) {
				holder.iconView.setImageResource(R.drawable.wifi5);
			} else if (level > -65) {
				holder.iconView.setImageResource(R.drawable.wifi4);
			} else if (level > -75) {
				holder.iconView.setImageResource(R.drawable.wifi3);
			} else if (level > -85) {
				holder.iconView.setImageResource(R.drawable.wifi2);
			} else if (level > -100) {
				holder.iconView.setImageResource(R.drawable.wifi1);
			}
		}
		return convertView;
	}

}
