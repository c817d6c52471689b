/*
 * Robolectric tests of ProjectHelp's two upload helpers against a local stub server. Each helper
 * must show its dialog or alert, send the file, and pass the server's answer to the page by
 * loading a javascript: URL in the WebView. The file is then fetched back from the answer's URL
 * and compared byte for byte.
 */
package com.dravevel.android.mianzhu4jiulong;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import z.com.basic.StoreHelper;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;
import z.test.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class ProjectHelpTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own activity and WebView.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	WebView wv = new WebView(a);

	String page(int tries) throws Exception {
		// Polls every 50 ms, idling the main looper, until the web view has loaded a URL or the
		// tries run out; null means nothing was loaded.
		for (int i = 0; i < tries && shadowOf(wv).getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return shadowOf(wv).getLastLoadedUrl();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// pro_uploadonepic saves the bitmap, shows it with progress, uploads it, calls fun_z_returnOneofpic and closes the dialog
	@Test
	public void uploadPicture() throws Exception {
		InitMainApplication.RUNNINGContext = a;
		Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		try (StubServerProcess s = new StubServerProcess()) {
			ProjectHelp.pro_uploadonepic(b, s.url("/up"), wv);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertSame(b, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.z_upload_pic)).getDrawable()).getBitmap());
			assertEquals("正在上传中……", ((TextView) d.findViewById(R.id.z_upload_text)).getText().toString());
			// In this Java string, \\\\n matches a backslash followed by n, so the answer's line
			// breaks must arrive escaped. Group 1 is the URL up to its last slash and group 2 the
			// saved file name.
			Matcher m = Pattern.compile("javascript:fun_z_returnOneofpic\\('(.+/)(.+)\\\\nfield=file\\\\n'\\)").matcher(page(200));
			assertTrue(m.matches());
			// The copy kept under StoreHelper.getSDDir() must match what the server serves at the
			// reported URL.
			assertArrayEquals(Files.readAllBytes(new File(StoreHelper.getSDDir(), m.group(2)).toPath()),
					new URL(m.group(1) + m.group(2)).openStream().readAllBytes());
			assertEquals(100, ((ProgressBar) d.findViewById(R.id.z_upload_pb)).getProgress());
			assertEquals("100%", ((TextView) d.findViewById(R.id.z_upload_count)).getText().toString());
			assertFalse(d.isShowing());
		}
		ProjectHelp.pro_uploadonepic(b, " ", wv);
		assertEquals("上传地址不能为空", alert());
		// The last shown dialog is the alert, so the one before it is this call's upload dialog,
		// which must be closed again.
		assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
	}

	// uploadOnepic sends the file under its field with the params, calls fun_z_overuploadOneofpic with the answer escaped; a missing file only alerts
	@Test
	public void uploadFile() throws Exception {
		InitMainApplication.RUNNINGContext = a;
		File f = new File(a.getCacheDir(), "doc.txt");
		Files.write(f.toPath(), "héllo".getBytes("UTF-8"));
		ProjectHelp.uploadOnepic("http://127.0.0.1:1/", new File(a.getCacheDir(), "none"), "pic", "", wv);
		assertEquals("文件不存在或已上传，请重新选择", alert());
		// A missing file must load nothing over 20 tries, about one second.
		assertNull(page(20));
		try (StubServerProcess s = new StubServerProcess()) {
			ProjectHelp.uploadOnepic(s.url("/up"), f, "pic", "a=1&q=it's", wv);
			// The apostrophe in "it's" must reach the page as \' so it does not end the JavaScript
			// string early.
			Matcher m = Pattern.compile("javascript:fun_z_overuploadOneofpic\\('(.+)\\\\nfield=pic\\\\na=1\\\\nq=it\\\\'s\\\\n'\\)").matcher(page(200));
			assertTrue(m.matches());
			assertArrayEquals(Files.readAllBytes(f.toPath()), new URL(m.group(1)).openStream().readAllBytes());
		}
	}
}
