/*
 * Robolectric tests of WebActivity's intent flags, its Back handling and its load error page. Each
 * test builds the activity through open, passing the page URL and the two flags as the strings
 * "true" or "false".
 */
package cn.dravevel.ylh.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	static final String PAGE = "http://app.example/a.aspx";

	static WebActivity open(String top, String refresh) {
		return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", PAGE)
				.putExtra("isShowToTop", top).putExtra("isRefresh", refresh)).setup().get();
	}

	// pull to refresh only where isRefresh; the to-top button only where isShowToTop, taking the page to its top
	@Test
	public void refreshAndToTop() {
		// a has the to-top button and no refresh, and b the reverse, so each flag is checked in
		// both states.
		WebActivity a = open("true", "false"), b = open("false", "true");
		assertFalse(a.swipelayout.isEnabled());
		assertTrue(b.swipelayout.isEnabled());
		assertEquals(View.GONE, b.findViewById(R.id.z_web_totop).getVisibility());
		View top = a.findViewById(R.id.z_web_totop);
		assertEquals(View.VISIBLE, top.getVisibility());
		// Scrolling down first is what makes the click's reset to 0 visible.
		a.wv.scrollTo(0, 300);
		top.performClick();
		assertEquals(0, a.wv.getScrollY());
	}

	// Back goes back in the page's history, else closes and gives NOWWebView back to the page before
	@Test
	public void backInHistoryElseClose() {
		WebView before = new WebView(InitMainApplication.getContext());
		// Set before the activity starts, so the test can check that the same instance is restored
		// when the activity closes.
		InitMainApplication.NOWWebView = before;
		WebActivity a = open("false", "false");
		shadowOf(a.wv).setCanGoBack(true);
		back(a);
		assertEquals(1, shadowOf(a.wv).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(a.wv).setCanGoBack(false);
		back(a);
		assertTrue(a.isFinishing());
		assertSame(before, InitMainApplication.NOWWebView);
	}

	static void back(WebActivity a) {
		// Both key-down and key-up are sent, so the activity's Back handling runs whichever of the
		// two it acts on.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// a load error (999917 through "handlersetS") shows the local error page from the assets
	@Test
	public void loadErrorShowsLocalPage() throws Exception {
		WebActivity a = open("false", "false");
		shadowOf(a.wv).getWebViewClient().onReceivedError(a.wv, -2, "x", PAGE);
		// Idling the main looper lets posted work load the error page before the URL is read.
		shadowOf(getMainLooper()).idle();
		String u = shadowOf(a.wv).getLastLoadedUrl();
		assertEquals("file:///android_asset/web/zerrors/z_error.html", u);
		// Cutting the 22-character asset URL prefix leaves the asset path, and open throws if the
		// page is missing from the assets.
		a.getAssets().open(u.substring(22)).close();
	}
}
