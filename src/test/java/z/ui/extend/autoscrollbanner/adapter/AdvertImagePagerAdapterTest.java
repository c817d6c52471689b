/*
 * Tests AdvertImagePagerAdapter with drawable ids and with URL strings. In infinite-loop mode
 * getCount becomes Integer.MAX_VALUE, and a position maps onto the list by modulo; a click reports
 * that mapped index, and destroyItem keeps the view so the next instantiateItem reuses it. URL
 * images go through Universal Image Loader.
 */
package z.ui.extend.autoscrollbanner.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class AdvertImagePagerAdapterTest {

	// local ids in an infinite loop show position % size, a click gives that position, a left view is reused; URLs go to UIL
	@Test
	public void loopClickReuseAndUrls() {
		Context c = RuntimeEnvironment.getApplication();
		FrameLayout box = new FrameLayout(c);
		int[] clicked = {-1};
		AdvertImagePagerAdapter ad = new AdvertImagePagerAdapter(c, new Integer[] {R.drawable.play_1, R.drawable.play_2, R.drawable.play_3});
		assertEquals(3, ad.getCount());
		ad.setInfiniteLoop(true).setOnBannerClickListener(p -> clicked[0] = p);
		assertEquals(Integer.MAX_VALUE, ad.getCount());
		// Position 7 with three images gives 7 % 3 = 1, the second drawable, play_2.
		ImageView v = (ImageView) ad.instantiateItem(box, 7);
		assertEquals(R.drawable.play_2, shadowOf(v.getDrawable()).getCreatedFromResId());
		v.performClick();
		assertEquals(1, clicked[0]);
		ad.destroyItem(box, 7, v);
		// The destroyed view comes back for position 8 and now shows 8 % 3 = 2, play_3.
		assertSame(v, ad.instantiateItem(box, 8));
		assertEquals(R.drawable.play_3, shadowOf(v.getDrawable()).getCreatedFromResId());
		v.performClick();
		assertEquals(2, clicked[0]);
		// Only the URI handed to the loader is checked, not any download.
		List<String> urls = List.of("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png");
		v = (ImageView) new AdvertImagePagerAdapter(c, urls).setInfiniteLoop(true).instantiateItem(box, 5);
		// Position 5 with two URLs gives 5 % 2 = 1, the second URL, followed by "_" in the
		// loader's key.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(v).startsWith(urls.get(1) + "_"));
	}
}
