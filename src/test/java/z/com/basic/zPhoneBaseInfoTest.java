/*
 * Tests zPhoneBaseInfo against Robolectric shadows. It covers reading the device id once the
 * phone-state permission is granted, detecting Wi-Fi as the Wi-Fi NetworkInfo switches between
 * connected and disconnected, showing, hiding and toggling the soft keyboard, and taking the path
 * from a URL. A second test checks that the traditional-Chinese flag depends on both the language
 * and the country of the default locale.
 */
package z.com.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class zPhoneBaseInfoTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Installs a Wi-Fi NetworkInfo in the given state, marked connected only when that state is
	 * CONNECTED.
	 */
	void wifi(NetworkInfo.DetailedState s) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(s, ConnectivityManager.TYPE_WIFI, 0, true, s == NetworkInfo.DetailedState.CONNECTED));
	}

	// device id, Wi-Fi, the input-method calls, the URL's method path
	@Test
	public void phoneInfo() {
		// Granted first, so the device id set on the TelephonyManager shadow can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860001");
		assertEquals("860001", zPhoneBaseInfo.getDeviceID());
		wifi(NetworkInfo.DetailedState.CONNECTED);
		assertTrue(zPhoneBaseInfo.isWifi(app));
		wifi(NetworkInfo.DetailedState.DISCONNECTED);
		assertFalse(zPhoneBaseInfo.isWifi(app));
		ShadowInputMethodManager imm = shadowOf(app.getSystemService(InputMethodManager.class));
		View v = new View(app);
		zPhoneBaseInfo.showInputMethod(v);
		assertTrue(imm.isSoftInputVisible());
		zPhoneBaseInfo.hideInputMethod(v);
		assertFalse(imm.isSoftInputVisible());
		// After the hide, the toggle must make the soft input visible again.
		zPhoneBaseInfo.showOrHideInputMethod();
		assertTrue(imm.isSoftInputVisible());
		assertEquals("/c/d.aspx", zPhoneBaseInfo.getUrlMethod("http://a.b/c/d.aspx?x=1"));
	}

	// isFanti_zi only for zh-TW
	@Test
	public void fantiOnlyZhTw() {
		// The default locale is saved and restored in finally, so later tests see the locale they
		// started with.
		Locale old = Locale.getDefault();
		try {
			String r = "";
			// zh-TW gives true, while zh-CN (same language) and en-TW (same country) both give
			// false.
			for (Locale l : new Locale[] { Locale.TAIWAN, Locale.CHINA, new Locale("en", "TW") }) {
				Locale.setDefault(l);
				r += zPhoneBaseInfo.isFanti_zi();
			}
			assertEquals("truefalsefalse", r);
		} finally {
			Locale.setDefault(old);
		}
	}
}
