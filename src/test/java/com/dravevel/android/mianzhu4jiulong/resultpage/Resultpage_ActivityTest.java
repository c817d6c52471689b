/*
 * Tests Resultpage_Activity as a page opens it through FunJavaScriptfunction.openOfresultpage.
 * open() captures the intent that the opener started for a result and builds the activity from
 * that intent. The tests check the URL it loads and the title it copies. They also check that
 * returned text reaches the opener's WebView as an escaped javascript call, and that
 * InitMainApplication.NOWWebView goes back to the opener's WebView when the page returns or Back
 * is pressed.
 */
package com.dravevel.android.mianzhu4jiulong.resultpage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dravevel.ylh.frame.WebActivity;
import com.dravevel.android.mianzhu4jiulong.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class Resultpage_ActivityTest {
	/**
	 * A set-up WebActivity stands as the opener; each test gets a new one, because the fields are
	 * initialised per test instance.
	 */
	WebActivity opener = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", "a.html")).setup().get();
	/**
	 * Read right after the opener is set up, so it holds the opener's WebView, which the
	 * assertions later compare against.
	 */
	WebView first = InitMainApplication.NOWWebView;
	Intent started;

	Resultpage_Activity open() {
		FunJavaScriptfunction.openOfresultpage("http://app.example/r.html");
		// The started intent is kept so the result can be routed back to the opener with
		// receiveResult.
		started = shadowOf(opener).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Resultpage_Activity.class, started).setup().get();
	}

	@Test // a page opens it for the page it names, it takes that page's title (10000001), and 10000002 returns the text to the opener's page
	public void returnsText() {
		Resultpage_Activity r = open();
		WebView wv = r.findViewById(R.id.resultpage_page);
		assertEquals("http://app.example/r.html", shadowOf(wv).getLastLoadedUrl());
		// The title is only read once progress reaches 100; idling then runs the posted update
		// before the header text is compared.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		shadowOf(getMainLooper()).idle();
		assertEquals(wv.getTitle(), "" + ((TextView) r.findViewById(z.com.dravevel.sample.zskuangjia.R.id.z_base_title)).getText());
		FunJavaScriptfunction.returnOfresultpage("it's");
		shadowOf(getMainLooper()).idle();
		assertTrue(r.isFinishing());
		assertSame(first, InitMainApplication.NOWWebView);
		// Robolectric does not deliver activity results by itself, so the finished page's result
		// code and intent are handed to the opener here.
		shadowOf(opener).receiveResult(started, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		// The apostrophe is escaped inside the single-quoted JavaScript argument: "it's" becomes
		// 'it\'s'.
		assertEquals("javascript:fun_z_returnOfresultpage('it\\'s')", shadowOf(first).getLastLoadedUrl());
	}

	@Test // Back closes it and restores the opener's WebView as NOWWebView
	public void backRestoresWebView() {
		Resultpage_Activity r = open();
		// While the result page is open, NOWWebView points at its own WebView and not at the
		// opener's.
		assertNotSame(first, InitMainApplication.NOWWebView);
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(r.isFinishing());
		assertSame(first, InitMainApplication.NOWWebView);
	}
}
