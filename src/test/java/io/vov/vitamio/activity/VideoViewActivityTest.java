/*
 * Tests VideoViewActivity as launched with a "path" and a "title" extra. One test rotates the
 * screen and checks that the same activity, VideoView and clip path survive without a restart. The
 * other checks that the media controller's Back key closes one player and that the clip's
 * completion callback closes another.
 */
package io.vov.vitamio.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import io.vov.vitamio.R;
import io.vov.vitamio.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
	/**
	 * Each call builds and fully sets up a new player for the same path and the title "t".
	 */
	static ActivityController<VideoViewActivity> player() {
		return Robolectric.buildActivity(VideoViewActivity.class,
				new Intent().putExtra("path", "http://127.0.0.1:9/a.mp4").putExtra("title", "t")).setup();
	}

	// turning the screen keeps the same player, its view and its clip (no restart)
	@Test
	public void configurationChangeKeepsPlayer() {
		ActivityController<VideoViewActivity> c = player();
		VideoViewActivity p = c.get();
		VideoView v = p.findViewById(R.id.surface_view);
		// Landscape qualifiers are applied before configurationChange, so the activity receives a
		// real change of configuration.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		// The controller still holds the same instance, so the activity handled the change itself
		// and was not recreated.
		assertSame(p, c.get());
		assertFalse(p.isDestroyed());
		assertSame(v, p.findViewById(R.id.surface_view));
		assertEquals("http://127.0.0.1:9/a.mp4", shadowOf(v).getVideoPath());
	}

	// the controller's Back (800008) closes the player, and so does the end of the clip (921536595)
	@Test
	public void backOrEndCloses() {
		VideoViewActivity a = player().get(), b = player().get();
		// The VideoView keeps its controller in the private field mMediaController, which is read
		// by reflection.
		View mc = ReflectionHelpers.getField(a.findViewById(R.id.surface_view), "mMediaController");
		// Only ACTION_UP is sent, and that alone must close player a.
		mc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf((VideoView) b.findViewById(R.id.surface_view)).getOnCompletionListener().onCompletion(null);
		// Idles the looper so any finish posted by either path runs before the checks.
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}
}
