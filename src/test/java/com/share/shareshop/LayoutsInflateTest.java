/*
 * Inflates each layout id that R.layout declares, using a plain activity's inflater. Each failure
 * is recorded under its field name rather than stopping the loop, so one assertion reports every
 * broken layout at once.
 */
package com.share.shareshop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout in R.layout inflates without an exception. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		FrameLayout parent = new FrameLayout(activity);
		StringBuilder failures = new StringBuilder();
		for (Field field : R.layout.class.getFields()) {
			try {
				// With attachToRoot false, the parent only supplies layout params, so layouts
				// never pile up inside it.
				inflater.inflate(field.getInt(null), parent, false);
			} catch (Exception | Error e) {
				failures.append(field.getName()).append(": ").append(e).append('\n');
			}
		}
		assertTrue("layouts that do not inflate:\n" + failures, failures.length() == 0);
	}
}
