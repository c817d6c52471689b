/*
 * Tests JsMain_back.loadPagePhone, which shows pages through loadDataWithBaseURL and keeps their
 * HTML in the app database's CACHES table, keyed by URL. One test runs against a real local HTTP
 * server, so downloads finish on other threads; until polls a condition while draining the main
 * looper to wait for them. The other test fakes a lost mobile network and checks the cached
 * fallback, the error page, the toast, geolocation prompts and the loading flag in STATICMAP.
 */
package z.com.jsfun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import cn.dravevel.ylh.frame.WebActivity;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.SysUtils;
import z.test.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class JsMain_backTest {
	/**
	 * The field initializer builds and sets up a new activity for each test instance, so every
	 * test starts from a fresh a.html.
	 */
	WebView wv = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", "a.html")).setup().get()
			.findViewById(R.id.z_web_page);

	String shown() {
		// Reads the HTML from the latest loadDataWithBaseURL call; it throws if nothing has been
		// loaded that way yet.
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	static Map<String, Object> row(String url) {
		// Returns the cached HTML and time for one URL, plus the total row count of CACHES as n,
		// so tests can check that a reload updates a row instead of adding one.
		return SysUtils.dbdofind(InitMainApplication.getDB(), "select ckey,ctime,(select count(*) from CACHES) n from CACHES where curl=?",
				new String[] { url }, new String[] { "ckey", "ctime", "n" });
	}

	static void until(BooleanSupplier ok) throws Exception {
		// Waits at most 200 × 50 ms, about 10 s, idling the main looper each round so results
		// posted from worker threads are applied; fails if the condition never holds.
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(ok.getAsBoolean());
	}

	@Test // the first load fetches the page, shows it and keeps it in CACHES; a later load shows the copy at once and refreshes its row
	public void cachesServerPages() throws Exception {
		try (StubServerProcess s = new StubServerProcess()) {
			String url = s.url("/c.html"), page = "<title>/c.html</title>";
			JsMain_back.loadPagePhone(wv, url);
			// The stub page's title is its path, so a ckey containing it proves the downloaded
			// page reached the database.
			until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null && ("" + row(url).get("ckey")).contains(page));
			assertTrue(shown().contains(page));
			assertEquals(url, shadowOf(wv).getLastLoadDataWithBaseURL().baseUrl);
			// Marker values let the next load show "old" at once from the cache, and a changed
			// ctime then shows that the background refresh ran.
			SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(), "update CACHES set ckey='old',ctime='0'", new Object[0]);
			JsMain_back.loadPagePhone(wv, url);
			shadowOf(getMainLooper()).idle();
			assertEquals("old", shown());
			until(() -> !"0".equals(row(url).get("ctime")));
			assertTrue(("" + row(url).get("ckey")).contains(page));
			assertEquals("1", row(url).get("n"));
			// a page still downloading when another opens is not shown; ?CACHE=false refreshes the same row
			SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(), "update CACHES set ctime='0'", new Object[0]);
			// The "?CACHE=false" load updates the row of the bare url, so n stays 1; opening
			// a.html before that download ends keeps the fresh page from being shown.
			JsMain_back.loadPagePhone(wv, url + "?CACHE=false");
			JsMain_back.loadPagePhone(wv, "a.html");
			until(() -> !"0".equals(row(url).get("ctime")));
			shadowOf(getMainLooper()).idle();
			assertEquals("old", shown());
			assertEquals("1", row(url).get("n"));
		}
	}

	@Test // without network the cached copy shows and the screen is told (88888889); with no copy the error page shows and loading closes
	public void offline() {
		String url = "http://app.example/k.html?z_iscanzoom=1&k=1";
		// The cached copy's URL asks for zoom, and zoom must still apply when the content comes
		// from the cache.
		SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(), "insert into CACHES(ckey,curl,ctime) values (?,?,?)",
				new Object[] { "<p>kept</p>", url, "1" });
		ConnectivityManager cm = (ConnectivityManager) wv.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// Lets the app pick up the disconnected state set on the shadow ConnectivityManager before
		// the page loads.
		InitMainApplication.setNetBroad();
		JsMain_back.loadPagePhone(wv, url);
		shadowOf(getMainLooper()).idle();
		assertEquals("<p>kept</p>", shown());
		assertTrue(wv.getSettings().getBuiltInZoomControls());
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		// The loading box is opened first so the test can see the no-copy path clear
		// Z_LOADING_BEFOR_SHOW.
		HelpLoadingUtils.openLoading(0, 1);
		JsMain_back.loadPagePhone(wv, "http://app.example/none.html");
		shadowOf(getMainLooper()).idle();
		assertEquals(JsMainTest.ERR, shadowOf(wv).getLastLoadedUrl());
		assertNull(InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW"));
		StringBuilder geo = new StringBuilder();
		// other.example is answered with false and app.example with true.
		for (String o : new String[] { "http://other.example", "http://app.example" })
			shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt(o, (x, allow, r) -> geo.append(allow));
		assertEquals("falsetrue", geo.toString());
		// a local page finishing with a no-loading list keeps its loading box
		InitMainApplication.STATICMAP.put("Z_THIS_PAGE_NOTNEED_LOADING", "x.html");
		HelpLoadingUtils.openLoading(0, 1);
		JsMain_back.loadPagePhone(wv, "a.html");
		// The flag is read right after the progress callback, without draining the looper.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		assertNotNull(InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW"));
	}
}
