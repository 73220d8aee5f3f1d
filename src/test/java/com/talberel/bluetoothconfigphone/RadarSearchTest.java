package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.activity.MainActivity2;

import llv.LlvDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Radar search (MainActivity2): a scan on launch, LLV devices counted and listed. */
public class RadarSearchTest extends AppHarness {

	private MainActivity2 activity;

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void scanCountsAndListsLlvDevicesOnly() {
		LlvDevice llv = new LlvDevice("LLV-0001", "00:11:22:33:44:55");
		LlvDevice phone = new LlvDevice("Phone", "00:11:22:33:44:66");
		activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
		assertEquals(activity.getString(R.string.issearchtips1), text(R.id.bttips1));

		LlvDevice.answerDiscovery(llv, phone);

		assertEquals("1", text(R.id.btnumber));
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(llv.device, list.getAdapter().getItem(0));
		assertEquals(activity.getString(R.string.issearchtips2), text(R.id.bttips1));
		assertEquals(activity.getString(R.string.issearchtips5), text(R.id.bttips2));
		assertTrue(shown(R.id.listview));
		assertFalse(shown(R.id.ivresult));
	}

	@Test
	public void scanWithoutResultShowsTheNoResultImage() {
		LlvDevice phone = new LlvDevice("Phone", "00:11:22:33:44:66");
		activity = Robolectric.buildActivity(MainActivity2.class).setup().get();

		LlvDevice.answerDiscovery(phone);

		assertEquals("0", text(R.id.btnumber));
		assertEquals(activity.getString(R.string.issearchtips4), text(R.id.bttips2));
		assertTrue(shown(R.id.ivresult));
		assertFalse(shown(R.id.listview));
	}

	@Test
	public void radarTapRescansOnlyWhenNoScanRuns() {
		LlvDevice llv = new LlvDevice("LLV-0001", "00:11:22:33:44:55");
		activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		LlvDevice.answerDiscovery(llv);
		assertFalse(adapter.isDiscovering());

		click(activity.findViewById(R.id.radarlayout));
		assertTrue(adapter.isDiscovering());
		assertEquals("0", text(R.id.btnumber));
		assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());

		// a tap while that scan runs starts no other one
		adapter.cancelDiscovery();
		click(activity.findViewById(R.id.radarlayout));
		assertFalse(adapter.isDiscovering());
	}
}
