/*
 * Robolectric tests of HelpMaps. The first test feeds simulated GPS fixes through the shadow
 * LocationManager and checks the lat/lng string and road name that HelpMaps stores for each fix.
 * It also checks that getLocationMappath leaves a single GPS request, and that no fix is stored
 * after HomeActivity has been set up and destroyed. The second test checks how "lat,lng" text is
 * parsed and that a marker icon is built from a drawable. Road shadows Geocoder so every reverse
 * lookup returns the list the test has set, and fix advances a shared clock so each fix is later
 * than the last.
 */
package com.dravevel.android.mianzhu4jiulong.helps_gdmap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.mianzhu4jiulong.HomeActivity;
import com.dravevel.android.mianzhu4jiulong.R;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpMapsTest.Road.class)
public class HelpMapsTest {

	/**
	 * Shadow of the application's LocationManager; simulateLocation on it hands fixes to the
	 * listeners the code under test has registered, and getLocationRequests shows what it asked
	 * for.
	 */
	ShadowLocationManager lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));

	// fixes land in STATICMAP with the Geocoder's road name; getLocationMappath keeps one request; Home's destroy stops it
	@Test
	public void fixesAreStored() {
		// State before any fix in this test: the default lat/lng string and an empty road name.
		assertEquals("0.0,0.0", HelpMaps.getLastlatlng());
		assertEquals("", HelpMaps.getLastPahtname());
		Address a = new Address(Locale.CHINA);
		a.setThoroughfare("九龙大道");
		Road.at = List.of(a);
		HelpMaps.setlntlat("", null);
		fix(31.2, 104.1);
		assertEquals("31.2,104.1", HelpMaps.getLastlatlng());
		assertEquals("九龙大道", HelpMaps.getLastPahtname());
		HelpMaps.getLocationMappath(HelpMaps.mALocation);
		// Calling getLocationMappath after a fix has already arrived must leave exactly one GPS
		// request, not add a second.
		assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// With an empty Geocoder answer, the next fix still updates the lat/lng, but the road name
		// becomes "".
		Road.at = List.of();
		fix(31.3, 104.2);
		assertEquals("31.3,104.2", HelpMaps.getLastlatlng());
		assertEquals("", HelpMaps.getLastPahtname());
		// After HomeActivity is set up and destroyed, the fix at 30,100 must leave the stored
		// value at the previous fix.
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		fix(30, 100);
		assertEquals("31.3,104.2", HelpMaps.getLastlatlng());
	}

	// getLatLngbyString reads "lat,lng" and throws on bad text; getMarkerPic makes a marker from a drawable
	@Test
	public void latLngAndMarker() {
		LatLng p = HelpMaps.getLatLngbyString("31.3,104.2");
		assertEquals(31.3, p.latitude, 0);
		assertEquals(104.2, p.longitude, 0);
		// "31.3" has no comma, so the split gives one element and reading the longitude at index 1
		// throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> HelpMaps.getLatLngbyString("31.3"));
		assertThrows(NumberFormatException.class, () -> HelpMaps.getLatLngbyString("x,104.2"));
		assertNotNull(HelpMaps.getMarkerPic(R.drawable.logo).getBitmap());
	}

	// ALocation makes a Geocoder per fix, so its answer is set here for all of them
	@Implements(Geocoder.class)
	public static class Road {
		/**
		 * Static because Robolectric makes a shadow for each Geocoder instance; the test sets it
		 * before each fix.
		 */
		static List<Address> at;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return at;
		}
	}

	/**
	 * Elapsed-realtime clock in nanoseconds, shared by every fix in one test.
	 */
	long t;

	void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// Each fix is stamped 3 s after the one before, so the first is at 3_000_000_000 ns and
		// the second at 6_000_000_000 ns.
		l.setElapsedRealtimeNanos(t += 3_000_000_000L);
		l.setLatitude(lat);
		l.setLongitude(lng);
		lm.simulateLocation(l);
		// Runs the callbacks posted to the main looper, so the fix has been handled before the
		// assertions read the stored values.
		shadowOf(getMainLooper()).idle();
	}
}
