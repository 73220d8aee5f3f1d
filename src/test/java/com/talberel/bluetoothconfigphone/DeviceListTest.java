package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberel.bluetoothconfigphone.activity.MainActivity;

import llv.LlvDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pull-to-refresh device list (MainActivity). */
public class DeviceListTest extends AppHarness {

	@Test
	public void autoRefreshListsLlvDevicesWithNameAndAddress() {
		LlvDevice llv = new LlvDevice("LLV-0001", "00:11:22:33:44:55");
		LlvDevice phone = new LlvDevice("Phone", "00:11:22:33:44:66");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView refresh = activity.findViewById(R.id.pull_refresh_list);
		assertFalse(refresh.isRefreshing());

		idle(200);
		assertTrue(refresh.isRefreshing());
		TextView label = refresh.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text);
		assertEquals(activity.getString(R.string.searchbluetooth), label.getText().toString());
		LlvDevice.answerDiscovery(llv, phone);

		assertFalse(refresh.isRefreshing());
		ListView list = refresh.getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("LLV-0001", ((TextView) row.findViewById(R.id.bt_name)).getText().toString());
		assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.bt_address)).getText().toString());

		// a pull scans again
		activity.onRefresh(refresh);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
	}
}
