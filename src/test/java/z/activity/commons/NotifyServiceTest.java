/*
 * Tests the notification services NotifyService, NotifyService_back12_2 and NotifyWebService, each
 * started with an intent from msg. Posted notifications are read back through the shadow
 * NotificationManager by inflating their RemoteViews into real views. The tests cover a count that
 * rises per id, pictures fetched from a stub server, bad ids, merging by message type, and closing
 * through the STOPOFSERVERNOTIFY broadcast and PhoneUtils. The before-each step clears a static
 * flag, because it would otherwise carry over between tests.
 */
package z.activity.commons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.dravevel.android.mianzhu4jiulong.HomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.*;
import z.test.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

	@Before
	public void reset() {
		InitMainApplication.ISREGISTSOCKETBOARD = false; // process-wide, outlives the test's application
	}

	/**
	 * Every extra is derived from the title so assertions can tell messages apart: for "B" the
	 * message is "mB", params "pB" and msgoftype "TB".
	 */
	static Intent msg(Class<?> c, String id, String title, String pic) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("message", "m" + title).putExtra("title", title)
				.putExtra("picurl", pic).putExtra("params", "p" + title).putExtra("notification_id", id)
				.putExtra("classpackage", HomeActivity.class.getName()).putExtra("msgoftype", "T" + title.charAt(0));
	}

	/**
	 * Creates the service and delivers one start with startId 1; the controller it returns lets
	 * later intents reach the same instance.
	 */
	static <T extends Service> ServiceController<T> start(Class<T> c, String id, String title, String pic) {
		return Robolectric.buildService(c, msg(c, id, title, pic)).create().startCommand(0, 1);
	}

	<V> V view(int id, int view) {
		// apply inflates the notification's RemoteViews so real views can be read; the unchecked
		// cast takes the view type the caller asks for.
		return (V) shadowOf(nm).getNotification(id).contentView.apply(app, null).findViewById(view);
	}

	String text(int id, int view) {
		return this.<TextView>view(id, view).getText().toString();
	}

	Bitmap pic(int id) {
		// The notification image must be backed by a BitmapDrawable for its bitmap to be compared
		// by identity.
		return ((BitmapDrawable) this.<ImageView>view(id, R.id.z_notificationImage).getDrawable()).getBitmap();
	}

	// NotifyService and NotifyService_back12_2 post per id with a rising count; the tap opens classpackage with params
	@Test
	public void notifyService() {
		int id = 5;
		// Both classes get the same checks under their own ids, 5 and 6, so each leaves a separate
		// notification.
		for (Class<? extends Service> c : new Class[] { NotifyService.class, NotifyService_back12_2.class }) {
			ServiceController<? extends Service> sc = start(c, "" + id, "A", "");
			assertEquals("A", text(id, R.id.z_notificationMessage));
			assertEquals("mA", text(id, R.id.z_notificationMessagecontent));
			assertEquals("1", text(id, R.id.z_notificationMessage_count));
			// The time field has two digits, a dash, two digits, a space and then hh:mm.
			assertTrue(text(id, R.id.z_notificationtime).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
			// An empty picurl gives the shared default bitmap instance itself.
			assertSame(InitMainApplication.getDefaultbitmap(), pic(id));
			// A second start with the same id replaces the title and raises the count to 2 on the
			// same notification.
			sc.withIntent(msg(c, "" + id, "B", "")).startCommand(0, 2);
			assertEquals("B", text(id, R.id.z_notificationMessage));
			assertEquals("2", text(id, R.id.z_notificationMessage_count));
			// The tap intent opens classpackage and carries the params of the latest message.
			Intent tap = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
			assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
			assertEquals("pB", tap.getStringExtra("params"));
			sc.destroy();
			id++;
		}
		// Destroying the services leaves both notifications, one for id 5 and one for id 6.
		assertEquals(2, shadowOf(nm).size());
	}

	// the picture comes from picurl, the default bitmap when it cannot be fetched
	@Test
	public void picture() throws Exception {
		try (StubServerProcess s = new StubServerProcess()) {
			start(NotifyService.class, "1", "A", s.url("/pic.png"));
			start(NotifyService.class, "2", "B", s.url("/uploads/none.png"));
			// The pictures are fetched asynchronously, so this polls up to 200 times 50 ms (10 s),
			// idling the looper, until both notifications are posted.
			for (int i = 0; i < 200 && shadowOf(nm).size() < 2; i++) {
				Thread.sleep(50);
				shadowOf(getMainLooper()).idle();
			}
		}
		assertNotNull(pic(1));
		assertNotSame(InitMainApplication.getDefaultbitmap(), pic(1));
		// The missing path on the stub server falls back to the default bitmap.
		assertSame(InitMainApplication.getDefaultbitmap(), pic(2));
	}

	// a missing or non-numeric notification_id posts nothing and does not crash
	@Test
	public void badId() {
		// "x" cannot be parsed as an id, and the next start has no id at all; neither may post a
		// notification.
		start(NotifyService.class, "x", "A", "");
		Robolectric.buildService(NotifyService.class, msg(NotifyService.class, "1", "A", "").putExtra("notification_id", (String) null)).create().startCommand(0, 1);
		assertEquals(0, shadowOf(nm).size());
	}

	// NotifyWebService merges by msgoftype under id HelpUtils.getSfromI(type)
	@Test
	public void webMerges() {
		// A1 and A2 share type "TA" and B1 has "TB", which gives two notifications: TA with count
		// 2 and A2's title, and TB with count 1.
		ServiceController<NotifyWebService> sc = start(NotifyWebService.class, "1", "A1", "");
		sc.withIntent(msg(NotifyWebService.class, "2", "A2", "")).startCommand(0, 2);
		sc.withIntent(msg(NotifyWebService.class, "3", "B1", "")).startCommand(0, 3);
		assertEquals(2, shadowOf(nm).size());
		assertEquals("A2", text(HelpUtils.getSfromI("TA"), R.id.z_notificationMessage));
		assertEquals("2", text(HelpUtils.getSfromI("TA"), R.id.z_notificationMessage_count));
		assertEquals("1", text(HelpUtils.getSfromI("TB"), R.id.z_notificationMessage_count));
	}

	// STOPOFSERVERNOTIFY cmd=close stops the services (NotifyService also clears the activities); clearSocketcount clears one
	@Test
	public void closeAndClear() {
		// A plain activity is registered in allACTIVITY so the close command can be seen finishing
		// it.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		InitMainApplication.allACTIVITY.add(a);
		ServiceController<NotifyService> sc = start(NotifyService.class, "1", "A", "");
		sc.withIntent(msg(NotifyService.class, "2", "B", "")).startCommand(0, 2);
		// A command other than "close" leaves the service running.
		app.sendBroadcast(new Intent("STOPOFSERVERNOTIFY").putExtra("cmd", "open"));
		shadowOf(getMainLooper()).idle();
		assertFalse(shadowOf(sc.get()).isStoppedBySelf());
		app.sendBroadcast(new Intent("STOPOFSERVERNOTIFY").putExtra("cmd", "close"));
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
		assertTrue(a.isFinishing());
		sc.destroy();
		// A NotifyWebService is started after NotifyService is destroyed, so only the web service
		// is running when closeApp is called.
		ServiceController<NotifyWebService> web = start(NotifyWebService.class, "3", "C", "");
		PhoneUtils.closeApp();
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(web.get()).isStoppedBySelf());
		// Only notification 1 is cleared; notification 2 must remain.
		PhoneUtils.clearSocketcount(1);
		assertNull(shadowOf(nm).getNotification(1));
		assertNotNull(shadowOf(nm).getNotification(2));
	}
}
