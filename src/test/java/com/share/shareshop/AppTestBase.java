package com.share.shareshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.share.shareshop.push.MessagePushService;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.user.ActyLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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
	 * Forgets the screens and services left open and drops the process-wide local broadcast manager,
	 * as a new process would: receivers the tabs registered there (city change, collect) would
	 * otherwise reach the next test, and the push service's polling would take the next test's pushes.
	 */
	@After
	public void closeScreens() throws Exception {
		// Pending layout passes run first: a window left with one scheduled can't be removed cleanly.
		AppStart.run(100);
		AppStart.screens.clear();
		if (AppStart.services.containsKey(MessagePushService.class.getName())) {
			// Its onDestroy would exit the JVM: the polling thread is ended as the process end would.
			Thread poller = pushPoller();
			Field running = poller.getClass().getDeclaredField("isRunning");
			running.setAccessible(true);
			running.setBoolean(poller, false);
			poller.interrupt();
		}
		AppStart.services.clear();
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

	/**
	 * The first notification whose text starts with text, once the push service AppStart started
	 * has posted it (30 s at most); the service is woken from its 20 s sleep between polls meanwhile.
	 */
	public static Notification waitForPush(String text) throws Exception {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Thread poller = pushPoller();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(text)) {
					return notification;
				}
			}
			StackTraceElement[] at = poller.getStackTrace();
			if (at.length > 0 && "sleep".equals(at[0].getMethodName())) {
				poller.interrupt();
			}
			AppStart.run(50);
		}
		throw new AssertionError("no notification shows " + text);
	}

	/** The polling thread of the push service AppStart started. */
	private static Thread pushPoller() throws Exception {
		Field field = MessagePushService.class.getDeclaredField("mMsgThread");
		field.setAccessible(true);
		return (Thread) field.get(AppStart.services.get(MessagePushService.class.getName()).get());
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

	/** The page the web view last loaded, as the stand-in answers its URL. */
	public static String page(WebView web) throws Exception {
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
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

	/** The first view of the tree under view, itself included, that matches; null if none. */
	public static View first(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The nearest view around view, itself included, that holds a view with that id. */
	public static View holding(View view, int id) {
		while (view.findViewById(id) == null) {
			view = (View) view.getParent();
		}
		return view;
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
