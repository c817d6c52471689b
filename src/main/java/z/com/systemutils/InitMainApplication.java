/*
 * An Android Application subclass that sets up shared static state when the process starts. It
 * reads key/value settings from a bundled properties resource, opens a SQLite database named after
 * the "projectnamee" setting, and tracks connectivity through a broadcast receiver. It can also
 * start a socket client thread. onCreate runs CrashHandler.init, then initfunc, then reads the
 * package version and opens shared preferences. tmpMap, STATICMAP, allACTIVITY, the context and
 * the database stay null until initfunc runs, so other classes should read this state only after
 * that.
 */
package z.com.systemutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import z.com.basic.Log;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.Thread.SocketClient;

public class InitMainApplication extends Application {

	/**
	 * Assigned in onCreate after initfunc, so it is null until then.
	 */
	public static SharedPreferences SHAREPreferences;

	/**
	 * Stays "nil" if the package lookup in onCreate fails.
	 */
	private static String localVersion = "nil";
	private static int defaultofpic = 0;
	private static Context selfcontext = null;
	private static SQLiteDatabase db = null;
	/**
	 * Starts true and is rewritten by setNetBroad whenever connectivity changes.
	 */
	private static boolean haveNet = true;
	private static Bitmap defaultbitmap;
	private static Map<String, String> propertiesmap = new HashMap<String, String>();
	public static SocketClient socketclient = null;
	public static String nowactivity = "";
	public static Context RUNNINGContext = null;
	public static List<Activity> allACTIVITY = null;
	public static boolean ISREGISTSOCKETBOARD = false;
	public static WebView UPWebView = null;
	public static WebView NOWWebView = null;
	public static WebView WAPWEBView = null;
	public static  File TEMPFILECUT=null;
	public static long STARTTIME=0;
	private static int loading3color=0xff080287;
	
	/**
	 * One-shot handoff store created in initfunc; setTmpMap called before that throws
	 * NullPointerException.
	 */
	private static Map<String,Object> tmpMap=null;
	public static Map<String,Object> STATICMAP=null;
	
	
	/**
	 * The key is stored untrimmed while getTmpMap looks up the trimmed key, so only keys without
	 * surrounding spaces can be read back.
	 */
	public static void setTmpMap(String key,Object obj){
		tmpMap.put(key, obj);
	}
	
	/**
	 * The value is removed on read, so a second call with the same key returns null.
	 */
	public static Object getTmpMap(String key){
		Object res=null;
		if(tmpMap.get(key.trim())!=null){
		res=tmpMap.get(key.trim());
		tmpMap.remove(key.trim());
		}
		return res;
	}

	public static Context getContext() {
		return selfcontext;
	}

	public static String getLocationversion() {
		return localVersion;
	}

	public static int getDefaultofpic() {
		return defaultofpic;
	}

	public static void setDefaultofpic(int defaultint) {
		defaultofpic = defaultint;
	}

	public static SQLiteDatabase getDB() {
		return db;
	}
	/**
	 ***************************************************************************** 
	 * 获取加载框第三层的色值
	 * 
	 * @return
	 ***************************************************************************** 
	 */
	public static int getLoading3color(){
		return loading3color;
	}
	/**
	 **********************************************
	 * 设置加载框第三层的色值
	 * @param color
	 **********************************************
	 */
	public static void setLoading3color(int color){
		loading3color=color;
	}
	
	public static SocketClient getSocketclient() {
		return socketclient;
	}

	public static boolean gethaveNet() {
		return haveNet;
	}

	public static Map<String, String> getProperties() {
		return propertiesmap;
	}

	public static Bitmap getDefaultbitmap() {
		return defaultbitmap;
	}

	public static void setDefaultbitmap(Bitmap bmap) {
		defaultbitmap = bmap;
	}
	

	public static String getNowclass() {
		return nowactivity;
	}

