/*
 * Robolectric tests of the map's two popups, PopWindow and MusicPopWindow: their placement, text
 * and icon choice, and the button that plays and pauses a MapPlayer's MediaPlayer. Audio comes
 * from ShadowMediaPlayer, so no request reaches the two local URLs. playing reads the private
 * player field by reflection and waits for playback to start.
 */
package com.dravevel.android.imagemap.dao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.mianzhu4jiulong.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PopWindowTest {

	static final String URL = "http://127.0.0.1:9/a.mp3", URL2 = "http://127.0.0.1:9/b.mp3";
	Activity a;

	@Before
	public void setUp() {
		// Gives each URL a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare it and the track ends after one simulated second.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL2), new ShadowMediaPlayer.MediaInfo(1000, 0));
		a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.imagemap_pop);
	}

	// PopWindow at a point with text, colour and icons; its button plays, pauses, plays after stopMusic; a track's end; setTimeLeft; hide
	@Test
	public void popWindow() throws Exception {
		PopWindow p = new PopWindow(a);
		p.showPopWindow(12.7f, 34f, "九龙山景区入口处", 2, URL);
		View b = a.findViewById(R.id.bubble);
		// The float position is cut to an int, so 12.7 lands at x 12.
		assertEquals(12, ((AbsoluteLayout.LayoutParams) b.getLayoutParams()).x);
		assertEquals(34, ((AbsoluteLayout.LayoutParams) b.getLayoutParams()).y);
		TextView t = a.findViewById(R.id.tv_map_scenic_content);
		// The text breaks after its sixth character, so eight characters become lines of six and
		// two.
		assertEquals("九龙山景区入\n口处", t.getText().toString());
		// Style index 2 picks the resources numbered 3: colour imagemap_pop3, time_3, play_3 and
		// pause_3.
		assertEquals(a.getColor(R.color.imagemap_pop3), t.getCurrentTextColor());
		assertEquals(R.drawable.time_3, res(a.findViewById(R.id.iv_map_music_time_icon)));
		View ib = a.findViewById(R.id.ib_map_music_click);
		assertEquals(R.drawable.play_3, res(ib));
		ib.performClick();
		MediaPlayer mp = playing(p);
		assertEquals(R.drawable.pause_3, res(ib));
		ib.performClick();
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play_3, res(ib));
		p.stopMusic();
		ib.performClick();
		// After stopMusic, the next click plays again with the same MediaPlayer instance.
		assertSame(mp, playing(p));
		assertEquals(R.drawable.pause_3, res(ib));
		// Two simulated seconds pass the 1000 ms track length, so the end of playback turns the
		// button back to play.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.play_3, res(ib));
		PopWindow.setTimeLeft("01:20");
		assertEquals("01:20", ((TextView) a.findViewById(R.id.tv_map_music_time)).getText().toString());
		p.hidePopWindow();
		// Hiding parks the bubble off screen at x -1000 instead of removing it.
		assertEquals(-1000, ((AbsoluteLayout.LayoutParams) b.getLayoutParams()).x);
		assertFalse(p.isShown());
		p.showPopWindow(1f, 2f, "b", 0, URL2); // a new point's button plays its own track
		ib.performClick();
		assertEquals(DataSource.toDataSource(URL2), shadowOf(playing(p)).getDataSource());
	}

	// MusicPopWindow shows its address; hiding stops and drops the player; icon ids by name
	@Test
	public void musicPopWindow() throws Exception {
		MusicPopWindow p = new MusicPopWindow(a);
		p.showPopWindow(5f, 6f, "入口", URL, 0);
		assertEquals("入口", ((TextView) a.findViewById(R.id.tv_map_pop_addr)).getText().toString());
		assertEquals(6, ((AbsoluteLayout.LayoutParams) a.findViewById(R.id.ll_map_music).getLayoutParams()).y);
		View ib = a.findViewById(R.id.ib_map_music);
		ib.performClick();
		MediaPlayer mp = playing(p);
		// MusicPopWindow takes its style as the last argument, and 0 gives the icons numbered 1.
		assertEquals(R.drawable.pause_1, res(ib));
		p.hidePopWindow();
		assertFalse(p.isShown());
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play_1, res(ib));
		ib.performClick();
		// Hiding dropped the old player, so the next click must build a new one.
		assertNotSame(mp, playing(p));
		p.showPopWindow(5f, 6f, "b", URL2, 0);
		ib.performClick();
		assertEquals(DataSource.toDataSource(URL2), shadowOf(playing(p)).getDataSource());
		assertEquals(R.drawable.play_1, PopWindow.getDrawableResourceId("play_1"));
		assertEquals(0, MusicPopWindow.getDrawableResourceId("play_0"));
	}

	static int res(View v) {
		// The shadow drawable records the resource id it was created from, which tells which icon
		// is shown.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static MediaPlayer playing(Object pop) throws Exception {
		Field f = pop.getClass().getDeclaredField("player");
		f.setAccessible(true);
		MediaPlayer mp = ((MapPlayer) f.get(pop)).mediaPlayer;
		// Polls up to 300 times at 10 ms, about three seconds, for playback to start before
		// asserting it.
		for (int i = 0; i < 300 && !mp.isPlaying(); i++)
			Thread.sleep(10);
		assertTrue(mp.isPlaying());
		return mp;
	}
}
