package com.share.shareshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.user.ActyLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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

	/**
	 * Forgets the screens left open and drops the process-wide local broadcast manager, as a new
	 * process would: receivers the tabs registered there (city change, collect) would otherwise reach
	 * the next test.
	 */
	@After
	public void closeScreens() throws Exception {
		// Pending layout passes run first: a window left with one scheduled can't be removed cleanly.
		AppStart.run(100);
		AppStart.screens.clear();
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** settle() until the screen on top is a cls (30 s at most, for screens opened after a reply). */
	public static <T extends Activity> T settleTo(Class<T> cls) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		Activity top;
		while (!cls.isInstance(top = settle())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + cls.getName() + " on top, found " + top.getClass().getName());
			}
		}
		return cls.cast(top);
	}

	/** Lets background threads and the main looper run until the condition holds (30 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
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

	/** Starts the app and logs the seed's member (13800000000 / 123456) in from the Me tab; returns ActyMain on that tab. */
	public static ActyMain logIn() throws Exception {
		ActyMain main = AppStart.launch();
		main.findViewById(R.id.rb_me_center).performClick();
		Activity login = settleTo(ActyLogin.class);
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		return settleTo(ActyMain.class);
	}

	/** The first shown text view under the view whose text is exactly text; null if none. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the nearest clickable view around the text shown on the activity's screen. */
	public static void clickText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Taps the list row that shows the text, as a user's tap on it would. */
	public static void clickRow(ListView list, String text) throws Exception {
		AppStart.run(100);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppStart.texts(row, new StringBuilder()).contains(text)) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				AppStart.run(100);
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
