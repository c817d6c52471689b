package z.com.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class ShowCountdownDialogTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void reset() {
		ShowCountdownDialog.nobg_dialog = null; // static: may be an earlier test's
	}

	String text(Dialog d) {
		return ((TextView) d.findViewById(R.id.tv_countdown_dialog)).getText().toString();
	}

	void idle(int s) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	// the seconds count down beside the text; at zero the dialog and its activity close and the error shows
	@Test
	public void countsDownThenCloses() {
		ShowCountdownDialog.showDialog(a, "wait", "timeout", 3);
		Dialog d = ShadowDialog.getLatestDialog();
		// The first text has no number; after 1 s it reads "wait   2", with three spaces before
		// the seconds.
		assertEquals("wait", text(d));
		idle(1);
		assertEquals("wait   2", text(d));
		ShowCountdownDialog.showDialog(a, "wait", "timeout", 4); // again while it shows: one countdown, from 4
		idle(1);
		assertEquals("wait   3", text(d));
		// From 3, two more seconds reach 1 and the dialog still shows; it closes only on reaching
		// zero.
		idle(2);
		assertTrue(d.isShowing());
		idle(1);
		assertFalse(d.isShowing());
		assertTrue(a.isFinishing());
		assertEquals("timeout", ShadowToast.getTextOfLatestToast());
	}

	// time 0 means 25 s; hideDialog closes early and stops the countdown
	@Test
	public void zeroMeans25AndHideStops() {
		ShowCountdownDialog.showDialog(a, "t", "e", 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// Zero means 25 s, so 24 s in, 1 s is left.
		idle(24);
		assertEquals("t   1", text(d));
		ShowCountdownDialog.hideDialog();
		assertFalse(d.isShowing());
		// These 5 s pass the 25 s mark, so a countdown still running would have closed the
		// activity.
		idle(5);
		assertFalse(a.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// the no-background form uses the given animation, for that showing only
	@Test
	public void noBgUsesGivenAnimation() {
		ShowCountdownDialog.showDialogNoBg(a, "t", "e", 5, android.R.drawable.stat_sys_download);
		// The given animation has 6 frames and the default has 2. The next call, without an
		// animation, falls back to the default.
		assertEquals(6, frames());
		ShowCountdownDialog.hideDialog();
		ShowCountdownDialog.showDialogNoBg(a, "t", "e", 5);
		assertEquals(2, frames());
		// A new time while showing replaces the countdown, so 2 s is enough to close the activity.
		ShowCountdownDialog.showDialogNoBg(a, "t", "e", 2);
		idle(2);
		assertTrue(a.isFinishing());
	}

	int frames() {
		ImageView iv = ShadowDialog.getLatestDialog().findViewById(R.id.iv_countdown_dialog);
		return ((AnimationDrawable) iv.getBackground()).getNumberOfFrames();
	}
}
