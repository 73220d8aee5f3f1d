/*
 * Launches the activity named by the launcher system property in Robolectric with a device in
 * Bluetooth range, gives it 200 ms, answers discovery and prints the visible view tree. print
 * walks the tree depth first. Hidden views and everything under them are skipped. Adapter views
 * print a row count followed by each row, indented. Groups recurse, text views print only when
 * non-empty, and other views print only when they have a resource id.
 */
package com.talberel.bluetoothconfigphone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import llv.LlvDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): runs a launcher activity (-Dlauncher=MainActivity2, the default,
 * or MainActivity) in Robolectric with the LLV stand-in in range, lets the scan be answered and
 * prints what the screen shows. Not part of the test run.
 */
public class AppStart extends AppHarness {

	@Test
	public void start() throws Exception {
		String launcher = System.getProperty("launcher", "MainActivity2");
		LlvDevice llv = new LlvDevice("LLV-0001", "00:11:22:33:44:55");
		// Class.forName throws if the activity package has no class with that name.
		Class<?> screen = Class.forName("com.talberel.bluetoothconfigphone.activity." + launcher);
		Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
		idle(200);
		LlvDevice.answerDiscovery(llv);
		System.out.println("===== " + launcher + " =====");
		print(activity.getWindow().getDecorView(), "");
		System.out.println("==========");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An id of zero or less, such as View.NO_ID, has no resource entry name, so the view
		// prints without one.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + "list " + name + " (" + list.getAdapter().getCount() + " rows)");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built fresh with a null convertView, so rows that are not laid out
				// on screen are printed too.
				print(list.getAdapter().getView(i, null, list), indent + "  | ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
		} else if (!(view instanceof TextView) && !name.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name);
		}
	}
}
