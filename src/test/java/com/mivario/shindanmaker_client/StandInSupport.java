package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.ShindanMakerServer;

/** Starts the stand-in server and waits for the app's background tasks. */
final class StandInSupport {
	static void start() throws Exception {
		ShindanMakerServer.start();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, so that tasks' results reach the UI. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			idle();
		}
	}

	/** The list screen as the launcher opens it, once its first tab has loaded. */
	static ShindanListActivity openList() throws Exception {
		start();
		ShindanListActivity activity = Robolectric.buildActivity(ShindanListActivity.class).setup().get();
		idleUntil(() -> activity.loadTask == null);
		return activity;
	}
}
