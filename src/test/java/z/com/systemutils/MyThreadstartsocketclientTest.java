/*
 * Checks the push path from a socket server to notifications. With opensocket set, initSocket
 * connects to the stub's socket port; each JSON line pushed arrives as a started NotifyService
 * intent, and running that service posts a notification. A broadcast with the web action starts
 * NotifyWebService instead. nextService polls Robolectric's record of started services, draining
 * the main looper, for about 5 s.
 */
package z.com.systemutils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z.activity.commons.NotifyService;
import z.activity.commons.NotifyWebService;
import z.com.dravevel.sample.zskuangjia.R;
import z.test.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class MyThreadstartsocketclientTest {
	Application app = RuntimeEnvironment.getApplication();

	Intent nextService() throws Exception {
		Intent it = null;
		for (int i = 0; i < 100 && (it = shadowOf(app).getNextStartedService()) == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return it;
	}

	// with opensocket=1 each pushed line becomes a notification; a malformed line is dropped; the web broadcast reaches NotifyWebService
	@Test
	public void push() throws Exception {
		InitMainApplication.ISREGISTSOCKETBOARD = false;
		String line = "{'message':'hi','title':'T','notification_id':'7','classpackage':'z.com.systemutils.BaseActivity','msgoftype':'W'}";
		try (StubServerProcess s = new StubServerProcess()) {
			InitMainApplication.getProperties().put("opensocket", "1");
			InitMainApplication.getProperties().put("socketport", "" + s.socketPort);
			InitMainApplication.initSocket();
			// An empty push sends nothing but reports the client count, so looping until "sent 1"
			// waits up to about 5 s for the app's socket to connect.
			for (int i = 0; i < 100 && !s.push("").equals("sent 1"); i++)
				Thread.sleep(50);
			// The malformed line comes first in the same push, yet only one service start follows:
			// it is dropped without stopping the reader.
			s.push("not json\n" + line);
			Intent it = nextService();
			assertEquals(NotifyService.class.getName(), it.getComponent().getClassName());
			// startCommand with flags 0 and start id 1 runs the service's handling of the intent,
			// which posts the notification.
			Robolectric.buildService(NotifyService.class, it).create().startCommand(0, 1);
			NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
			// notification_id "7" becomes the notification id, and the title is shown in the
			// custom view's message text.
			assertEquals("T", ((TextView) shadowOf(nm).getNotification(7).contentView.apply(app, null)
					.findViewById(R.id.z_notificationMessage)).getText().toString());
			// The two pushed lines produced exactly one service start.
			assertNull(shadowOf(app).getNextStartedService());
			s.push(line.replace("hi", "again"));
			assertEquals("again", nextService().getStringExtra("message"));
		}
		// Sent after the stub server is closed, so this start comes from the broadcast receiver,
		// not the socket.
		app.sendBroadcast(new Intent("z.com.systemutils.webOfsocketBoard").putExtra("data", line));
		Intent it = nextService();
		assertEquals(NotifyWebService.class.getName(), it.getComponent().getClassName());
		assertEquals("W", it.getStringExtra("msgoftype"));
	}
}
