package com.share.shareshop.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.shareshop.ActyGuide;
import com.share.shareshop.R;
import com.share.shareshop.ui.ActyCitySelect_;
import com.share.shareshop.ui.ActyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import stubbackend.BackendServer;

/**
 * The start: with the backend stand-in running, Robolectric (this app's host here) creates the app and
 * its launcher activity from the manifest and lets the app's own start-up run (location, splash,
 * guide or main, the city choice on a first run) until ActyMain shows its home tab. Prints what the
 * screen shows and writes target/start-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The activities on screen, the top one last, driven as Android would drive them. */
	public static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity main = launch();
		View root = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getName());
		System.out.print(texts(root, new StringBuilder()));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Starts the launcher activity named by the manifest and follows the start-up as a user would:
	 * on the first-run guide the last page's go-home button, on the city choice the located city.
	 * Returns ActyMain once its home tab has loaded.
	 */
	public static ActyMain launch() throws Exception {
		screens.clear();
		requestCodes.clear();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		System.out.println("Launcher: " + launcher.activityInfo.name);
		open(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		boolean cityChosen = false;
		for (int step = 0; step < 20; step++) {
			Activity top = settle();
			if (top instanceof ActyMain) {
				return (ActyMain) top;
			}
			if (top instanceof ActyGuide) {
				// The first-run guide waits for the user: its last page has the go-home button.
				ViewPager pages = (ViewPager) top.findViewById(R.id.viewpager);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				run(200);
				System.out.println("Guide: pressing its go-home button");
				top.findViewById(R.id.btn_focus_go).performClick();
			} else if (top instanceof ActyCitySelect_ && !cityChosen) {
				// The city is chosen once: a city screen coming back after the choice stops the start-up.
				TextView located = (TextView) top.findViewById(R.id.tv_city);
				System.out.println("City choice: the located city " + located.getText());
				located.performClick();
				cityChosen = true;
			} else {
				throw new IllegalStateException("start-up stopped at " + top.getClass().getName());
			}
		}
		throw new IllegalStateException("start-up did not reach ActyMain");
	}

	/** Opens an activity over the current one, which is paused and stopped. */
	public static Activity open(Intent intent) throws Exception {
		if (!screens.isEmpty()) {
			screens.peekLast().pause().stop();
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		screens.addLast(controller);
		return controller.setup().get();
	}

	/**
	 * The services the app started, by class: created on the first start and left running, as
	 * Android would (MessagePushService's onDestroy ends the process).
	 */
	public static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/** Request codes of the screens opened for a result, by the screen opened. */
	private static final Map<Activity, Integer> requestCodes = new HashMap<>();

	/**
	 * Runs the app until the top activity stays the same for two seconds, as Android would: services
	 * it starts are created and started, activities it starts are opened (a singleTask one already
	 * open comes back to the top with the new intent), finished ones are closed, their result goes to
	 * the one that asked for it, and the one below comes back.
	 */
	public static Activity settle() throws Exception {
		int quiet = 0;
		// Activities started and not yet opened, the first started first (Robolectric hands the
		// latest first; a notification's tap starts its whole task stack at once).
		Deque<Intent> started = new ArrayDeque<>();
		while (quiet < 20) {
			run(100);
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				startService(service);
			}
			Activity top = screens.peekLast().get();
			Deque<Intent> latest = new ArrayDeque<>();
			for (Intent intent; (intent = shadowOf(top).getNextStartedActivity()) != null; ) {
				latest.addFirst(intent);
			}
			started.addAll(latest);
			Intent next = started.poll();
			if (next != null) {
				System.out.println("Started: " + next.getComponent().getClassName());
				int requestCode = -1;
				for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
					if (r.intent.filterEquals(next)) {
						requestCode = r.requestCode;
					}
				}
				ActivityController<? extends Activity> open = singleTaskInstance(next);
				if (open != null) {
					while (screens.peekLast() != open) {
						ActivityController<? extends Activity> above = screens.pollLast();
						(above.get() == top ? above.pause().stop() : above).destroy();
					}
					open.restart().start().newIntent(next).resume();
				} else {
					boolean finishing = top.isFinishing();
					requestCodes.put(open(next), requestCode);
					if (finishing) {
						ActivityController<? extends Activity> opened = screens.pollLast();
						screens.pollLast().destroy();
						screens.addLast(opened);
					}
				}
				quiet = 0;
			} else if (top.isFinishing()) {
				screens.pollLast().pause().stop().destroy();
				Integer requestCode = requestCodes.remove(top);
				if (requestCode != null && requestCode >= 0) {
					shadowOf(screens.peekLast().get()).callOnActivityResult(requestCode,
							shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				screens.peekLast().restart().start().resume();
				quiet = 0;
			} else {
				quiet++;
			}
		}
		return screens.peekLast().get();
	}

	/** Creates the service the intent names unless it runs already, and hands it the start. */
	private static void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		if (service == null) {
			System.out.println("Service: " + name);
			service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
			services.put(name, service);
		}
		service.startCommand(0, 1);
	}

	/** The open activity the intent goes to when its manifest launch mode is singleTask. */
	private static ActivityController<? extends Activity> singleTaskInstance(Intent intent) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (ActivityController<? extends Activity> screen : screens) {
				if (screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
					return screen;
				}
			}
		}
		return null;
	}

	/** Lets the app's background threads work and its main looper run for the given time. */
	public static void run(long millis) throws InterruptedException {
		Thread.sleep(millis / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Every visible text under the view, a line each. */
	public static String texts(View view, StringBuilder sb) {
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				sb.append("  ").append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), sb);
				}
			}
		}
		return sb.toString();
	}
}
