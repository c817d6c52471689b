/*
 * Shows a page in a WebView either from the app's bundled web assets or, for http/https addresses,
 * as HTML that Java fetches by POST and keeps in the CACHES table. loadPage is the entry point: it
 * stores the address, page type and a request number in static fields, configures the WebView, and
 * passes HTML to put_datas. put_datas queues the HTML to handlersetdata, which loads it into
 * MAIN_webview. When the chrome client reports 100 percent, finishallover applies header,
 * back-button, title and loading-indicator rules. Status goes to the main screen as "msg" codes
 * sent to the Handler stored under "handlersetS".
 */
package z.com.jsfun;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.SysUtils;

public class JsMain_back {

	/**
	 * Type of the latest loadPage call; put_datas reads header parameters from the URL only when
	 * this is 100 or 99.
	 */
	static int PAGE_TYPE = 0;
	static boolean IS_FIRSTDO = true;
	private static String WEBVIEW_TITLE = "";
	private static final String APP_CACHE_DIRNAME = "/webcache";
	/**
	 * Start time of the current load; each timing log prints the milliseconds elapsed since it.
	 */
	static long all_inittime = 0l;

	@JavascriptInterface
	public static void addToJsfun(WebView wv) {
		if (wv != null) {
			wv.addJavascriptInterface(new FunJavaScript(), "js");
			wv.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		}
	}

	@JavascriptInterface
	public static void loadPagePhone(WebView wv, String pagename) {
		// Defaults to type 100, which turns on storage, caching and geolocation settings and
		// installs the full chrome client.
		JsMain_back.loadPage(wv, pagename, 100);
	}

	@JavascriptInterface
	public static void loadPagePhone(WebView wv, String pagename, int number) {
		JsMain_back.loadPage(wv, pagename, number);
	}

	@JavascriptInterface
	public static void loadPage(WebView wv, String pagename) {
		// Spaces become %20, so "my page.html" is loaded as "my%20page.html". Type 0 gets no
		// storage settings and no chrome client.
		PAGE_URL_NOW = pagename.replaceAll(" ", "%20");
		PAGE_TYPE = 0;
		JsMain_back.loadPage(wv, PAGE_URL_NOW, 0);
	}

	/**
	 * WebView of the latest load; handlersetdata always writes into it, not into the WebView that
	 * was passed to put_datas.
	 */
	static WebView MAIN_webview = null;
	/**
	 * Created during class initialisation, so its posts run on the looper of the thread that first
	 * used this class.
	 */
	static Handler handler = new Handler();
	/**
	 * Raw address of the current load, still including any CACHE=false. put_datas strips that flag
	 * before using it as the base URL.
	 */
	static String PAGE_URL_NOW = "";
	static boolean CAN_SET_TITLE = true;

