/*
 * Tests IPagerAdapter, which fills a ViewPager and a row of dot images from a list of
 * ViewPagerInfo items and auto-scrolls them. The test builds the adapter on a plain activity with
 * one null and three real entries, then inspects two instantiated pages. It samples the current
 * item and the dots every 2000 ms and checks that finishing the activity stops the scrolling.
 */
package z.com.basic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class IPagerAdapterTest {

	// a page and a dot per non-null info (URL or local image), auto-scroll 0,1,2,1,0 with the dot following, a click gives the info's index
	@Test
	public void pagesDotsScrollAndClick() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager vp = new ViewPager(a);
		LinearLayout dots = new LinearLayout(a);
		int[] clicked = {-1};
		// The leading null is skipped, so four entries give three pages and dots; the scroll
		// interval is 2000 ms, and the callback stores the index it reports.
		IPagerAdapter ad = new IPagerAdapter(a, vp, dots, new ArrayList<>(Arrays.asList(null, new ViewPagerInfo("http://127.0.0.1:9/a.png", null, "a"),
				new ViewPagerInfo(null, R.drawable.logo, "b"), new ViewPagerInfo(null, R.drawable.logo, null))), 2000, p -> clicked[0] = p);
		vp.setAdapter(ad);
		assertEquals(3, ad.getCount());
		assertEquals(3, dots.getChildCount());
		FrameLayout box = new FrameLayout(a);
		// Pages are instantiated into a throwaway FrameLayout only so their views can be
		// inspected.
		View p0 = (View) ad.instantiateItem(box, 0), p1 = (View) ad.instantiateItem(box, 1);
		// Page 0 comes from a URL entry, so its local image view is hidden.
		assertEquals(View.GONE, p0.findViewById(R.id.item_local_viewpager_image).getVisibility());
		assertEquals(R.drawable.logo, res(p1.findViewById(R.id.item_local_viewpager_image)));
		p1.performClick();
		// Page 1 is built from the entry at index 2 of the given list (the leading null counts),
		// and that list index is what the click reports.
		assertEquals(2, clicked[0]);
		String seq = "";
		// Five samples 2000 ms apart give the bounce 0,1,2,1,0, and on each sample only the
		// current item's dot uses dot_select.
		for (int i = 0; i < 5; i++) {
			int c = vp.getCurrentItem();
			seq += c;
			for (int d = 0; d < 3; d++)
				assertEquals(d == c ? R.drawable.dot_select : R.drawable.dot_normal, res(dots.getChildAt(d)));
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		}
		assertEquals("01210", seq);
		a.finish(); // the closed page's banner stops
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		// The loop's last idle had already moved the pager to 1, and after finish the next 2000 ms
		// no longer advance it to 2.
		assertEquals(1, vp.getCurrentItem());
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, as the shadow reports it.
	 */
	static int res(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}
}
