/*
 * Runs a SplashActivity subclass under Robolectric with and without a network, then checks whether
 * it showed its screen, logged it, recorded the launch in preferences and finished. Probe counts
 * the first-run and returning-user callbacks in static fields that start resets, and start takes
 * the activity through setup and then runs the main looper. Each test runs the async work inline,
 * drops it or leaves it alone, and so picks which path ends the splash.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	public static class Probe extends SplashActivity {
		static int firstRuns, returning;
		@Override public void onFirstRun() { firstRuns++; }
		@Override public void onReturningUser() { returning++; }
	}

	private static ActivityController<Probe> start(boolean network) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!network)
			shadowOf(cm).setActiveNetworkInfo(null);
		Probe.firstRuns = Probe.returning = 0;
		ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class, new Intent(app, Probe.class)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static boolean launched() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_launch", Context.MODE_PRIVATE).getBoolean("launched", false);
	}

	@Test
	public void firstRunRecordsTheScreenThenALaterRunSkipsTheSplash() {
		// Async tasks run inline on the calling thread, so the network path completes during
		// setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Probe first = start(true).get();
		assertNotNull(shadowOf(first).getContentView());
		assertTrue(ShadowLog.getLogsForTag("AppUtils").get(0).msg.contains("splash_activity"));
		assertEquals(1, Probe.firstRuns);
		assertTrue(launched() && first.isFinishing());

		// The launched flag from the first run is still in preferences, so this run skips the
		// screen and calls only onReturningUser.
		Probe later = start(true).get();
		assertNull(shadowOf(later).getContentView());
		assertEquals(0, Probe.firstRuns);
		assertEquals(1, Probe.returning);
		assertTrue(later.isFinishing());
	}

	@Test
	public void withoutANetworkTheFirstRunProceedsAtOnce() {
		Probe first = start(false).get();
		assertTrue(ShadowLog.getLogsForTag("AppUtils").isEmpty());
		assertEquals(1, Probe.firstRuns);
		assertTrue(launched() && first.isFinishing());
	}

	@Test
	public void theFallbackProceedsAfter40sUnlessStopped() {
		// Async tasks are dropped, so only the 40 s fallback can move the activity on.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<Probe> stopped = start(true);
		stopped.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		assertFalse(stopped.get().isFinishing());
		stopped.restart().resume();

		Probe waiting = start(true).get();
		assertFalse(waiting.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		// The count of 1 comes from this activity alone, since start zeroed the counters.
		assertEquals(1, Probe.firstRuns);
		assertTrue(waiting.isFinishing());
	}
}
