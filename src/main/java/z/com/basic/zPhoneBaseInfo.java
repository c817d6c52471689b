/*
 * Static helpers around the device and app context: reading the telephony device id, detecting a
 * zh-TW locale, toggling, showing, hiding and querying the soft keyboard, checking Wi-Fi,
 * uploading a stored error log and cutting the path out of a URL. Most methods fetch system
 * services through InitMainApplication.getContext(), so that context must be ready before they
 * run; isWifi uses the Context passed to it instead.
 */
package z.com.basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.UploadImageListener;

/**
 * 跟手机相关操作类
 */

public class zPhoneBaseInfo {
	
	 
	 
	/** 获取手机标示 */
	public static String getDeviceID() {

		String deviceID = "";
		TelephonyManager tm = (TelephonyManager) InitMainApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);

		// With no telephony service the empty string is returned; otherwise getDeviceId's value is
		// passed through unchanged.
		if (tm != null) {
			deviceID = tm.getDeviceId();
		}
		return deviceID;

	}
	
	public static boolean isFanti_zi(){
    Locale locale = Locale.getDefault();
	// Only language zh together with country TW returns true, so zh-CN or zh-HK give false.
	if(locale != null && locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")){
		return true;
	}
	return false;
}

	/**
	 * 隐藏或显示软键盘
	 */
	public static void showOrHideInputMethod() {
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// No show flags plus HIDE_NOT_ALWAYS makes this flip the keyboard's current state rather
		// than force one.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断软键盘是否打开
	 */
	public static boolean isShowInputMethod() {
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() without a view reports whether any view is active for the input method, and
		// that is taken as the keyboard being open.
		boolean isOpen = imm.isActive();
		return isOpen;
	}

	/**
	 * 打开软键盘
	 */
	public static void showInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
		// hideInputMethod.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭软键盘
	 */
	public static void hideInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) InitMainApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of v selects which window's keyboard closes, so v must be attached to a
		// window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	
	
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	public static void uploadErrorLog() {
		try {
			File file=new File(StoreHelper.getSDDir()+"/errorLog/"+"error.txt");
			// Nothing is sent when no error.txt exists under the errorLog folder of
			// StoreHelper.getSDDir().
			if(file.exists()){
				// The configured versionappid is used when HelpUtils.isnotNull accepts it;
				// otherwise the literal default goes into the AppId parameter.
				String appId=HelpUtils.isnotNull(InitMainApplication.getValbyKey("versionappid"))?InitMainApplication.getValbyKey("versionappid"):"YOUR_APP_ID";

				new AsynPostFiles(InitMainApplication.getValbyKey("versionserver")+"appserives/Services.aspx", file,
						new UploadImageListener() {

							@Override
							public void uploadImageSuccess(String result) {

							    // The server reply is only logged; nothing else reacts to the
							    // upload result.
							    Log.e(result);
							}
						}, 11, InitMainApplication.getContext(),null,"content","Method=UploadBug&AppId="+appId,"").execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getUrlMethod(String url) {
		int webSplit =url.indexOf("/", url.indexOf("//")+2);
		String content=webSplit > -1 ? url.substring(webSplit) : "";
		Log.e(HelpUtils.isnotNull(content)?content.split("\\?")[0]:"");
		return HelpUtils.isnotNull(content)?content.split("\\?")[0]:"";
	}
}
