/*
 * Registers for location updates from every enabled provider, GPS and network, through the system
 * LocationManager, and forwards each fix to the caller's Handler. The constructor calls
 * initLocation right away, so updates start as soon as the object exists. deActivate unregisters
 * the same listener. Each fix becomes a message with what 963, an AMapLocation payload and a
 * Bundle key nowpath that holds the street name found by getPathName.
 */
package basic.amaputil;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import java.util.List;

/**
 * 定位：用系统的 LocationManager 取位置，每次定位结果以 what=963 交给 handler
 */
public class ALocation implements LocationListener {

	private LocationManager locationManager;
	private Context mContext;
	private Handler mHandler;

	public ALocation(Context context, String mode, Handler handler) {
		mContext = context;
		mHandler = handler;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		initLocation(mode);
	}

	/**
	 * 发起定位
	 */
	public void initLocation(String mode) {
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (locationManager.isProviderEnabled(provider)) {
					// Asks for at most one update every 2000 ms, and only after 10 m of movement.
					// When both providers are enabled, this one listener gets fixes from each of
					// them.
					locationManager.requestLocationUpdates(provider, 2000, 10, this);
				}
			}
		} catch (SecurityException e) {
			// Without location permission the exception is only printed, and no updates arrive.
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 */
	public void deActivate() {
		// Removes this listener from every provider it was registered with.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		Message msg = mHandler.obtainMessage(963, new AMapLocation(location));
		Bundle data = new Bundle();
		// Reverse geocoding finishes before the message is sent, so the handler gets the street
		// name together with the fix.
		data.putString("nowpath", getPathName(location));
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * 定位点所在的路名，没有时为 ""
	 */
	private String getPathName(Location location) {
		try {
			// Asks for at most one address. A failure, an empty result or an address without a
			// thoroughfare all give an empty string.
			List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getThoroughfare() != null) {
				return addresses.get(0).getThoroughfare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