	/**
	 * The maps and activity list are created before the try block, so they exist even if a later
	 * step throws. Properties must load before dbcreate because the database name comes from them.
	 * Any exception skips the remaining steps inside the try, but initothers still runs.
	 */
	public static void initfunc(Context context) {
		selfcontext = context;
		RUNNINGContext = selfcontext;
		tmpMap=new HashMap<String,Object>();

		STATICMAP=new HashMap<String,Object>();
		STATICMAP.put("Z_EXIT_Z_THIS_APPLICATION", false);
		allACTIVITY = new ArrayList<Activity>();
		try {
			/**
			 * 初始化 所有参数
			 */
			inintProperties();
			/**
			 * 初始化 缓存 数据表建
			 */
			String creatsharetable = "CREATE TABLE SHAREDATAALL(id INTEGER PRIMARY KEY AUTOINCREMENT,contexttext varchar(2000),stime varchar(20))";
			String creatsocketdatatable = "CREATE TABLE SOCKETDATAS(id INTEGER PRIMARY KEY AUTOINCREMENT,senddata varchar(2000),sendtime varchar(20))";
			// The file is "<projectnamee>.db". If that key is missing, trim() throws
			// NullPointerException, the catch below handles it, and db stays null.
			db = SysUtils.dbcreate(
					context,
					propertiesmap.get("projectnamee").trim() + ".db",
					new String[] {
							"CREATE TABLE CACHES(id INTEGER PRIMARY KEY AUTOINCREMENT,ckey varchar(50000),curl varchar(1000),ctime varchar(20))",
							creatsharetable, creatsocketdatatable });

			System.out.println("数据库和表初始化成功");
			/**
			 * 初始化 网络状态 监听
			 */

			haveNet = gethaveNet(context);
			// Re-checks connectivity on every CONNECTIVITY_ACTION broadcast, so haveNet follows
			// later changes, not just the value read above.
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					setNetBroad();
				}
			}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

