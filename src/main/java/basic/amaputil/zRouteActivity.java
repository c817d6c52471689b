/*
 * Shows a car navigation web page from the last known position to the destination passed in the
 * Intent. The start comes from HelpMaps.getLastlatlng and the end from the endPoints extra, both
 * turned into URL parameters by lngLat.
 */
package basic.amaputil;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravevel.android.mianzhu4jiulong.helps_gdmap.HelpMaps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.jsfun.JsMain;
import z.com.systemutils.BaseActivity;

/**
 * 路线页面：从上一次定位的位置到 endPoints（"lat,lng"）、endAddr，显示高德的网页导航
 */
public class zRouteActivity extends BaseActivity {

	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.z_web_activity);
		setBaseInfo(getRouteTitle(), true, "", null);
		Bundle b = getIntent().getExtras();
		String endAddr = b.getString("endAddr", "终点");
		wv = (WebView) findViewById(R.id.z_web_page);
		JsMain.loadPage(wv, "http://uri.amap.com/navigation?from=" + lngLat(HelpMaps.getLastlatlng(), "我的位置")
				+ "&to=" + lngLat(b.getString("endPoints"), endAddr) + "&mode=car&callnative=0");
	}

	/**
	 * Subclasses override this to change the header text.
	 */
	protected String getRouteTitle() {
		return "路线";
	}

	/**
	 * "lat,lng" 和名称 变为高德网页的 "lng,lat,名称"
	 */
	private static String lngLat(String latlng, String name) {
		// Both inputs must be "lat,lng" with a comma. For example "30.5, 104.1" with name "A"
		// gives "104.1,30.5,A".
		String[] point = latlng.split(",");
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return point[1].trim() + "," + point[0].trim() + "," + name;
	}
}
