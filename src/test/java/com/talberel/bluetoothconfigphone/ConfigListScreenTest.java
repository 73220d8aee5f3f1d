/*
 * Drives ConfigActivity the way a user reaches it: a remembered address makes MainActivity start
 * it, and LlvDevice answers over Bluetooth with three networks, with Home already joined. The
 * tests cover the first refresh filling the list, the connect watchdog retrying once and then
 * giving up, a retry that succeeds, joining open and secured networks, the settings form's
 * defaults, checks and file upload, and the error shown when a message is sent with no link. Every
 * test opens through open or openLinked, and leave destroys the activity so the link is closed
 * before AppHarness drains the background thread.
 */
package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talberel.bluetoothconfigphone.activity.ConfigActivity;
import com.talberel.bluetoothconfigphone.activity.MainActivity;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;


import llv.LlvDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pull-to-refresh flow's config screen (ConfigActivity), opened from MainActivity for the remembered device. */
public class ConfigListScreenTest extends AppHarness {

	private static final String ADDRESS = "00:11:22:33:44:55";

	/**
	 * Home is WPA2, Cafe is open and Office is WEP; wifi(true, "Home") makes the device report
	 * Home as joined, which row 0 shows.
	 */
	private final LlvDevice llv = new LlvDevice("LLV-0001", ADDRESS).bonded().network("Home", "[WPA2-PSK-CCMP][ESS]", -50)
			.network("Cafe", "[ESS]", -70).network("Office", "[WEP][ESS]", -90).wifi(true, "Home");
	private ActivityController<ConfigActivity> controller;
	private ConfigActivity activity;
	private PullToRefreshListView refresh;

