/*
 * Stand-in for Android's launcher and device, which can't be had here: it launches the app's
 * launcher activity in Robolectric, as a home screen would, keeps the app's data between runs as
 * a device does (in target/device-data), opens each screen the app starts and prints what it
 * shows: its title and texts. It presses nothing. The backend stand-in must be running.
 */
package com.norvozo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private static final File SAVED = new File("target/device-data/shared_prefs");

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File prefs = new File(app.getDataDir(), "shared_prefs");
		copy(SAVED, prefs);
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(home, 0).get(0);
		Intent intent = home.setClassName(app, info.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Let the answers of the backend arrive and the screen's delays pass.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				if (i == 20) {
					print(activity);
				}
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
		copy(prefs, SAVED);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view), indent + "- ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		to.mkdirs();
		for (int i = 0; files != null && i < files.length; i++) {
			Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
