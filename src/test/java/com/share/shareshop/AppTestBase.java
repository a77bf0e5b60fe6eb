package com.share.shareshop;

import android.app.Activity;

import com.share.shareshop.start.AppStart;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubbackend.BackendServer;

/**
 * Runs the app's own classes under Robolectric against the backend stand-in (stubs/backend), with
 * its seed state fresh for each test. Navigation goes through AppStart, as the start command's does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendServer backend;

	@Before
	public void startBackend() {
		backend = BackendServer.start();
		backend.reset();
	}

	/** Lets background threads and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			AppStart.run(50);
		}
	}

	/** The top activity after the app has settled (activities it started are opened). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T settle() throws Exception {
		return (T) AppStart.settle();
	}

	/** Every visible text of the activity's screen. */
	public static String texts(Activity activity) {
		return AppStart.texts(activity.getWindow().getDecorView(), new StringBuilder());
	}
}
