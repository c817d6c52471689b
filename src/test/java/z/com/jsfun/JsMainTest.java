/*
 * Robolectric tests drive WebActivity's WebView by calling its shadow clients directly, then check
 * how URL query parameters, page titles, the loading dialog and load errors change the screen, and
 * how JsMain's static helpers load pages and clear web caches. open builds a fresh activity for
 * one URL and stores the activity and its WebView in fields, so open must run before page, vis,
 * title or loading. page replays the callbacks in the order a real WebView reports them, then
 * drains the main looper so that posted work runs before the assertions.
 */
package z.com.jsfun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dravevel.ylh.frame.WebActivity;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class JsMainTest {
	/**
	 * The local asset page expected after a failed load; JsMain_backTest reads it too.
	 */
	static final String ERR = "file:///android_asset/web/zerrors/z_error.html";
	WebActivity a;
	WebView wv;

	void open(String url) {
		// The "htmlUrl" extra is the page to open; setup() takes the activity through create,
		// start and resume, so the WebView already has its clients and JavaScript interfaces.
		a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", url)).setup().get();
		wv = a.findViewById(R.id.z_web_page);
	}

	// a link's page starts and finishes as the WebView would report it
	void page(String url, boolean finish) {
		// The override check comes first, as it would on a real WebView; its return value is not
		// used here.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
		wv.loadUrl(url);
		shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
		// With finish false the page stays mid-load, so a test can check the state before progress
		// reaches 100 or inject an error.
		if (finish)
			shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		shadowOf(getMainLooper()).idle();
	}

	int vis(int id) {
		return a.findViewById(id).getVisibility();
	}

	String title() {
		// Concatenating with "" turns the CharSequence into a String for assertEquals.
		return "" + ((TextView) a.findViewById(R.id.z_base_title)).getText();
	}

	static boolean loading() {
		// Only the latest dialog Robolectric recorded is checked, so any dialog opened after the
		// loading box would decide the result instead.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	@Test // a web page's URL drives zoom, title, back button and (after 600 ms) the head; the page closes the loading dialog
	public void pageParameters() {
		// The percent-encoded UTF-8 title parameter must come out decoded as "景区" in the head.
		String url = "http://app.example/p.html?z_iscanzoom=1&z_ishidhead=true&z_isheadback=false&z_pagetitle=%E6%99%AF%E5%8C%BA";
		open(url);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		assertTrue(shadowOf(wv).getJavascriptInterface("js") instanceof FunJavaScript);
		assertTrue(shadowOf(wv).getJavascriptInterface("phone") instanceof FunJavaScriptfunction);
		page(url, false);
		assertTrue(loading());
		assertEquals("景区", title());
		assertEquals(View.INVISIBLE, vis(R.id.z_base_back));
		assertTrue(wv.getSettings().getBuiltInZoomControls());
		// Waiting 500 ms and then 150 ms more straddles the 600 ms delay: the head is still
		// visible at 500 ms and gone by 650 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, vis(R.id.z_base_head));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals(View.GONE, vis(R.id.z_base_head));
		// the page's own title does not replace the URL's; on finish the saved head and back state comes back
		a.showHead(true);
		a.showBack(true);
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "other");
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		shadowOf(getMainLooper()).idle();
		assertEquals("景区", title());
		assertEquals(View.GONE, vis(R.id.z_base_head));
		assertEquals(View.INVISIBLE, vis(R.id.z_base_back));
		assertTrue(loading());
		// Finishing the page left the dialog open; only the JavaScript bridge's static close call
		// dismisses it.
		FunJavaScript.closeofAndroidofLoading();
		assertFalse(loading());
	}

	@Test // later pages' titles reach the head; Z_THIS_PAGE_NOTNEED_LOADING by page and domain; a load error shows the local error page
	public void titlesLoadingAndErrors() {
		open("a.html");
		assertEquals("file:///android_asset/web/a.html", shadowOf(wv).getLastLoadedUrl());
		page("http://app.example/t.html?z_pagetitle=T&z_iscanzoom=1", true);
		page("http://app.example/u.html?k=1", true);
		page("http://app.example/q.html?", true);
		// t.html asked for zoom, but the later pages without z_iscanzoom turned built-in zoom off
		// again.
		assertFalse(wv.getSettings().getBuiltInZoomControls());
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "景点");
		shadowOf(getMainLooper()).idle();
		assertEquals("景点", title());
		// This title is replaced by the fixed "景区导览" instead of being shown.
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "找不到网页");
		shadowOf(getMainLooper()).idle();
		assertEquals("景区导览", title());
		assertTrue(loading());
		// A page on another host closes the loading box and gets no "js" interface.
		page("http://other.example/o.html", true);
		assertFalse(loading());
		assertNull(shadowOf(wv).getJavascriptInterface("js"));
		// The setting is a comma-separated list of page names: c.html is not listed, so loading
		// shows, while b.html matches even with a path in its query.
		InitMainApplication.STATICMAP.put("Z_THIS_PAGE_NOTNEED_LOADING", "x.html,b.html");
		page("http://app.example/c.html", true);
		assertTrue(loading());
		assertNotNull(shadowOf(wv).getJavascriptInterface("js"));
		page("http://app.example/b.html?from=/a/c.html", true);
		assertFalse(loading());
		// Listing a host turns loading off for every page on that host.
		InitMainApplication.STATICMAP.put("Z_THIS_PAGE_NOTNEED_LOADING", "app.example");
		page("http://app.example/d.html", true);
		assertFalse(loading());
		page("http://app.example/e.html", false);
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "down", "http://app.example/e.html");
		shadowOf(getMainLooper()).idle();
		assertEquals(ERR, shadowOf(wv).getLastLoadedUrl());
		assertFalse(loading());
	}

	@Test // loadPageWebviewImage loads local and linked pages in place; clearWebViewCache removes cache folders and databases
	public void imagePagesAndCache() throws Exception {
		// An application context and a standalone WebView are used, so no activity is involved.
		Context c = InitMainApplication.getContext();
		WebView w = new WebView(c);
		JsMain.loadPageWebviewImage(w, "zerrors/z_webviewImage.html");
		assertEquals("file:///android_asset/web/zerrors/z_webviewImage.html", shadowOf(w).getLastLoadedUrl());
		assertTrue(w.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(w).getJavascriptInterface("phone"));
		// The image WebView's client returns true and loads the link itself in the same view.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://app.example/i.html"));
		assertEquals("http://app.example/i.html", shadowOf(w).getLastLoadedUrl());
		JsMain.loadPageWebviewImage(w, "https://h/i.html");
		assertEquals("https://h/i.html", shadowOf(w).getLastLoadedUrl());
		JsMain.loadPage(w, "https://h/s.html");
		assertEquals("https://h/s.html", shadowOf(w).getLastLoadedUrl());
		// Files in subfolders of both the cache and files directories show that clearing removes
		// non-empty nested folders.
		File f = new File(c.getCacheDir(), "webviewCache/x/f"), g = new File(c.getFilesDir(), "webcache/g");
		f.getParentFile().mkdirs();
		g.getParentFile().mkdirs();
		assertTrue(f.createNewFile() && g.createNewFile());
		// Mode 0 is a private database; it exists only so the test can see clearWebViewCache
		// delete it.
		c.openOrCreateDatabase("webviewCache.db", 0, null).close();
		JsMain.clearWebViewCache();
		assertFalse(new File(c.getCacheDir(), "webviewCache").exists());
		assertFalse(g.getParentFile().exists());
		assertFalse(c.getDatabasePath("webviewCache.db").exists());
	}
}
