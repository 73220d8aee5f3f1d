package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberel.bluetoothconfigphone.activity.ConfigActivity;
import com.talberel.bluetoothconfigphone.activity.ConfigActivity2;
import com.talberel.bluetoothconfigphone.activity.MainActivity;
import com.talberel.bluetoothconfigphone.activity.MainActivity2;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;

import llv.LlvDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Picking a found device in both flows, and the remembered device that skips the search. */
public class PickDeviceTest extends AppHarness {

	private static final String ADDRESS = "00:11:22:33:44:55";

	private static String remembered() {
		return PrefsManager.getInstance().getString("bluetoothAddress");
	}

	private static void assertOpened(Activity activity, Class<?> screen) {
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** MainActivity2 with the device found; row is the list row to tap. */
	private static MainActivity2 radarFound(LlvDevice llv) {
		MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
		LlvDevice.answerDiscovery(llv);
		ListView list = activity.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle(0);
		return activity;
	}

	private static MainActivity listFound(LlvDevice llv) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(200);
		LlvDevice.answerDiscovery(llv);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// row 0 is the pull-to-refresh header
		list.performItemClick(null, 1, 0);
		idle(0);
		return activity;
	}

	@Test
	public void radarBondedDeviceIsRememberedAndConfigured() {
		MainActivity2 activity = radarFound(new LlvDevice("LLV-0001", ADDRESS).bonded());
		assertEquals(ADDRESS, remembered());
		assertOpened(activity, ConfigActivity2.class);
	}

	@Test
	public void radarUnbondedDeviceIsBondedFirst() {
		LlvDevice llv = new LlvDevice("LLV-0001", ADDRESS);
		MainActivity2 activity = radarFound(llv);
		assertEquals("", remembered());
		assertNull(nextStarted(activity));

		llv.answerBonding();
		assertEquals(ADDRESS, remembered());
		assertOpened(activity, ConfigActivity2.class);
	}

	@Test
	public void listBondedDeviceIsRememberedAndConfigured() {
		MainActivity activity = listFound(new LlvDevice("LLV-0001", ADDRESS).bonded());
		assertEquals(ADDRESS, remembered());
		assertOpened(activity, ConfigActivity.class);
	}

	@Test
	public void listUnbondedDeviceIsBondedFirst() {
		LlvDevice llv = new LlvDevice("LLV-0001", ADDRESS);
		MainActivity activity = listFound(llv);
		assertNull(nextStarted(activity));

		llv.answerBonding();
		assertEquals(ADDRESS, remembered());
		assertOpened(activity, ConfigActivity.class);
	}

	@Test
	public void rememberedDeviceSkipsTheSearch() {
		PrefsManager.getInstance().putString("bluetoothAddress", ADDRESS);
		assertOpened(Robolectric.buildActivity(MainActivity2.class).setup().get(), ConfigActivity2.class);
		assertOpened(Robolectric.buildActivity(MainActivity.class).setup().get(), ConfigActivity.class);
	}
}
