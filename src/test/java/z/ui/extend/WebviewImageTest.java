/*
 * Tests WebviewImage, a view holding one WebView child. setSrc loads an HTML image page only when
 * the view's tag equals the given tag, the source uses http:, https: or file:, and it differs from
 * the serverpath value; otherwise the placeholder asset page stays. A fifth argument adds a
 * fade-in of that many milliseconds. web() asserts the single child and returns its shadow.
 */
package z.ui.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class WebviewImageTest {
	WebviewImage w = new WebviewImage(RuntimeEnvironment.getApplication());

	ShadowWebView web() {
		assertEquals(1, w.getChildCount());
		return shadowOf((WebView) w.getChildAt(0));
	}

	// matching tag and http:/https:/file: path: the image page with radii, extra style, error picture, fade-in
	@Test
	public void imagePage() {
		w.setTag(7);
		// Extra CSS put in the temporary map must appear in the generated page.
		InitMainApplication.setTmpMap("Z_TEMP_OTHER_STYLE", "background:red;");
		// The first radius goes to both top corners and the second to both bottom corners, as the
		// first expected string shows.
		w.setSrc("https://h/p.png", "5px", "6px", 7, 300);
		String h = web().getLastLoadData().data;
		for (String s : new String[] { "border-top-left-radius:5px;border-top-right-radius:5px;border-bottom-right-radius:6px;border-bottom-left-radius:6px;",
				"background:red;", "this.src='file:///android_asset/error.png'", "src=\"https://h/p.png\"" })
			assertTrue(s, h.contains(s));
		assertEquals(300, w.getAnimation().getDuration());
		w.clearAnimation();
		// Setting errorpicurl replaces the asset error picture in the onerror handler.
		InitMainApplication.getProperties().put("errorpicurl", "http://h/e.png");
		// Without the duration argument no animation is set.
		w.setSrc("file:///s/a.jpg", "1px", "1px", 7);
		h = web().getLastLoadData().data;
		assertTrue(h.contains("this.src='http://h/e.png'") && h.contains("src=\"file:///s/a.jpg\""));
		assertNull(w.getAnimation());
	}

	// otherwise (no tag, other tag, other scheme, the server path) the placeholder stays; loadassets_page
	@Test
	public void placeholderAndAssets() {
		Object[][] cases = { { null, "http://h/p.png" }, { 8, "http://h/p.png" }, { 7, "ftp://h/p.png" },
				{ 7, InitMainApplication.getValbyKey("serverpath") } };
		for (Object[] c : cases) {
			w.setTag(c[0]);
			w.setSrc((String) c[1], "1px", "1px", 7, 100);
			assertEquals("file:///android_asset/web/zerrors/z_webviewImage.html", web().getLastLoadedUrl());
			// loadData was never called, so only the placeholder URL load has happened.
			assertNull(web().getLastLoadData());
		}
		assertNull(w.getAnimation());
		w.loadassets_page("a/b.html");
		assertEquals("file:///android_asset/web/a/b.html", web().getLastLoadedUrl());
	}
}
