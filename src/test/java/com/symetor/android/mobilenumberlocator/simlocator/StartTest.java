package com.symetor.android.mobilenumberlocator.simlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its manifest does, from the launcher activity through to the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenOpensSearchScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The application object must be Utility, as the manifest names it.
		assertTrue(app instanceof Utility);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SimLocatorActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SimLocatorActivity.class, launch).setup().get();

		// The marker's entry animation lasts 1000 ms; when it ends the marker shows and the sim shakes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.marker).getVisibility());
		assertNotNull(splash.findViewById(R.id.sim).getAnimation());

		// The loading thread waits 2000 ms in real time, then opens MainActivity and ends the splash.
		Intent next = null;
		// Polls in real time, because the splash's wait does not advance with the looper idled
		// above. 10 s leaves room beyond the 2000 ms.
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Robolectric only records started activities, so MainActivity is built here from the
		// captured intent.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The search screen opens with 0300 selected.
		assertEquals("0300", ((Spinner) main.findViewById(R.id.code_spinner)).getSelectedItem());
		System.out.println("Sim Locator is on its search screen: " + main.getTitle());
	}
}
