/*
 * Checks that CrashHandler writes an uncaught exception's trace to errorLog/error.txt under
 * StoreHelper's directory and still passes it to the previous default handler, and that
 * zPhoneBaseInfo.uploadErrorLog then posts that file to versionserver. upload sets the app id,
 * starts the upload and polls the "z" log tag for the server's reply, which echoes the stored URL,
 * the file field and the form values.
 */
package z.com.systemutils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import z.com.basic.StoreHelper;
import z.com.basic.zPhoneBaseInfo;
import z.test.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	static String upload(String appId) throws Exception {
		// An empty app id makes the request carry the placeholder YOUR_APP_ID instead.
		InitMainApplication.getProperties().put("versionappid", appId);
		ShadowLog.clear();
		zPhoneBaseInfo.uploadErrorLog();
		// Polls for about 10 s and returns the first "z" log line containing field=content, or
		// null if no answer arrives.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("z"))
				if (l.msg.contains("field=content"))
					return l.msg;
		}
		return null;
	}

	// an uncaught exception goes to errorLog/error.txt and on to the previous handler; uploadErrorLog posts it
	@Test
	public void crashLog() throws Exception {
		File log = new File(StoreHelper.getSDDir(), "errorLog/error.txt");
		log.delete();
		InitMainApplication.getProperties().put("versionserver", "http://127.0.0.1:1/");
		// Running AsyncTask work on the calling thread lets uploadErrorLog finish before the next
		// assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowLog.clear();
		zPhoneBaseInfo.uploadErrorLog(); // no log yet: nothing is posted
		assertTrue(ShadowLog.getLogsForTag("z").isEmpty());
		Throwable[] handed = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Installed before init, so CrashHandler records this lambda as the previous handler and
		// the test can see the exception passed on.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		// Putting back the original handler also removes CrashHandler as the default for later
		// tests.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals("boom", handed[0].getMessage());
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: boom"));
		try (StubServerProcess s = new StubServerProcess()) {
			InitMainApplication.getProperties().put("versionserver", s.url("/"));
			String ans = upload("");
			assertTrue(ans, ans.endsWith("/uploads/error.txt\nfield=content\nMethod=UploadBug\nAppId=YOUR_APP_ID\n"));
			// The first reply line is the URL of the stored copy; downloading it proves the file's
			// content, not just its name, was sent.
			assertTrue(new String(new java.net.URL(ans.split("\n")[0]).openStream().readAllBytes()).contains("boom"));
			assertTrue(upload("42").endsWith("\nAppId=42\n"));
		}
	}
}
