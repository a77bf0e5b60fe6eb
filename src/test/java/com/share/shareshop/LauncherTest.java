/*
 * Resolves the launcher intent within the app's own package through the package manager and checks
 * that it names ActyWelcome_ and that the application object is an AppContext. It then creates
 * that activity and checks that a view from its layout exists.
 */
package com.share.shareshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity comes from the app's own manifest and inflates the app's own resources. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherActivityIsCreatedFromTheManifest() {
		// setPackage limits resolution to this app, so a launcher activity from another package
		// cannot match.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(ActyWelcome_.class.getName(), info.activityInfo.name);
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
		// setup() runs create, start and resume, so the layout is inflated before findViewById.
		Activity welcome = Robolectric.buildActivity(ActyWelcome_.class, launch).setup().get();
		assertNotNull(welcome.findViewById(R.id.welcome_tv_version));
	}
}
