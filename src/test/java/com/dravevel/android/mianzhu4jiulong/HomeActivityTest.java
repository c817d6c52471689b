/*
 * Robolectric tests of the home screen: the screen and extras each grid cell opens, the video
 * cell's network checks, the double-Back exit, and the timed reveal of the grid rows. The helpers
 * build the activity, read the next started intent after idling, simulate network states and send
 * Back.
 */
package com.dravevel.android.mianzhu4jiulong;

import static android.net.ConnectivityManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import cn.dravevel.ylh.frame.WebActivity;
import io.vov.vitamio.activity.VideoViewActivity;
import io.vov.vitamio.widget.VideoView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	static Intent next(Activity a) {
		// Clicks may start activities through posted work, so the looper is idled before the next
		// started intent is read.
		shadowOf(getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static void net(boolean wifi, Boolean mobile) { // null: no mobile radio
		ConnectivityManager cm = InitMainApplication.getContext().getSystemService(ConnectivityManager.class);
		// Each NetworkInfo is available and connected as given, and a null mobile entry removes
		// the mobile network altogether.
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(null, TYPE_WIFI, 0, true, wifi));
		shadowOf(cm).setNetworkInfo(TYPE_MOBILE, mobile == null ? null : ShadowNetworkInfo.newInstance(null, TYPE_MOBILE, 0, true, mobile));
		InitMainApplication.getContext().sendBroadcast(new Intent(CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
	}

	// each web cell and ib_index_top opens WebActivity with its page and flags; the page's title reaches the head
	@Test
	public void webEntries() {
		HomeActivity h = home();
		String got = "";
		Intent i = null;
		for (int id : new int[] {R.id.home_view11, R.id.home_view13, R.id.home_view21, R.id.home_view23,
				R.id.home_view31, R.id.home_view32, R.id.home_view33, R.id.ib_index_top}) {
			h.findViewById(id).performClick();
			i = next(h);
			assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
			// Each entry records the page without the host, then isShowToTop and isRefresh joined,
			// so "falsetrue" means no to-top button and refresh on.
			got += i.getStringExtra("htmlUrl").replace("http://app.example/", "") + " "
					+ i.getStringExtra("isShowToTop") + i.getStringExtra("isRefresh") + ",";
		}
		assertEquals("JqIntroduce.aspx falsetrue,720List.aspx falsefalse,picList.aspx falsefalse,"
				+ "zbTraffic.aspx falsefalse,zbHotel.aspx falsetrue,zbFood.aspx truefalse,"
				+ "zbShopping.aspx truefalse,xlguide.aspx truefalse,", got);
		// i is still the intent from ib_index_top, the last id in the loop, so this opens
		// xlguide.aspx.
		WebActivity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		WebView wv = w.findViewById(R.id.z_web_page);
		assertEquals("http://app.example/xlguide.aspx", shadowOf(wv).getLastLoadedUrl());
		// The title goes through the chrome client the activity installed, and shows in the head
		// once the looper runs.
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "线路导览");
		shadowOf(getMainLooper()).idle();
		assertEquals("线路导览", ((TextView) w.findViewById(R.id.z_base_title)).getText().toString());
	}

	// on Wi-Fi (here with no mobile radio) the video cell opens the player, which plays the clip, shows its title and turns landscape
	@Test
	public void videoOnWifi() {
		HomeActivity h = home();
		net(true, null);
		h.view12.performClick();
		VideoViewActivity p = Robolectric.buildActivity(VideoViewActivity.class, next(h)).setup().get();
		VideoView v = p.findViewById(R.id.surface_view);
		assertEquals("http://video.example/mp3/mz/jls.mp4", shadowOf(v).getVideoPath());
		// The prepared callback is invoked by hand, with null for the player, to start playback.
		shadowOf(v).getOnPreparedListener().onPrepared(null);
		assertTrue(v.isPlaying());
		ArrayList<View> t = new ArrayList<>();
		((View) ReflectionHelpers.getField(v, "mMediaController")).findViewsWithText(t, "九龙山景区介绍",
				View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view in the media controller, read from its private mMediaController field,
		// must carry the clip title.
		assertEquals(1, t.size());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
	}

	// no network gives a toast and no player; mobile data asks first, cancel stays, OK opens the player
	@Test
	public void videoCellWithoutWifi() {
		HomeActivity h = home();
		net(false, false);
		h.view12.performClick();
		assertEquals("网络未开启，暂时无法观看哦！", ShadowToast.getTextOfLatestToast());
		assertNull(next(h));
		net(false, true);
		// Cancel runs first and must start nothing; OK must then start the player. Each round
		// clicks the cell again to get a fresh dialog.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			h.view12.performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("温馨提示", shadowOf(d).getTitle().toString());
			d.getButton(button).performClick();
			Intent i = next(h);
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, i != null
					&& i.getComponent().getClassName().equals(VideoViewActivity.class.getName()));
		}
	}

	// Back shows the toast; again after 2 s only the toast; again within 2 s closes every activity
	@Test
	public void backTwiceExits() {
		HomeActivity h = home(), other = home();
		back(h);
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		// Moving exitTime back 2001 ms makes the last press look older than 2 s without waiting.
		h.exitTime -= 2001;
		back(h);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(h.isFinishing() || other.isFinishing());
		// This press falls within 2 s of the previous one, so both home instances finish.
		back(h);
		assertTrue(h.isFinishing() && other.isFinishing());
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// Home's grid: row 1 shows at once, rows 2 and 3 at 500 ms and 1000 ms (to 100 ms: animation frames step the clock)
	@Test
	public void rowsAppearInTurn() {
		long t0 = SystemClock.uptimeMillis();
		// Only create runs, and t0 is taken before it, so elapsed times count from just before the
		// activity is built.
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).create().get();
		String s = shown(h), log = s;
		// Runs one main-looper task at a time, at most 999, and logs the visibility string each
		// time it changes, until all nine images show.
		for (int n = 0; n < 999 && !s.equals("111111111"); n++) {
			shadowOf(getMainLooper()).runOneTask();
			// Elapsed time is rounded to the nearest 100 ms: 517 ms gives (517 + 50) / 100 * 100 =
			// 500.
			if (!shown(h).equals(s))
				log += " " + (SystemClock.uptimeMillis() - t0 + 50) / 100 * 100 + ":" + (s = shown(h));
		}
		assertEquals("111000000 500:111111000 1000:111111111", log);
	}

	static String shown(HomeActivity h) {
		String s = "";
		// One digit per image in row order, 1 for VISIBLE, so "111000000" means only row 1 shows.
		for (View v : new View[] {h.image11, h.image12, h.image13, h.image21, h.image22, h.image23, h.image31,
				h.image32, h.image33})
			s += v.getVisibility() == View.VISIBLE ? 1 : 0;
		return s;
	}
}
