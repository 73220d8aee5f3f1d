package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.talberel.bluetoothconfigphone.activity.ConfigActivity2;
import com.talberel.bluetoothconfigphone.activity.MainActivity2;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;


import llv.LlvDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radar flow's config screen (ConfigActivity2), opened from MainActivity2 for the remembered device. */
public class ConfigScreenTest extends AppHarness {

	private static final String ADDRESS = "00:11:22:33:44:55";
	private static final String STORED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><YJConfig><ip>10.0.0.1</ip>"
			+ "<port>9500</port><ip2>10.0.0.2</ip2><port2>8100</port2><ip3>10.0.0.3</ip3><port3>80</port3>"
			+ "<device>dev1</device><width>640</width><height>480</height><frame>25</frame><rate>512</rate>"
			+ "<people>1</people><car>1</car><vedio>0</vedio><cartest>1</cartest></YJConfig>";

	private final LlvDevice llv = new LlvDevice("LLV-0001", ADDRESS).bonded().network("Home", "[WPA2-PSK-CCMP][ESS]", -50)
			.network("Cafe", "[ESS]", -70).network("Office", "[WEP][ESS]", -90).wifi(true, "Home").storing(STORED);
	private ActivityController<ConfigActivity2> controller;
	private ConfigActivity2 activity;

	/** The user starts the app with the device remembered: MainActivity2 opens the config screen. */
	private void open(boolean inRange) throws Exception {
		if (inRange) {
			llv.serve();
		} else {
			// out of range: the connect fails
			llv.serve().close();
		}
		PrefsManager.getInstance().putString("bluetoothAddress", ADDRESS);
		Intent intent = nextStarted(Robolectric.buildActivity(MainActivity2.class).setup().get());
		controller = Robolectric.buildActivity(ConfigActivity2.class, intent).setup();
		activity = controller.get();
	}

