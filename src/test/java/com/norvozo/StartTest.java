/*
 * Checks the launch flow under Robolectric: the splash starts, the main looper is advanced past
 * its delay, and the test checks which screen comes next, which depends on the "firststart" flag
 * in the "phone" preferences.
 */
package com.norvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import com.norvozo.start.ActiveActivity;
import com.norvozo.start.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
	/**
	 * Runs the splash and returns the intent it starts. The two idles bracket its delay: nothing
	 * has started by 2900 ms, but by 3100 ms (2900 + 200) the splash is finishing.
	 */
	private static Intent afterSplash() {
		ActiveActivity splash = start(ActiveActivity.class);
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		return next();
	}

	/** First start: splash, then the guide, whose button opens the home screen. */
	@Test
	public void firstStartShowsGuide() {
		Intent guide = afterSplash();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// The flag is already false right after the splash, before the guide runs, so the guide
		// appears only on the first start.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("phone",
				Context.MODE_PRIVATE).getBoolean("firststart", true));
		GuideActivity g = start(GuideActivity.class, guide);
		g.findViewById(R.id.bt_start).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	/** Later starts go from the splash straight to the home screen. */
	@Test
	public void laterStartOpensHome() {
		// commit writes synchronously, so the flag is stored before the splash is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE)
				.edit().putBoolean("firststart", false).commit();
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}
}
