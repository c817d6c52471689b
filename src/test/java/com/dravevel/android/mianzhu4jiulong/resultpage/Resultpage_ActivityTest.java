package com.dravevel.android.mianzhu4jiulong.resultpage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dravevel.ylh.frame.WebActivity;
import com.dravevel.android.mianzhu4jiulong.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class Resultpage_ActivityTest {
	WebActivity opener = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", "a.html")).setup().get();
	WebView first = InitMainApplication.NOWWebView;

	Resultpage_Activity open() {
		InitMainApplication.STATICMAP.put("Z_OPENED_NEWPAGE_WEBVIEW_HREF", "http://app.example/r.html");
		opener.startActivityForResult(new Intent(opener, Resultpage_Activity.class), 7);
		return Robolectric.buildActivity(Resultpage_Activity.class, shadowOf(opener).getNextStartedActivityForResult().intent)
				.setup().get();
	}

	@Test // job 9: it shows the page named in STATICMAP, takes the page's title (10000001), and 10000002 returns the text with 777770
	public void returnsText() {
		Resultpage_Activity r = open();
		WebView wv = r.findViewById(R.id.resultpage_page);
		assertEquals("http://app.example/r.html", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		shadowOf(getMainLooper()).idle();
		assertEquals(wv.getTitle(), "" + ((TextView) r.findViewById(z.com.dravevel.sample.zskuangjia.R.id.z_base_title)).getText());
		Message m = new Message();
		m.getData().putString("msg", "10000002");
		m.getData().putString("contents", "九龙山");
		((Handler) InitMainApplication.STATICMAP.get("handlersetO")).sendMessage(m);
		shadowOf(getMainLooper()).idle();
		assertTrue(r.isFinishing());
		assertEquals(777770, shadowOf(r).getResultCode());
		assertEquals("九龙山", shadowOf(r).getResultIntent().getStringExtra("txt"));
		assertSame(first, InitMainApplication.NOWWebView);
	}

	@Test // job 9: Back closes it and restores the opener's WebView as NOWWebView
	public void backRestoresWebView() {
		Resultpage_Activity r = open();
		assertNotSame(first, InitMainApplication.NOWWebView);
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(r.isFinishing());
		assertSame(first, InitMainApplication.NOWWebView);
	}
}