	@JavascriptInterface
	public static void loadPage(final WebView wv, final String pagename_fore, int type) {
		// Escaped copy used only for the asset path; the network fetch and the cache key use the
		// unescaped name.
		final String nopagename_fore = pagename_fore.replaceAll(" ", "%20");
		MAIN_webview = wv;
		all_inittime = System.currentTimeMillis();
		PAGE_URL_NOW = pagename_fore;
		IS_FIRSTDO = true;
		PAGE_TYPE = type;
		InitMainApplication.STATICMAP.put("Z_NOW_RUNING_WEBURLPATH", PAGE_URL_NOW);
		// Unless the URL contains hardware=true, API 11 and later are switched to a software
		// layer.
		if (PAGE_URL_NOW.contains("hardware=true")) {
			System.out.println("ＯＰＥＮ硬件加速");
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		WebSettings wv_setting = wv.getSettings();
		// Only types 100 and 99 get storage settings. When offline, LOAD_CACHE_ONLY makes the
		// WebView answer from its own cache without network.
		if (type == 100 || type == 99) {
			if (InitMainApplication.gethaveNet()) {
				wv_setting.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				wv_setting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			}
			wv_setting.setDomStorageEnabled(true);
			wv_setting.setDatabaseEnabled(true);
			// 8 * 1024 * 1024 = 8388608 bytes.
			wv_setting.setAppCacheMaxSize(8 * 1024 * 1024);
			// One private "database" directory is shared by the database, the app cache (only when
			// SDK > 17, that is API 18 and up) and geolocation data.
			String dir = wv.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
			wv_setting.setDatabasePath(dir);
			if (Integer.parseInt(android.os.Build.VERSION.SDK) > 17) {
				wv_setting.setAppCachePath(dir);
			}
			wv_setting.setAllowFileAccess(true);
			wv_setting.setAppCacheEnabled(true);
			wv_setting.setGeolocationEnabled(true);
			wv_setting.setGeolocationDatabasePath(dir);
		}
		wv_setting.setJavaScriptEnabled(true);
		wv.requestFocus();
		// Before KitKat, images are held back; finishallover turns them on again once progress
		// reaches 100.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv_setting.setLoadsImagesAutomatically(true);
		} else {
			wv_setting.setLoadsImagesAutomatically(false); // 图片不加载
		}
		if (type == 1) {
			wv_setting.setUseWideViewPort(true);
			wv_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		// Replaces the whole user agent with a fixed token.
		wv_setting.setUserAgentString("ANDROID_S");
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		wv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}

		});
		wv.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		System.out.println("初始化ＷＥＢＶＩＥＷ配制时间毫秒:" + (System.currentTimeMillis() - all_inittime));
		// New request number, for example "42_99"; handlersetdata loads only messages whose number
		// equals WEBNo when they are delivered.
		WEBNo = HelpUtils.getIntOnlyOne() + "_" + 99;
		final String this_WEBNo = WEBNo; // 后台线程用本次的编号，之后打开的页面不会显示它取回的内容
		// Any address containing "http:" or "https:" is fetched in Java; every other name is
		// treated as an asset file.
		if (pagename_fore.contains("http:") || pagename_fore.contains("https:")) {
			final String this_url_set = pagename_fore.replaceAll("&CACHE=false", "")
					.replaceAll("\\?CACHE=false", ""); // 缓存表里的地址不带 CACHE=false
			final Map<String, Object> map = SysUtils.dbdofind(InitMainApplication.getDB(),
					"select * from CACHES where curl=? ", new String[] { this_url_set }, new String[] { "ckey" });
			System.out.println("数据库查询时间" + (System.currentTimeMillis() - all_inittime));
			if (InitMainApplication.gethaveNet()) { // 判断是不是有网络
				// Online, with a cached copy and no CACHE=false: the cache is shown at once and
				// refreshed in the background, so fresh HTML appears only on a later load.
				if (map.size() > 0 && (HelpUtils.isnotNull(map.get("ckey")) && pagename_fore.indexOf("CACHE=false") < 0)) {
					System.out.println("从数据库缓存中取出网页内容" + (System.currentTimeMillis() - all_inittime));
					final String datas = "" + map.get("ckey");
					JsMain_back.put_datas(wv, WEBNo, datas); // 给网页内容赋值
					final String will_load_urlname = pagename_fore;
					// Waits 3000 ms, POSTs an empty form, reads the whole body as UTF-8 and stores
					// it in the CACHES row matching the requested address. The page on screen is
					// not reloaded.
					new Thread() {
						public void run() {
							try {
								Thread.currentThread().sleep(3000l);
								UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(new ArrayList<NameValuePair>());
								HttpPost post = new HttpPost(will_load_urlname);
								post.setEntity(encodedEntity);
								DefaultHttpClient client = new DefaultHttpClient();// 实例化HttpClient
								HttpResponse response = client.execute(post);// 执行post请求
								HttpEntity entity = response.getEntity();// 获取响应的消息实体
								InputStream is = entity.getContent(); // 获取响应的流
								// 把InputStream转换为String
								ByteArrayBuffer bArray = new ByteArrayBuffer(1024);
								int i = 0;
								byte[] ba = new byte[1024];
								// Reads 1024-byte chunks until read returns -1; the whole body is
								// held in memory.
								while ((i = is.read(ba)) != -1) {
									bArray.append(ba, 0, i);
								}
								final String strHtmlPage = EncodingUtils
										.getString(bArray.toByteArray(), "utf-8");
								System.out.println(
										"网页内容改变，后台更新缓存数据" + (System.currentTimeMillis() - all_inittime));
								SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(),
										"update CACHES set ctime=? ,ckey=? where curl=? ",
										new Object[] { System.currentTimeMillis() + "", strHtmlPage,
												will_load_urlname });
							} catch (Exception e) {
								// The page already shows the cached HTML, so failure only rewrites
								// that HTML with a new ctime and sends the error notice.
								e.printStackTrace();
								SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(),
										"update CACHES set ctime=? ,ckey=? where curl=? ",
										new Object[] { System.currentTimeMillis() + "", datas, will_load_urlname });
								noticeError();
							}
						}
					}.start();
				} else { // 重新连接服务器加载数据
					// Online with no cache, or with CACHE=false: nothing is shown until the fetch
					// returns.
					final String will_load_urlname = pagename_fore;
					new Thread() {
						public void run() {
							try {
								UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(new ArrayList<NameValuePair>());
								HttpPost post = new HttpPost(will_load_urlname);
								post.setEntity(encodedEntity);
								DefaultHttpClient client = new DefaultHttpClient();// 实例化HttpClient
								HttpResponse response = client.execute(post);// 执行post请求
								HttpEntity entity = response.getEntity();// 获取响应的消息实体
								InputStream is = entity.getContent(); // 获取响应的流
								// 把InputStream转换为String
								ByteArrayBuffer bArray = new ByteArrayBuffer(1024);
								int i = 0;
								byte[] ba = new byte[1024];
								while ((i = is.read(ba)) != -1) {
									bArray.append(ba, 0, i);
								}
								final String strHtmlPage = EncodingUtils
										.getString(bArray.toByteArray(), "utf-8");
								System.out.println("从服务器下载新的网页数据"
										+ (System.currentTimeMillis() - all_inittime));
								// Uses the captured number, so a result arriving after another
								// loadPage changed WEBNo is dropped by the handler.
								JsMain_back.put_datas(wv, this_WEBNo, strHtmlPage); // 给网页内容赋值
								// Updates or inserts under the stripped address, so a CACHE=false
								// load refreshes the same row that normal loads read.
								if (map.size() > 0 && HelpUtils.isnotNull(map.get("ckey"))) {
									System.out.println("已经有缓存，更新");
									SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(),
											"update CACHES set ctime=? ,ckey=? where curl=? ",
											new Object[] { System.currentTimeMillis() + "", strHtmlPage,
													this_url_set});
								} else {
									System.out.println("没有缓存，新增");
									SysUtils.dbdosqltransactionOne(InitMainApplication.getDB(),
											"insert into CACHES(ckey,curl,ctime) values (?,?,?)",
											new Object[] { strHtmlPage, this_url_set,
													System.currentTimeMillis() + "" });
								}
							} catch (Exception e) {
								// On network failure, any cached copy is shown with the error
								// notice. With no cache, code "999917" is sent, the loading
								// indicator is closed and the pre-load dialog stored in the map is
								// dismissed.
								e.printStackTrace();
								if (map.size() > 0 && HelpUtils.isnotNull(map.get("ckey"))) {
									System.out.println("从数据库中取出内容" + (System.currentTimeMillis() - all_inittime));
									String datas="" + map.get("ckey");
									JsMain_back.put_datas(wv, this_WEBNo, datas); // 给网页内容赋值
									noticeError();
								} else {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("msg", "999917");
									msg.setData(b);
									Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP
											.get("handlersetS");
									if (setMainactivityhandler != null) {
										setMainactivityhandler.sendMessage(msg);
									}
							        HelpLoadingUtils.closeLoading();
							    	if (InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW") != null) {
							    		Dialog dialog = (Dialog) InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW");
										dialog.dismiss();
							        }
								}
							}
						}
					}.start();
				}
			} else {
				// Offline: the same fallback as a failed fetch, without trying the network.
				if (map.size() > 0 && HelpUtils.isnotNull(map.get("ckey"))) {
					System.out.println("从数据库中取出内容" + (System.currentTimeMillis() - all_inittime));
					final String datas="" + map.get("ckey");
					JsMain_back.put_datas(wv, WEBNo, datas); // 给网页内容赋值
					noticeError();
				} else {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("msg", "999917");
					msg.setData(b);
					Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
					if (setMainactivityhandler != null) {
						setMainactivityhandler.sendMessage(msg);
					}
					
			        HelpLoadingUtils.closeLoading();
			    	if (InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW") != null) {
			    		Dialog dialog = (Dialog) InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW");
						dialog.dismiss();
			        }
				}
			}
		}else{
			wv.post(new Runnable() {
				@Override
				public void run() {
					wv.loadUrl("file:///android_asset/web/" + nopagename_fore.trim());
				}
			});
		}
		// A new client replaces the previous one on every load.
		wv.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On a load error, sends the same "999917" code and closes the loading indicator
				// and dialog, as the failed-fetch path does.
				HelpUtils.p("页面异常,跳转到本地404.html");
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("msg", "999917");
				msg.setData(b);
				Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
				if (setMainactivityhandler != null) {
					setMainactivityhandler.sendMessage(msg);
				}
		        HelpLoadingUtils.closeLoading();
		    	if (InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW") != null) {
		    		Dialog dialog = (Dialog) InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW");
					dialog.dismiss();
		        }
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation passes the view and URL to JsMain.addToJsfun; returning super's
				// result keeps the WebView's default decision.
				JsMain.addToJsfun(view, url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				String title = view.getTitle();
				// The two error-page titles are replaced by the configured "projectnamec" value,
				// so they never reach the header.
				if (title != null && (title.equals("找不到网页") || title.equals("运行时错误"))) {
					String pname = InitMainApplication.getValbyKey("projectnamec") + "";
					InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", pname);
				} else {
					InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", title);
				}
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				System.out.println(oldScale + "---------------------" + newScale);
				super.onScaleChanged(view, oldScale, newScale);
			}
			
		});

		JsMain_back.addToJsfun(wv); 
		// Keeps the previous WebView as UPWebView before recording this one as NOWWebView.
		if (InitMainApplication.NOWWebView != null) {
			InitMainApplication.UPWebView = InitMainApplication.NOWWebView;
		}
		InitMainApplication.NOWWebView = wv;
		// Type 100 is also recorded as WAPWEBView and gets title, progress, cache-quota and
		// geolocation handling.
		if (type == 100) {
			InitMainApplication.WAPWEBView = wv;
			wv.setWebChromeClient(new MWebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					HelpUtils.p("标题" + title);
					if (title.equals("找不到网页") || title.equals("运行时错误")) {
						String pname = InitMainApplication.getValbyKey("projectnamec") + "";
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", pname);
					} else {
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", title);
					}
				}

				@Override
				public void onProgressChanged(WebView view, int progress) {
					super.onProgressChanged(view, progress);
					HelpUtils.p("页面加载中，请稍候..." + progress + "%," + (System.currentTimeMillis() - all_inittime));
					if (progress == 100) {
						HelpUtils.p("页面加载完成！100");
						System.out.println("加载所有网页内容总时间毫秒:" + (System.currentTimeMillis() - all_inittime));
						// Passes PAGE_URL_NOW as it stands when progress reaches 100, that is, the
						// address of the latest loadPage call.
						finishallover(wv, view, PAGE_URL_NOW);
					}
				}


				@Override
				public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
						WebStorage.QuotaUpdater quotaUpdater) {
					// Grants twice the requested size, so a 5 MB request gets a 10 MB quota.
					quotaUpdater.updateQuota(requiredStorage * 2);
				}

				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
					// 只有本地页面和服务器页面可以取位置
					callback.invoke(origin, origin.startsWith("file:")
							|| InitMainApplication.getValbyKey("serverpath").startsWith(origin + "/"), false);
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}

			});
		} else if (type == 99) {
			// Type 99 checks only the first error title, has no geolocation handler, and does not
			// call super in onProgressChanged.
			wv.setWebChromeClient(new MWebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					HelpUtils.p("标题" + title);
					if (title.equals("找不到网页")) {
						String pname = InitMainApplication.getValbyKey("projectnamec") + "";
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", pname);
					} else {
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE", title);
					}

				}

				@Override
				public void onProgressChanged(WebView view, int progress) {
					HelpUtils.p("页面加载中，请稍候..." + progress + "%," + (System.currentTimeMillis() - all_inittime));
					if (progress == 100) {
						HelpUtils.p("页面加载完成！99");
						System.out.println("加载所有网页内容总时间毫秒:" + (System.currentTimeMillis() - all_inittime));
						finishallover(wv, view, PAGE_URL_NOW);
					}
				}
				@Override
				public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
						WebStorage.QuotaUpdater quotaUpdater) {
					quotaUpdater.updateQuota(requiredStorage * 2);
				}

			});
		}
	}

	public static void finishallover(WebView swv, WebView view, String url) { // 执行相应的界面切换效果
		// Unless the URL has nocloseloading=true, code "88888887" is posted with zero delay, so it
		// runs after the current callback returns.
		if (!url.contains("nocloseloading=true")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("msg", "88888887");
					msg.setData(b);
					Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
					if (setMainactivityhandler != null) {
						setMainactivityhandler.sendMessage(msg);
					}
				}
			}, 0);
		}

		// Without a z_pagetitle parameter, the title last stored by onReceivedTitle or
		// onPageStarted is sent; otherwise setHeadandBackfun has already sent it.
		if (url.indexOf("z_pagetitle") == -1) {
			String page_of_title = InitMainApplication.STATICMAP.get("Z_TOP_HEAD_MIDDLE_TITLE") + "";
			System.out.println("没有带标题：" + page_of_title);
			toSetTitle(page_of_title);
		}

		// Turns images back on when they were held back before KitKat.
		if (swv.getSettings().getLoadsImagesAutomatically() == false) {
			swv.getSettings().setLoadsImagesAutomatically(true);
		}
		// 获取头部设置的当前这个url要执行的是啥
		if (HelpUtils.isnotNull(url)) {

			// Reapplies the header and back-button values that setHeadandBackfun stored under this
			// URL, so returning to an address restores them.
			if (HelpUtils.isnotNull(InitMainApplication.STATICMAP.get(url.trim()))) {
				FunJavaScriptfunction.hidenOfhead(("" + InitMainApplication.STATICMAP.get(url.trim())).trim());
			}

			if (HelpUtils.isnotNull(InitMainApplication.STATICMAP.get(url.trim() + "_SHOWBACKBUTTON"))) {
				FunJavaScriptfunction.setShowOrhiddBack(
						("" + InitMainApplication.STATICMAP.get(url.trim() + "_SHOWBACKBUTTON")).trim());
			}
		}
		HelpUtils.p("加载的完成的页面地址：" + url);
		FunJavaScriptfunction.isShoworHidrbBack("false");
		InitMainApplication.STATICMAP.put("Z_ISRUNNING_HTMLPAGE_NOW_URL", url);

		if(url.contains("http")){
            if(url.contains(InitMainApplication.getValbyKey("serverpath"))){
            	
            }
		}

		if (HelpUtils.isnotNull(InitMainApplication.STATICMAP.get("Z_THIS_PAGE_NOTNEED_LOADING"))) {
			String letspages = "" + InitMainApplication.STATICMAP.get("Z_THIS_PAGE_NOTNEED_LOADING");
			System.out.println(url);
			int lastcount = url.lastIndexOf("/");
			System.out.println(lastcount);
			String nowurl = "";
			if (url.indexOf("?") > 0) {
				if (((lastcount + 1) >= url.indexOf("?"))) {
					nowurl = url.substring(url.substring(0, url.indexOf("?")).lastIndexOf("/") + 1, url.indexOf("?"));
				} else {
					nowurl = url.substring(lastcount + 1, url.indexOf("?"));
				}
			} else {
				nowurl = url.substring(lastcount + 1);
			}
			System.out.println("需要关闭的页面：" + letspages);
			System.out.println("该页自动关闭进度条：" + nowurl);
			// Commas around both sides force a whole-entry match: ",a.html,b.html," contains
			// ",b.html," but not ",b.htm,".
			if (("," + letspages.trim() + ",").indexOf("," + nowurl.trim() + ",") > -1) {
				// 关闭进度条
				System.out.println("执行关闭进度条操作");
				FunJavaScript.closeofAndroidofLoading();
			}
			// 根据地址
			String newof = url.indexOf("//") > -1 ? url.substring(url.indexOf("//") + 2) : "";
			newof = newof.indexOf("/") > -1 ? newof.substring(0, newof.indexOf("/")) : newof;

			if (newof.length() > 0 && letspages.indexOf(newof) > -1) {
				System.out.println("根据域名执行关闭进度条操作");
				FunJavaScript.closeofAndroidofLoading();
			}
		}

	}

	/**
	 * Sends code "999991" with the title in "contents" to the main handler and clears
	 * CAN_SET_TITLE.
	 */
	public static void toSetTitle(String title) { // 跳到主页面设置标题
		CAN_SET_TITLE = false;
		HelpUtils.p("去设置标题：" + title);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("msg", "999991");
		b.putString("contents", title);
		msg.setData(b);
		Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
		if (setMainactivityhandler != null) {
			setMainactivityhandler.sendMessage(msg);
		}
	}

	/**
	 * Reads the query after the first "?", which must not be at index 0. Only key=value pairs are
	 * used, and only the text before a second "=" counts. z_ishidhead and z_isheadback are applied
	 * and stored per URL, z_pagetitle is URL-decoded into the title, and z_isorien is ignored.
	 */
	public static void setHeadandBackfun(final WebView wv, final String urlwileload) { // 设置头部和后退按钮问题
		// z_ishidhead=true
		if (urlwileload.indexOf("?") > 0) {
			// Index 1 is the text between the first and second "?", so "p.html?a=1?b=2" yields
			// "a=1".
			String params = urlwileload.split("\\?", -1)[1];
			if (!params.equals("")) {
				String[] paramarray = params.split("&");
				int allcount = paramarray.length;
				if (allcount == 0) {
					allcount = 1;
				}
				for (int i = 0; i < allcount; i++) {
					String key = "", value = "";
					String keyandvalue = paramarray[i];
					key = keyandvalue.split("=")[0].trim();
					if (keyandvalue.split("=").length > 1) {
						value = keyandvalue.split("=")[1].trim() + "";
						if (key.trim().equals("z_ishidhead")) {
							FunJavaScriptfunction.hidenOfhead(value);
							InitMainApplication.STATICMAP.put(urlwileload.trim(), value);
						}
						if (key.trim().equals("z_isheadback")) {
							FunJavaScriptfunction.setShowOrhiddBack(value);
							InitMainApplication.STATICMAP.put(urlwileload.trim() + "_SHOWBACKBUTTON", value);
						}
						if (key.trim().equals("z_isorien")) {
						}
						if (key.trim().equals("z_pagetitle")) {
							String tmpvalue = value;
							try {
								tmpvalue = URLDecoder.decode(tmpvalue, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							WEBVIEW_TITLE = tmpvalue;
							toSetTitle(WEBVIEW_TITLE);
						}
						try {
							// Any z_iscanzoom pair enables zoom whatever its value, so
							// "z_iscanzoom=false" still enables it. Other pairs disable zoom only
							// when the query has no "z_iscanzoom=".
							if (key.trim().equals("z_iscanzoom")) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										wv.getSettings().setBuiltInZoomControls(true);
									}
								});
							} else if (!params.contains("z_iscanzoom=")) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										wv.getSettings().setBuiltInZoomControls(false);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Request number of the latest load, compared with each message's "msg" value.
	 */
	static String WEBNo = "";
	private static Handler handlersetdata = new Handler() { // 请求网络回调的线程
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (("" + msg.getData().get("msg")).trim().equals(WEBNo)) {
				final String now_weburl = "" + msg.getData().get("msg_weburl");
				final String put_data = "" + msg.getData().get("msg_data");
				// The page address is the base URL, so relative links and resources resolve
				// against it.
				MAIN_webview.loadDataWithBaseURL(now_weburl, put_data, "text/html", "utf-8", null);
			}

		}
	};

	public static void put_datas(WebView putwv, String msgNo, String html_data_get) { // 给WEBVEIW赋值
		// Only queues a message, so it can be called from the background fetch threads.
		// Afterwards, types 100 and 99 apply the URL's header parameters.
		System.out.println("组建请求网页数据时间毫秒:" + (System.currentTimeMillis() - all_inittime));
		if (PAGE_URL_NOW != null) {
			String the_PAGE_URL_NOW = PAGE_URL_NOW.replaceAll("&CACHE=false", "").replaceAll("\\?CACHE=false", "");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("msg", msgNo);
			b.putString("msg_data", html_data_get);
			b.putString("msg_weburl", the_PAGE_URL_NOW);
			msg.setData(b);
			if (handlersetdata != null) {
				handlersetdata.sendMessage(msg);
			}
		}

		System.out.println("加载网页总时间毫秒:" + (System.currentTimeMillis() - all_inittime));
		if (PAGE_TYPE == 100 || PAGE_TYPE == 99) {
			setHeadandBackfun(putwv, PAGE_URL_NOW);
		}

	}
	public static void noticeError() { // 通知错误
		// Sends code "88888889" to the main handler, if one is stored.
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("msg", "88888889");
		msg.setData(b);
		Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
		if (setMainactivityhandler != null) {
			setMainactivityhandler.sendMessage(msg);
		}
	}
}