	@After
	public void leave() {
		controller.pause().stop().destroy();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void awaitText(int id, int string) {
		await(() -> text(id).equals(activity.getString(string)));
	}

	private void openPage(int row) throws Exception {
		open(true);
		awaitText(R.id.wifistatus, R.string.bt_config8);
		click(activity.findViewById(row));
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private boolean homeShown() {
		View home = activity.findViewById(R.id.btswitch);
		return home != null && home.isShown() && activity.findViewById(R.id.save) == null;
	}

	@Test
	public void connectShowsStatusAndTheDevicesWifi() throws Exception {
		open(true);
		awaitText(R.id.wifistatus, R.string.bt_config8);
		assertEquals(activity.getString(R.string.bt_config1), text(R.id.btstatus));
		assertEquals("LLV-0001", text(R.id.btname));
		assertEquals(activity.getString(R.string.isconnected), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedConnectShowsNotConnectedAndNoPageOpens() throws Exception {
		open(false);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.bt_config2), text(R.id.btstatus));

		click(activity.findViewById(R.id.wifilayout));
		click(activity.findViewById(R.id.platformlayout));
		assertTrue(homeShown());
		assertNull(activity.findViewById(R.id.wifiswitch));
	}

	@Test
	public void droppedLinkShowsNotConnectedAndGoesHome() throws Exception {
		openPage(R.id.wifilayout);
		await(() -> activity.findViewById(R.id.wifiswitch) != null);
		llv.outOfRange();
		awaitText(R.id.btstatus, R.string.bt_config2);
		assertTrue(homeShown());
	}

	@Test
	public void switchDeviceForgetsItAndSearchesAgain() throws Exception {
		open(true);
		click(activity.findViewById(R.id.btswitch));
		assertEquals("", PrefsManager.getInstance().getString("bluetoothAddress"));
		assertEquals(MainActivity2.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wifiPageShowsTheJoinedNetworkAndTheListWithLevels() throws Exception {
		openPage(R.id.wifilayout);
		ListView list = activity.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 3);
		assertTrue(((ToggleButton) activity.findViewById(R.id.wifiswitch)).isChecked());
		assertEquals("Home", text(R.id.wifiname2));
		assertTrue(activity.findViewById(R.id.wificonnectlayout2).isShown());
		int[] icons = { R.drawable.wifilock5, R.drawable.wifi3, R.drawable.wifilock1 };
		for (int i = 0; i < 3; i++) {
			ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_level);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		click(activity.findViewById(R.id.iv_back));
		assertTrue(homeShown());
	}

	@Test
	public void openNetworkIsJoinedAtOnce() throws Exception {
		openPage(R.id.wifilayout);
		ListView list = activity.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 0);
		await(() -> text(R.id.wifiname2).equals("Cafe"));
		assertEquals("Cafe", llv.joined());
		assertEquals("1", llv.lastReceived("wifiConfig").get("wifiType").getAsString());
	}

	private Dialog passwordDialogFor(ListView list, int row) {
		list.performItemClick(null, row, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void securedNetworkAsksForThePassword() throws Exception {
		openPage(R.id.wifilayout);
		ListView list = activity.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 3);

		Dialog dialog = passwordDialogFor(list, 2);
		assertEquals("Office", ((TextView) dialog.findViewById(R.id.wifi_name)).getText().toString());
		click(dialog.findViewById(R.id.wifi_sure));
		assertEquals(activity.getString(R.string.passwordnotnone), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.wifi_cancel));
		assertFalse(dialog.isShowing());
		assertNull(llv.lastReceived("wifiConfig"));

		dialog = passwordDialogFor(list, 2);
		((EditText) dialog.findViewById(R.id.wifi_pd)).setText("secret");
		click(dialog.findViewById(R.id.wifi_sure));
		await(() -> text(R.id.wifiname2).equals("Office"));
		assertFalse(dialog.isShowing());
		JsonObject sent = llv.lastReceived("wifiConfig");
		assertEquals("Office secret 2", sent.get("ssid").getAsString() + " " + sent.get("password").getAsString() + " "
				+ sent.get("wifiType").getAsString());

		dialog = passwordDialogFor(list, 0);
		((EditText) dialog.findViewById(R.id.wifi_pd)).setText("pass2");
		click(dialog.findViewById(R.id.wifi_sure));
		await(() -> text(R.id.wifiname2).equals("Home"));
		assertEquals("3", llv.lastReceived("wifiConfig").get("wifiType").getAsString());
	}

	@Test
	public void switchingWifiOffTurnsTheDevicesWifiOff() throws Exception {
		openPage(R.id.wifilayout);
		ListView list = activity.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 3);
		click(activity.findViewById(R.id.wifiswitch));
		await(() -> list.getAdapter().getCount() == 0);
		assertFalse(llv.wifiOn());
		assertFalse(activity.findViewById(R.id.wificonnectlayout2).isShown());
		assertEquals(activity.getString(R.string.bt_config7), text(R.id.wifistatus));
	}

	@Test
	public void platformPageShowsTheDevicesConfigAndSavesIt() throws Exception {
		openPage(R.id.platformlayout);
		await(() -> text(R.id.ip1).equals("10.0.0.1"));
		assertEquals("9500 dev1 640*480 25 512", String.join(" ", text(R.id.port1), text(R.id.device1),
				text(R.id.pixels), text(R.id.frame), text(R.id.rate)));

		type(R.id.ip1, "10.0.0.300");
		click(activity.findViewById(R.id.save));
		assertEquals(activity.getString(R.string.ipcheck), ShadowToast.getTextOfLatestToast());
		type(R.id.ip1, "192.168.1.10");
		type(R.id.port1, "95000000000");
		click(activity.findViewById(R.id.save));
		assertEquals(activity.getString(R.string.portcheck), ShadowToast.getTextOfLatestToast());
		type(R.id.port1, "9500");
		type(R.id.device1, " ");
		click(activity.findViewById(R.id.save));
		assertEquals(activity.getString(R.string.devicenotnone), ShadowToast.getTextOfLatestToast());
		assertEquals(STORED, llv.storedConfig());

		type(R.id.device1, "dev7");
		click(activity.findViewById(R.id.pixelslayout));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(activity.findViewById(R.id.save));
		await(() -> llv.storedConfig().contains("<device>dev7</device>"));
		String stored = llv.storedConfig();
		assertTrue(stored, stored.contains("<ip>192.168.1.10</ip>") && stored.contains("<width>1920</width>")
				&& stored.contains("<height>1080</height>") && stored.contains("<ip2>10.0.0.2</ip2>"));
		assertEquals(stored, configText());
		assertTrue(homeShown());
	}

	@Test
	public void platformPageStaysWhenItCannotWriteTheConfig() throws Exception {
		// the stored file lacks the second address, which this page carries over
		llv.storing(STORED.replace("<ip2>10.0.0.2</ip2>", ""));
		openPage(R.id.platformlayout);
		await(() -> text(R.id.ip1).equals("10.0.0.1"));
		click(activity.findViewById(R.id.save));
		assertFalse(homeShown());
	}

	@Test
	public void platformPageWithNothingStoredShowsTheDefaults() throws Exception {
		llv.storing("");
		openPage(R.id.platformlayout);
		await(() -> text(R.id.port1).equals("9500"));
		assertEquals(" 1280*720 15 1024", String.join(" ", text(R.id.ip1), text(R.id.pixels), text(R.id.frame),
				text(R.id.rate)));
		assertTrue(configText().contains("<port>9500</port>"));
	}

	@Test
	public void setPageShowsTheSecondAndThirdAddressAndSavesThem() throws Exception {
		openPage(R.id.setlayout);
		await(() -> text(R.id.ip2).equals("10.0.0.2"));
		assertEquals("8100 10.0.0.3 80", String.join(" ", text(R.id.port2), text(R.id.ip3), text(R.id.port3)));

		type(R.id.port3, "70000");
		click(activity.findViewById(R.id.save));
		assertEquals(activity.getString(R.string.portcheck), ShadowToast.getTextOfLatestToast());
		type(R.id.port2, "81000000000");
		ShadowToast.reset();
		click(activity.findViewById(R.id.save));
		assertEquals(activity.getString(R.string.portcheck), ShadowToast.getTextOfLatestToast());
		type(R.id.port2, "8100");
		assertEquals(STORED, llv.storedConfig());

		type(R.id.ip3, "10.0.0.33");
		type(R.id.port3, "8080");
		click(activity.findViewById(R.id.save));
		await(() -> llv.storedConfig().contains("<ip3>10.0.0.33</ip3>"));
		assertTrue(llv.storedConfig().contains("<port3>8080</port3>") && llv.storedConfig().contains("<ip>10.0.0.1</ip>"));
		assertTrue(homeShown());
	}

	@Test
	public void setPageWithNothingStoredShowsTheDefaults() throws Exception {
		llv.storing("");
		openPage(R.id.setlayout);
		await(() -> text(R.id.port2).equals("8100"));
		assertEquals(" 8100  80", String.join(" ", text(R.id.ip2), text(R.id.port2), text(R.id.ip3), text(R.id.port3)));
	}
}
