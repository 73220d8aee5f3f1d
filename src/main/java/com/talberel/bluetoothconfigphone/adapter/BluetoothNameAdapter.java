/*
 * Works like the device adapter, recycling rows the same way, but each row shows only the device
 * name in its own layout. A BluetoothNameHolder stored in the row's tag keeps the name view, so
 * recycled rows only get new text.
 */
package com.talberel.bluetoothconfigphone.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;

import java.util.List;

public final class BluetoothNameAdapter extends BaseAdapter {

	private List<BluetoothDevice>	devices;

	private LayoutInflater			inflater;

	public BluetoothNameAdapter(Context context, List<BluetoothDevice> devices) {
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so entries BluetoothSearcher adds later appear once
		// setDevices is called.
		this.devices = devices;
	}

	public final void setDevices(List<BluetoothDevice> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return devices.size();
	}

	@Override
	public final Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BluetoothNameHolder holder = null;
		if (convertView == null) {
			holder = new BluetoothNameHolder(this);
			convertView = inflater.inflate(R.layout.other_bind_activity_item2, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (BluetoothNameHolder) convertView.getTag();
		}
		// Rebinding on every call is needed because a recycled row still shows the name of the
		// device it held before.
		holder.nameView.setText(devices.get(position).getName());
		return convertView;
	}

}
