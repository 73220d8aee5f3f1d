package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.talberel.bluetoothconfigphone.storage.BackgroundExecutor;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app's tests share: a clean start, and waiting for the device and the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	@Before
	public final void forgetDevice() {
		// the preferences object outlives a test in the app's singleton
		PrefsManager.getInstance().putString("bluetoothAddress", "");
	}

	/**
	 * The app's background thread outlives a test: what the test left on it (a connect, a read
	 * loop, which ends once the screen closed the link) must be done before the next one starts.
	 */
	@After
	public final void drainBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		BackgroundExecutor.execute(done::countDown);
		assertTrue("background work left running", done.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is due on the main thread, letting the clock move on by the given time. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the app's threads and the device work until the condition holds. */
	protected static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** The app's YJConfig.xml, at the external storage root. */
	protected static File configFile() {
		return new File(Environment.getExternalStorageDirectory(), "YJConfig.xml");
	}

	protected static String configText() throws IOException {
		return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