			defaultbitmap = PhoneUtils.readBitMap(context, R.drawable.z_defaultpic);
			/**
			 * 初始化 socket状态监听
			 */
			initSocket();
			/**
			 * 初始化 系统 其他配置
			 */
			initAll();

		} catch (Exception e) {
			System.out.println("初始化未能全部完成!");
			e.printStackTrace();
		}
		initothers();
	}


	@SuppressLint("NewApi")
	public static void inintProperties() throws IOException {

		Properties prop = new Properties();

		// A missing resource yields null here, and the reader construction below then throws
		// NullPointerException out of this method.
		InputStream in = InitMainApplication.class
				.getResourceAsStream("/assets/sets.properties");

		BufferedReader bf = new BufferedReader(new InputStreamReader(in));

		// 加载属性列表
		try {
			prop.load(bf);
		} finally {
			bf.close();
		}

		Iterator<Map.Entry<Object, Object>> it = prop.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<Object, Object> entry = it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			String value1 = new String(value.toString().getBytes("utf-8"));
			// Keys and values are trimmed, so "opensocket = 1 " is stored as key "opensocket" with
			// value "1".
			propertiesmap.put(key.toString().trim(), value1.trim());
		}

	}

	/**
	 * Creates the cache folder <SD path>/<projectnamee> and the cutephoto.jpg file inside it. If
	 * the key is missing, string concatenation inserts the text "null" as the folder name.
	 */
	public static void initAll() throws IOException {
		String projectname = InitMainApplication.getProperties().get(
				"projectnamee");
		/**
		 * 判断 缓存 总文件夹
		 */
		String allcacheurl = SysUtils.getSDPath() + File.separator
				+ projectname;
		HelpUtils.isFilemak(allcacheurl);
		
		
		String filepathname=SysUtils.getSDPath() + File.separator
				+ projectname+ File.separator
				+"cutephoto.jpg";
		TEMPFILECUT= HelpUtils.createFile(filepathname);

	}

	/**
	 * The web-socket receiver is registered unconditionally. The socket thread and its receiver
	 * start only when "opensocket" is exactly "1"; a missing key gives "" and leaves it off. The
	 * runnable receives socketclient as it is at this moment, null on first start.
	 */
	public static void initSocket() {

		registerBoradwebsocketReceiver(selfcontext);
		String tmp = getValbyKey("opensocket").trim();
		boolean isopen = tmp.equals("1");
		try {
			if (isopen) {
				System.out.println("正在开启socket！");
				try {
					Runnable socketClientRunnable = new MyThreadstartsocketclient(
							socketclient, getValbyKey("socketip"),
							getValbyKey("socketport"), selfcontext);
					new Thread(socketClientRunnable).start();
				} catch (Exception e) {
					System.out.println("socket开启失败！");
				}

				registerBoradsocketReceiver(selfcontext);

				System.out.println("socket广播监听开启成功！");
			}
		} catch (Exception e) {
			System.out.println("socket广播监听开启失败！");
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns "" when the key is absent, because the NullPointerException from trim() is
	 * swallowed. It also returns "" when the map is null; otherwise it returns the trimmed value.
	 */
	public static String getValbyKey(String key){
		String vall="";
		try {
			if(propertiesmap!=null){
			vall=propertiesmap.get(key.trim()).trim();
			}
		} catch (Exception e) {
		}
		return vall; 
	}

	/**
	 * Driven by the connectivity receiver registered in initfunc.
	 */
	public static void setNetBroad() {
		haveNet = gethaveNet(selfcontext);
	}

	/**
	 *************************************************** 
	 * 注册广播监听
	 * 
	 * @param context
	 *************************************************** 
	 */
	public static void registerBoradsocketReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("z.com.systemutils.socketBoard");
		BroadSocketReceiver broadSocket = new BroadSocketReceiver();
		// Each call registers a new receiver that is never unregistered here, so calling twice
		// delivers each broadcast twice.
		context.registerReceiver(broadSocket, myIntentFilter);
		System.out.println("socket 广播监听注册成功");
	}

	public static void registerBoradwebsocketReceiver(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("z.com.systemutils.webOfsocketBoard");
		BroadWebSocketReceiver broadSocket = new BroadWebSocketReceiver();
		context.registerReceiver(broadSocket, myIntentFilter);
		System.out.println("socket 广播监听注册成功");
	}

	/**************************************************************************************** 
	 * @Title: 判断网络状态是否连接
	 * @param context 
	 * @return true is connect and false is uncongress  
	 ****************************************************************************************/
	public static boolean gethaveNet(Context context) {

		// The result is true if either Wi-Fi or mobile is CONNECTED. A missing entry leaves the
		// state null, which counts as not connected.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without Wi-Fi or a mobile radio has no entry for it
		NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = wifi == null ? null : wifi.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			bisConnFlag = true;
		}
		NetworkInfo mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = mobile == null ? null : mobile.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			bisConnFlag = true;
		}

		try {
			if (!bisConnFlag) {
				// Side effect: this only ever clears haveNet, never sets it back to true. Recovery
				// depends on setNetBroad assigning the returned value.
				haveNet = false;
				HelpUtils.p("您的网络连接已中断");
			} else {
				Log.e("您的网络连接成功");

			}
		} catch (Exception e) {

		}

		return bisConnFlag;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// CrashHandler.init is called before initfunc so that it has run before the rest of the
		// setup.
		CrashHandler catchHandler=CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		initfunc(getApplicationContext());
		// Re-assigns the same application context that initfunc already stored.
		selfcontext = getApplicationContext();
		nowactivity = "z.com.systemutils.BaseActivity";

		PackageManager pManager = this.getPackageManager();
		PackageInfo pinfo;
		try {
			pinfo = pManager.getPackageInfo(this.getPackageName(), 0);
			localVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		defaultofpic = R.drawable.z_icon;
		
		// The file name ends with the projectnamee value. If property loading failed, that value
		// is null and the name ends in "null".
		SHAREPreferences = getSharedPreferences("SHAREPREFERENCESOFXMLFILE"
				+ propertiesmap.get("projectnamee"), Context.MODE_PRIVATE);
		SysUtils.initSettingSystem();
		
		SysUtils.initSettingServerPath();
		Log.e("初始化完全成功!");

	}
	
	public static void initothers() {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Requires initfunc to have stored selfcontext; calling this earlier throws
	 * NullPointerException.
	 */
	public static void startServers(Intent intent) {
		selfcontext.startService(intent); // 开启服务
	}

}