	/** The user starts the app with the device remembered: MainActivity opens the config screen. */
	private void open() {
		PrefsManager.getInstance().putString("bluetoothAddress", ADDRESS);
		// The intent MainActivity started is reused, so ConfigActivity gets exactly the extras
		// MainActivity passes.
		Intent intent = nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get());
		controller = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
		activity = controller.get();
		refresh = activity.findViewById(R.id.pull_refresh_list);
	}

	private void openLinked() throws Exception {
		// The device is made to accept a link before the screen opens, because the screen starts
		// connecting as soon as the list first refreshes.
		llv.serve();
		open();
		idle(200);
		// Three rows means the connect, the scan request and the list reply have all finished.
		await(() -> rows() == 3);
	}

	@After
	public void leave() {
		// Destroying runs onDestroy, which clears reading and closes the link, so background work
		// can end before drainBackground.
		controller.pause().stop().destroy();
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	private ListView list() {
		return refresh.getRefreshableView();
	}

	private int rows() {
		// The pull-to-refresh list adds header and footer views to the adapter count; for example,
		// 5 with one header and one footer leaves 3 networks.
		return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	/** The SSID and "已连接" mark of the row for a network, row 0 being the first network. */
	private String row(int row) {
		// The index is shifted past the headers; bt_address holds the connected mark, which is
		// included only when it is visible.
		View view = list().getAdapter().getView(row + list().getHeaderViewsCount(), null, list());
		TextView mark = view.findViewById(R.id.bt_address);
		return ((TextView) view.findViewById(R.id.bt_name)).getText() + (mark.getVisibility() == View.VISIBLE ? " " + mark.getText() : "");
	}

	private void tapNetwork(int row) {
		// A click with no view at the header-shifted position stands for a tap on that network's
		// row.
		list().performItemClick(null, row + list().getHeaderViewsCount(), 0);
		idle(0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void connectFillsTheListWithTheDevicesNetworks() throws Exception {
		openLinked();
		assertEquals(activity.getString(R.string.title_assistant) + activity.getString(R.string.hasconnected), title());
		assertEquals("Home 已连接|Cafe|Office", row(0) + "|" + row(1) + "|" + row(2));
		assertFalse(refresh.isRefreshing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void watchdogRetriesOnceThenGivesUp() throws Exception {
		BluetoothSocket socket = llv.serve();
		// blockConnect keeps the first attempt hanging, so only the watchdog can move the screen
		// on.
		shadowOf(socket).blockConnect();
		open();
		idle(200);
		// The refresh starts on its own when the screen opens, and that is what starts the
		// connect.
		assertTrue(refresh.isRefreshing());

		// The first 8000 ms timeout retries rather than failing: the dialog switches to
		// isconnecting2 and no toast appears yet.
		idle(8000);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(activity.getString(R.string.isconnecting2), message.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		// The second timeout gives up: the error toast shows, the dialog and refresh close, and
		// the title stays unconnected.
		idle(8000);
		assertEquals(activity.getString(R.string.connecterror), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(refresh.isRefreshing());
		assertEquals(activity.getString(R.string.title_assistant) + activity.getString(R.string.hasnoconnected), title());
	}

	@Test
	public void watchdogRetryConnectsWhenTheDeviceAnswers() throws Exception {
		shadowOf(llv.serve()).blockConnect();
		open();
		idle(200);
		// A second socket is served so that the retry can connect.
		BluetoothSocket retry = llv.serve();
		// Stopping 1 ms short of the 8000 ms timeout makes the single task run next the watchdog.
		idle(7999);
		// the watchdog alone: the first attempt's failure reaches the screen once the retry holds the link
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Waits in real time, because the connect runs on the background thread, which idling the
		// main looper does not advance.
		for (int i = 0; i < 500 && !retry.isConnected(); i++) {
			Thread.sleep(10);
		}
		await(() -> rows() == 3);
		assertEquals(activity.getString(R.string.title_assistant) + activity.getString(R.string.hasconnected), title());
	}

	@Test
	public void openNetworkIsJoinedAtOnce() throws Exception {
		openLinked();
		// Row 1 is Cafe, an open network, so no password dialog appears and the device gets
		// wifiType 1 at once.
		tapNetwork(1);
		await(() -> row(1).equals("Cafe 已连接"));
		assertEquals("Home", row(0));
		assertEquals("1", llv.lastReceived("wifiConfig").get("wifiType").getAsString());
	}

	@Test
	public void securedNetworkAsksForThePassword() throws Exception {
		openLinked();
		tapNetwork(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty password is refused with a toast, and nothing reaches the
		// device.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(activity.getString(R.string.passwordnotnone), ShadowToast.getTextOfLatestToast());
		assertNull(llv.lastReceived("wifiConfig"));

		tapNetwork(2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> row(2).equals("Office 已连接"));
		JsonObject sent = llv.lastReceived("wifiConfig");
		// Office is WEP, so it is sent as wifiType 2 together with the typed password.
		assertEquals("Office secret 2", sent.get("ssid").getAsString() + " " + sent.get("password").getAsString() + " "
				+ sent.get("wifiType").getAsString());
	}

	@Test
	public void settingsFormWritesDefaultsChecksFieldsAndSendsTheFile() throws Exception {
		openLinked();
		// The defaults appear before any input and are already written to YJConfig.xml.
		assertEquals("9500 8100 80 1280*720 15 1024", String.join(" ", text(R.id.port), text(R.id.port2),
				text(R.id.port3), text(R.id.pixels), text(R.id.frame), text(R.id.rate)));
		assertTrue(configText().contains("<port>9500</port>"));

		// 256 lies outside the 0 to 255 range of an address part, so ipcheck is shown.
		type(R.id.ip, "10.0.0.256");
		click(activity.findViewById(R.id.confim));
		assertEquals(activity.getString(R.string.ipcheck), ShadowToast.getTextOfLatestToast());
		type(R.id.ip, "10.0.0.1");
		type(R.id.ip2, "10.0.0.2");
		// Each confirm reports only the first failing field, so the fields are fixed one at a
		// time: ip, then port2, then device.
		type(R.id.port2, "");
		click(activity.findViewById(R.id.confim));
		assertEquals(activity.getString(R.string.portnotnone), ShadowToast.getTextOfLatestToast());
		type(R.id.port2, "8100");
		click(activity.findViewById(R.id.confim));
		assertEquals(activity.getString(R.string.devicenotnone), ShadowToast.getTextOfLatestToast());
		// While the form was invalid, nothing reached the device.
		assertEquals("", llv.storedConfig());

		type(R.id.device, "dev1");
		click(activity.findViewById(R.id.frame));
		// Item 2 of the frame dialog sets 25, which the written file shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		click(activity.findViewById(R.id.confim));
		await(() -> !llv.storedConfig().isEmpty());
		String written = configText();
		// The device receives exactly the text of the file written on the phone.
		assertEquals(written, llv.storedConfig());
		assertTrue(written, written.contains("<ip>10.0.0.1</ip>") && written.contains("<device>dev1</device>")
				&& written.contains("<frame>25</frame>"));
	}

	@Test
	public void messageWithoutLinkShowsConnectError() throws Exception {
		// out of range: the connect fails
		llv.serve().close();
		// With the connect failed, outputStream stays null, so confirming a valid form posts the
		// error task and its toast.
		open();
		idle(200);
		type(R.id.ip, "10.0.0.1");
		type(R.id.ip2, "10.0.0.2");
		type(R.id.device, "dev1");
		click(activity.findViewById(R.id.confim));
		assertEquals(activity.getString(R.string.connecterror), ShadowToast.getTextOfLatestToast());
	}
}
