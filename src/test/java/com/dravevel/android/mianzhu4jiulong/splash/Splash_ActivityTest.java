/*
 * Checks the start-up work done by InitMainApplication: a project setting, three database tables,
 * shared preferences and a CrashHandler installed as the default handler. It then checks that
 * Splash_Activity requests GPS updates and that it starts HomeActivity and finishes only once 2.5
 * s have passed. The second test runs the application's onCreate again on the same database and
 * checks that existing rows and tables survive the restart. tableCount counts which of the three
 * expected tables exist.
 */
package com.dravevel.android.mianzhu4jiulong.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;

import com.dravevel.android.mianzhu4jiulong.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z.com.systemutils.CrashHandler;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class Splash_ActivityTest {

	// the Application's settings, tables, preferences and crash handler; the splash opens Home after 2.5 s.
	@Test
	public void startShowsHomeAfterSplash() {
		assertEquals("mianzhu4jiulong", InitMainApplication.getValbyKey("projectnamee"));
		// All three of CACHES, SHAREDATAALL and SOCKETDATAS must exist.
		assertEquals(3, tableCount());
		assertNotNull(InitMainApplication.SHAREPreferences);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		LocationManager lm = (LocationManager) splash.getSystemService(Context.LOCATION_SERVICE);
		// The splash registers a GPS location request as soon as it is set up.
		assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// At 2400 ms nothing has started yet; the next 100 ms brings the total to 2500 ms, so Home
		// must start at some point in (2400, 2500] ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	// a second start on the same files keeps the database and its tables.
	@Test
	public void secondStartWorks() {
		InitMainApplication app = (InitMainApplication) RuntimeEnvironment.getApplication();
		// This row must still be there after onCreate, which shows the restart does not drop or
		// recreate CACHES.
		InitMainApplication.getDB().execSQL("insert into CACHES(ckey,curl,ctime) values ('k','u','1')");
		// Cleared so that a non-null value afterwards proves the second onCreate set it again.
		InitMainApplication.TEMPFILECUT = null;
		app.onCreate();
		// initAll runs only when the database step did not throw
		assertNotNull(InitMainApplication.TEMPFILECUT);
		assertEquals(3, tableCount());
		Cursor c = InitMainApplication.getDB().rawQuery("select ckey from CACHES", null);
		assertEquals(1, c.getCount());
		c.close();
		// The restart leaves the exit flag in STATICMAP as FALSE.
		assertEquals(Boolean.FALSE, InitMainApplication.STATICMAP.get("Z_EXIT_Z_THIS_APPLICATION"));
	}

	private static int tableCount() {
		// sqlite_master lists the schema objects; filtering on the three names gives a count from
		// 0 to 3.
		Cursor c = InitMainApplication.getDB().rawQuery(
				"select name from sqlite_master where name in ('CACHES','SHAREDATAALL','SOCKETDATAS')", null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
