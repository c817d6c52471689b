/*
 * Robolectric test of the route screens: a GPS fix simulated on the splash screen must reach the
 * home screen's route cell and the navigation helper, and each screen loads a map navigation URL
 * built from two points.
 */
package basic.amaputil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dravevel.android.mianzhu4jiulong.HomeActivity;
import com.dravevel.android.mianzhu4jiulong.R;
import com.dravevel.android.mianzhu4jiulong.helps_gdmap.HelpMaps;
import com.dravevel.android.mianzhu4jiulong.splash.Splash_Activity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zRouteActivityTest {

	// after a fix the home route cell shows the route from it to the scenic spot; openGuidRoat opens the navigation
	@Test
	public void routeFromLastFix() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(31.2);
		l.setLongitude(104.1);
		// The fix goes through the splash screen's shadow LocationManager, and idling the main
		// looper delivers it before the home screen is built.
		shadowOf(splash.getSystemService(LocationManager.class)).simulateLocation(l);
		shadowOf(getMainLooper()).idle();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_view22).performClick();
		String url = route(home, zRouteActivity.class, "路线");
		// Coordinates appear longitude first, so latitude 31.2 and longitude 104.1 give
		// from=104.1,31.2.
		assertTrue(url, url.startsWith("http://uri.amap.com/navigation?from=104.1,31.2,"));
		assertTrue(url, url.contains("&to=104.135279,31.407354," + URLEncoder.encode("九龙山乡村旅游景区", "utf-8") + "&"));
		HelpMaps.openGuidRoat(home, "31.3,104.2");
		// The string "31.3,104.2" comes out swapped as to=104.2,31.3, in the same longitude-first
		// order.
		assertTrue(route(home, zNaviRouteActivity.class, "导航").contains("&to=104.2,31.3,"));
	}

	/**
	 * Checks that the next started activity is cls, starts it from that intent, checks its title
	 * and returns the last URL its web view loaded.
	 */
	static String route(Activity from, Class<? extends zRouteActivity> cls, String title) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		zRouteActivity a = Robolectric.buildActivity(cls, i).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.z_base_title)).getText().toString());
		return shadowOf(a.wv).getLastLoadedUrl();
	}
}
