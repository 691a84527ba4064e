/*
 * Finds the launcher activity from the manifest instead of naming it. It then checks that the
 * launcher shows the splash picture and a progress bar and, within about 10 s, starts
 * LoginActivity and finishes itself.
 */
package com.telsalio.smartcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity of the manifest shows the splash, then opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		// The package looked up is the one BuildConfig belongs to.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(start, launch).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.img_in)).getDrawable());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.pgb_loading).getVisibility());
		Intent next = null;
		// Combines real sleeping with looper time, up to 500 rounds of 20 ms each, so both a
		// posted delay and work on another thread are waited for.
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Prints the launcher's name and the title of the opened login screen to the test output.
		System.out.println("Started " + start.getSimpleName() + " from the launcher; it opened "
				+ Robolectric.buildActivity(LoginActivity.class, next).setup().get().getTitle());
	}
}
