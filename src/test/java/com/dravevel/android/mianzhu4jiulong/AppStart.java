/*
 * Takes the launcher activity from the package manager's launch intent and builds it under native
 * graphics. It then advances the main looper past the splash delay and builds whatever activity
 * the splash started. The visible texts of both screens are printed, and the second screen is
 * drawn to a PNG.
 */
package com.dravevel.android.mianzhu4jiulong;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the host would (not part of the test suite): the launcher from the manifest,
 * the splash's 2.5 s, then the screen it opens; prints it and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("shows: " + splash.getClass().getName() + " " + texts(splash.getWindow().getDecorView()));
		// 2500 ms of looper time lets the splash's delayed start run; the started intent is then
		// read from its shadow.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Another 1500 ms runs the delayed work the new screen posted, so the capture shows its
		// settled state.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		View root = shown.getWindow().getDecorView();
		System.out.println("splash finished: " + splash.isFinishing());
		System.out.println("shows: " + shown.getClass().getName() + " " + texts(root));
		// The bitmap takes the decor view's laid-out size, and the class's native graphics mode
		// gives the drawing real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static String texts(View view) {
		// A visible TextView, including subclasses such as Button, gives its text in brackets. A
		// hidden one gives nothing, and a ViewGroup joins its children's results in child order.
		if (view instanceof TextView && view.isShown()) {
			return "[" + ((TextView) view).getText() + "]";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
