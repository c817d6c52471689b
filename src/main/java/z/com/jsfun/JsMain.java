/*
 * Sets up Android WebViews according to a numeric page type and loads either remote URLs or pages
 * bundled under assets/web. The two JavaScript bridge objects are attached only while a page comes
 * from the assets or from the configured server path. loadPage installs a WebViewClient and, for
 * types 99 and 100, a MWebChromeClient. When progress reaches 100, that client calls
 * finishallover, which restores the header and back-button state saved per URL in
 * InitMainApplication.STATICMAP, decides whether to close the loading indicator and passes the
 * page title to a Handler. The static fields are shared by every WebView and callback, so the
 * latest loadPage call governs how earlier clients behave.
 */
package z.com.jsfun;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import z.com.basic.Log;
import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

/**
 * 功能描述：JsMain 调用js方法的默认拥有权限的主类
 */
public class JsMain {
	/**
	 * Written by every loadPage call and read later inside the callbacks. Types 99 and 100 enable
	 * caching and the loading indicator. Type 100 also parses URL parameters and pushes titles.
	 * Type 1 switches to the narrow-column layout.
	 */
	static int PAGE_TYPE = 0;//当前此webview要加载的url类型（0、1、99、100）
	/**
	 * Cleared by the first shouldOverrideUrlLoading or onPageStarted after loadPage, so
	 * onPageStarted reopens the loading indicator once per loadPage.
	 */
	static boolean IS_FIRSTDO = true;//是否为第一次加载这个页面
	/**
	 * Filled from the decoded z_pagetitle parameter and emptied at each setHeadandBackfun parse.
	 * When it is non-empty, toSetTitle() sends it in place of the page's own title.
	 */
	static String WEBVIEW_TITLE = "";//若当前页面的webview解析到了设置标题的参数，则执行这个操作
	/**
	 * toSetTitle(String) clears this and setHeadandBackfun sets it again, so after an explicit
	 * z_pagetitle the parameterless toSetTitle sends nothing until the next URL is parsed.
	 */
	static boolean CAN_SET_TITLE = true;//是否执行webview设置标题的参数
		
	/**
	 * 
	 * 方法描述：添加js对应的安卓的javainterface对象
	 * 参数：@param wv
	 * 返回: void
	 */
	@JavascriptInterface
	public static void addToJsfun(WebView wv){
		if(wv!=null){
			// Page scripts see these objects as the globals "js" and "phone".
			wv.addJavascriptInterface(new FunJavaScript(),"js");
			wv.addJavascriptInterface(new FunJavaScriptfunction(),"phone");
		}
	}
	
	/**
	 * 
	 * 方法描述：本地页面和服务器页面才有js对应的安卓对象，其它网站的页面没有
	 * 参数：@param wv
	 * 参数：@param url，将要打开的页面地址
	 * 返回: void
	 */
	public static void addToJsfun(WebView wv,String url){
		// Pages from the assets or under the configured server path get the bridge, while any
		// other URL has both interfaces removed, so navigating off the app's own pages withdraws
		// them.
		if(url.startsWith("file:///android_asset/")||url.startsWith(InitMainApplication.getValbyKey("serverpath"))){
			addToJsfun(wv);
		}else{
			wv.removeJavascriptInterface("js");
			wv.removeJavascriptInterface("phone");
		}
	}
	
	/**
	 * 
	 * 方法描述：以类型100打开页面
	 * 参数：@param wv
	 * 参数：@param pagename
	 * 返回: void
	 */
	@JavascriptInterface
	public static void loadPagePhone(WebView wv,String pagename){
		loadPage(wv, pagename, 100);	
	}
	
	/**
	 * 
	 * 方法描述：以指定的类型打开页面
	 * 参数：@param wv
	 * 参数：@param pagename
	 * 参数：@param number
	 * 返回: void
	 */
	@JavascriptInterface
	public static void loadPagePhone(WebView wv,String pagename,int number){
		loadPage(wv, pagename, number);	
	}
	
	/**
	 * 
	 * 方法描述：以类型0打开一个地址
	 * 含http:的地址直接加载，否则加载assets/web下的本地页面
	 * 
	 * 参数：@param wv
	 * 参数：@param pagename
	 * 返回: void
	 */
	@JavascriptInterface
	public static void loadPage(WebView wv,String pagename){
		PAGE_TYPE = 0;
		loadPage(wv, pagename, 0);	
	}
	
	/**
	 * 
	 * 方法描述：按类型设置webview并加载页面
	 * 参数：@param wv
	 * 参数：@param pagename，url地址
	 * 参数：@param type，页面类型
	 * 
	 * 返回: void
	 */
	@JavascriptInterface
	public static void loadPage(final WebView wv,String pagename,int type){
		// Resetting the flag lets onPageStarted close and reopen the loading dialog once for this
		// load.
		IS_FIRSTDO = true;
		PAGE_TYPE = type;
		
		if(type==100||type==99){//如果是加载普通页面才打开缓存，否则不打开
			System.out.println("打开缓存");
			// With a network, LOAD_DEFAULT lets cache headers decide freshness. Offline,
			// LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale.
			if(InitMainApplication.gethaveNet()){//加载数据
				wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 默认的cache方式

			}else{
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 无网络时优先使用缓存

			}

			wv.getSettings().setDomStorageEnabled(true);
			wv.getSettings().setDatabaseEnabled(true);
			// 80 * 1024 * 1024 = 83,886,080 bytes.
			wv.getSettings().setAppCacheMaxSize(80*1024*1024);//设置缓冲大小，我们设置的是80M
			String appCachePath = InitMainApplication.getContext().getCacheDir().getAbsolutePath();//设置缓冲的位置
			System.out.println(appCachePath);
			wv.getSettings().setDatabasePath("/data/data/"+wv.getContext().getPackageName()+"/databases/");
			wv.getSettings().setAppCachePath(appCachePath);
			wv.getSettings().setAllowFileAccess(true);
			wv.getSettings().setAppCacheEnabled(true);
		}
		wv.getSettings().setJavaScriptEnabled(true);
		wv.requestFocus();
		wv.getSettings().setUserAgentString("User-Agent");
		// Before KITKAT, image loading starts disabled, and finishallover switches it back on when
		// it runs for a finished page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv.getSettings().setLoadsImagesAutomatically(true);
		} else {
			wv.getSettings().setLoadsImagesAutomatically(false);
		}
		if(type==1){
			//设置页面以小图的方式展示
			wv.getSettings().setUseWideViewPort(true);
			 // 缩放至屏幕大小,适应手机屏幕大小显示
			wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		// This replaces the value set a few lines above, so requests carry "ANDROID_S" as the user
		// agent.
		wv.getSettings().setUserAgentString("ANDROID_S");
		
		//设置cookie，服务端使用cookie
		CookieManager.getInstance().setAcceptCookie(true); 
		//屏蔽长按
		wv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Consuming the long press stops the WebView's default long-press handling.
				return true;
			}
		});
		
		wv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the event to the WebView, and the focus request before it
				// makes the view regain focus on each press or release.
				return false;
			}
		});		
		
		if(pagename.contains("http:")||pagename.contains("https:")){
			wv.loadUrl(pagename.trim());
		}else{
			wv.loadUrl("file:///android_asset/web/"+pagename.trim());
		}
		
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A navigation started from the page counts as no longer first, so onPageStarted
				// won't cycle the loader for it. For types 99 and 100 the loader is opened just
				// below instead.
				IS_FIRSTDO = false;
				HelpUtils.p("将要加载的页面地址："+url);
				InitMainApplication.STATICMAP.put("Z_ISRUNNING_HTMLPAGE_NOW_URL", url);
				addToJsfun(view, url);
			
				if(PAGE_TYPE == 100){//在跳转页面的时候去执行对应url的页面的设置标题和返回的功能
					setHeadandBackfun(url);//隐藏或显示头部和后退按钮到页面
				}
				if(PAGE_TYPE == 99||PAGE_TYPE == 100){
					InitMainApplication.setTmpMap("Z_TEMP_LODING_TEXT_MSG","加载中...");
					HelpLoadingUtils.openLoading(0, 1);
				}
				// The default WebViewClient returns false here, so the WebView performs the
				// navigation itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				HelpUtils.p("页面异常,跳转到本地404.html");
				// On a load error, a coded message goes to the Handler stored as "handlersetS" if
				// one is registered. The loading indicator and any dialog stored under
				// "Z_LOADING_BEFOR_SHOW" are then closed.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("msg","999917");
				msg.setData(b);
				Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
				if(setMainactivityhandler!=null){
					setMainactivityhandler.sendMessage(msg);	
				}
				HelpLoadingUtils.closeLoading();

				if(InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW")!=null){
					Dialog dialog = (Dialog) InitMainApplication.STATICMAP.get("Z_LOADING_BEFOR_SHOW");
					dialog.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			/**
			 * 根据url参数设置头部、返回按钮、标题和缩放
			 */
			public void setHeadandBackfun(String url){
				// Clears the title state so each parsed URL starts without an explicit title.
				WEBVIEW_TITLE = "";
				CAN_SET_TITLE = true;
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+url);
				String urlwileload = url;
				// Only the text between the first and any second "?" is parsed, e.g.
				// "page.html?z_isheadback=true&z_iscanzoom=1" gives two pairs.
				if(urlwileload.indexOf("?")>0){
					String params = urlwileload.split("\\?", -1)[1];
					if(!params.equals("")){
						String []paramarray = params.split("&");
						int allcount = paramarray.length;
						if(allcount==0) {allcount = 1;}
						for (int i = 0; i < allcount; i++) {
							String keyandvalue = paramarray[i];
							String key = keyandvalue.split("=")[0].trim();
							// A pair with no "=" or an empty value is skipped. Only the text
							// between the first and second "=" becomes the value, so "a=b=c"
							// yields "b".
							if(keyandvalue.split("=").length>1){
								String value = "" + keyandvalue.split("=")[1].trim();
								if((key.trim()).equals("z_ishidhead")){
									// The header change is posted with a 600 ms delay on a Handler
									// bound to the calling thread's looper. The value is also
									// saved under the full URL so finishallover can restore it.
									new Handler().postDelayed(new Runnable(){

										@Override
										public void run() {
											FunJavaScriptfunction.hidenOfhead(value);
										}
										
									}, 600);
									InitMainApplication.STATICMAP.put(urlwileload.trim(),value);
								}
								if((key.trim()).equals("z_isheadback")){
									// The back-button state takes effect at once and is saved
									// under the URL plus "_SHOWBACKBUTTON" for finishallover.
									FunJavaScriptfunction.setShowOrhiddBack(value);
									InitMainApplication.STATICMAP.put(urlwileload.trim()+"_SHOWBACKBUTTON",value);
								}
								if((key.trim()).equals("z_isorien")){
								}
								if((key.trim()).equals("z_pagetitle")){
									String tmpvalue = value;
									try {
										// The title is URL-decoded as UTF-8, e.g. "My%20Page"
										// becomes "My Page". Passing it to toSetTitle(String) then
										// blocks the parameterless variant.
										tmpvalue = URLDecoder.decode(tmpvalue, "utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									WEBVIEW_TITLE = tmpvalue;
									toSetTitle(WEBVIEW_TITLE);
								}
								// A z_iscanzoom key with a non-empty value turns zoom controls on.
								// When the query has no "z_iscanzoom=" at all, every other pair
								// turns them off. The WebView changed is the one passed to
								// loadPage, not the callback's view.
								if((key.trim()).equals("z_iscanzoom")){//是否可以放大
									wv.getSettings().setBuiltInZoomControls(true);
								}else if(!params.contains("z_iscanzoom=")){
									wv.getSettings().setBuiltInZoomControls(false);
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				HelpUtils.p("开始运行页面："+url);
				super.onPageStarted(view, url, favicon);
				addToJsfun(view, url);
				if(PAGE_TYPE == 99||PAGE_TYPE == 100){//在跳转页面的时候去执行对应url的页面的设置标题和返回的功能
					// For types 99 and 100, only the first page start after loadPage closes and
					// reopens the loading indicator. Any exception it throws is printed and
					// ignored.
					if(IS_FIRSTDO){
						IS_FIRSTDO = false;
						try{
							HelpLoadingUtils.closeLoading();
							HelpLoadingUtils.openLoading(0, 1);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(PAGE_TYPE == 100){
						setHeadandBackfun(url);//隐藏或显示头部和后退按钮到页面
					}
				}
				String title = view.getTitle();
				// The two strings are error-page titles ("Web page not found", "Runtime error").
				// On a match, the configured "projectnamec" value is stored as the title instead.
				if(title!=null&&(title.equals("找不到网页")||title.equals("运行时错误"))){
					String pname = (InitMainApplication.getValbyKey("projectnamec"))+"";//首页
					InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",pname );
				}else{
					InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",title );
				}
			}
			
			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				System.out.println(oldScale+"---------------------"+newScale);
				super.onScaleChanged(view, oldScale, newScale);
			}

		});
		
		// The bridge is attached whatever the URL, and onPageStarted later removes it when the
		// page is not local or from the server.
		addToJsfun(wv);//添加对应的js方法
		// InitMainApplication keeps the current and the previous WebView. Loading the same WebView
		// twice makes both references the same object.
		if(InitMainApplication.NOWWebView!=null){
			InitMainApplication.UPWebView = InitMainApplication.NOWWebView;
		}
		InitMainApplication.NOWWebView = wv;
		// Only types 100 and 99 install a chrome client, so the other types keep whatever chrome
		// client the WebView already had.
		if(type == 100){
			InitMainApplication.WAPWEBView = wv;
			wv.setWebChromeClient(new MWebChromeClient() {
				
				//获取网页的标题： 
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					
					HelpUtils.p("标题"+title);
					
					if(title.equals("找不到网页")||title.equals("运行时错误")){
						String pname = (""+InitMainApplication.getValbyKey("projectnamec"));//首页
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",pname );
					}else{
						InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",title );
					}
					// This sends only while CAN_SET_TITLE is true, so a title taken from
					// z_pagetitle is not overwritten here.
					toSetTitle();
				}
				@Override
				public void onProgressChanged(WebView view, int progress) {
					super.onProgressChanged(view, progress);
					HelpUtils.p("页面加载中，请稍候..."+progress+"%");
					
					if(progress == 100){
						HelpUtils.p("页面加载完成！100");
						// swv is the WebView given to loadPage and view is the one reporting
						// progress. finishallover reads the URL and title from view.
						finishallover(wv,view,view.getUrl());
					}
				}
			});
		}else if(type == 99){
			wv.setWebChromeClient(new MWebChromeClient() {
				
				//获取网页的标题： 
				@Override
				public void onReceivedTitle(WebView view, String title) {
					// Type 99 leaves title handling to the superclass and stores nothing.
					super.onReceivedTitle(view, title);
				}
				@Override
				public void onProgressChanged(WebView view, int progress) {
					HelpUtils.p("页面加载中，请稍候..."+progress+"%");
					
					if(progress == 100){
						HelpUtils.p("页面加载完成！99");
						finishallover(wv,view,view.getUrl());
					}
				}

			});
		}

	}
	
	
	/**
	 * 
	 * 方法描述：页面或js加载进度完成后做的最终的初始化動作 
	 * 参数：@param swv
	 * 参数：@param view
	 * 参数：@param url
	 * 返回: void
	 */
	public static void finishallover(WebView swv,WebView view,final String url){
		// Undoes the pre-KITKAT deferral so images appear once loading is complete.
		if(!swv.getSettings().getLoadsImagesAutomatically()){
			swv.getSettings().setLoadsImagesAutomatically(true);
		}
		if(HelpUtils.isnotNull(url)){//初始化对应的头部
			// Restores state saved by setHeadandBackfun, keyed by the exact trimmed URL, so a URL
			// differing in any character finds nothing.
			if(HelpUtils.isnotNull(InitMainApplication.STATICMAP.get(url.trim()))){//恢复该地址保存的头部状态
				 FunJavaScriptfunction.hidenOfhead((""+InitMainApplication.STATICMAP.get(url.trim())).trim());
			}
			if(HelpUtils.isnotNull(InitMainApplication.STATICMAP.get(url.trim()+"_SHOWBACKBUTTON"))){//恢复该地址保存的返回按钮状态
				FunJavaScriptfunction.setShowOrhiddBack((""+InitMainApplication.STATICMAP.get(url.trim()+"_SHOWBACKBUTTON")).trim());
			}
		}
		HelpUtils.p("加载的完成的页面地址："+url);
		FunJavaScriptfunction.isShoworHidrbBack("false");//初始为不显示返回按钮
		InitMainApplication.STATICMAP.put("Z_ISRUNNING_HTMLPAGE_NOW_URL", url);
		// An http(s) page outside the configured server path closes the loading indicator at once.
		if(url.contains("http")&&!url.contains(InitMainApplication.getValbyKey("serverpath"))){
			FunJavaScript.closeofAndroidofLoading();//非服务器页面时关闭加载框
		}
		// The value is a comma-separated list of page file names or domains whose loader should
		// close on completion.
		if(HelpUtils.isnotNull(InitMainApplication.STATICMAP.get("Z_THIS_PAGE_NOTNEED_LOADING"))){
			String letspages = (""+InitMainApplication.STATICMAP.get("Z_THIS_PAGE_NOTNEED_LOADING"));
			String nowurl = "";
			System.out.println(url);
			int lastcount = url.lastIndexOf("/");
			System.out.println(lastcount);
			if(url.indexOf("?")>0){
				if(lastcount+1>=url.indexOf("?")){
					nowurl = url.substring(url.substring(0, url.indexOf("?")).lastIndexOf("/")+1,url.indexOf("?"));
				}else{
					nowurl = url.substring(lastcount+1,url.indexOf("?"));
				}
			}else{
				nowurl = url.substring(lastcount+1);
			}
			System.out.println("需要关闭的页面："+letspages);
			System.out.println("该页自动关闭进度条："+nowurl);
			// Commas around both sides force a whole-entry match: ",a.html,b.html," contains
			// ",a.html," but not ",a.htm,".
			if((","+letspages.trim()+",").indexOf(","+nowurl.trim()+",")>-1){
				System.out.println("执行关闭进度条操作");
				FunJavaScript.closeofAndroidofLoading();//如果为需要关闭进度条的页面，那么执行关闭进度条
			}
			//加载的域名
			String newof = url.indexOf("//")>-1 ? url.substring(url.indexOf("//")+2) : "";
			newof = newof.indexOf("/")>-1 ? newof.substring(0, newof.indexOf("/")) : newof;
			if(newof.length()>0&&letspages.indexOf(newof)>-1){
				System.out.println("根据域名执行关闭进度条操作");
				FunJavaScript.closeofAndroidofLoading();//如果为需要关闭进度条的页面，那么执行关闭进度条
			}
		}
		Log.e(url);
		String title = view.getTitle();
		// Replaces any title chosen earlier with the view's current title.
		InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",title );
		if(HelpUtils.isnotNull(InitMainApplication.STATICMAP.get("Z_TOP_HEAD_MIDDLE_TITLE"))){
			// Activity names containing "MainActivity" or "Cunyb" after position 0 use
			// toSetTitle(). Others get a coded message, with NOWWebView's title, sent to the
			// Handler stored as "handlersetO".
			if(InitMainApplication.nowactivity.indexOf("MainActivity")>0){
				toSetTitle();
			}else if(InitMainApplication.nowactivity.indexOf("Cunyb")>0){
				toSetTitle();
			}else{
				HelpUtils.p("MainActivity是主页，这是其它子页面");
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("msg","10000001");
				b.putString("contents",(""+InitMainApplication.NOWWebView.getTitle()));
				msg.setData(b);
				Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetO");
				if(setMainactivityhandler!=null){
					setMainactivityhandler.sendMessage(msg);	
				}
			}
		}
		
	}

	/**
	 * 
	 * 方法描述：设置标题(通用方式)
	 * 参数：@param title
	 * 返回: void
	 */
	public static void toSetTitle(String title){
		// Sends unconditionally and disables toSetTitle() until setHeadandBackfun runs again.
		CAN_SET_TITLE = false;
		HelpUtils.p("去设置标题："+title);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("msg", "999991");
		b.putString("contents", title);
		msg.setData(b);
		Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
		if(setMainactivityhandler!=null){
			setMainactivityhandler.sendMessage(msg);
		}
	}
	
	/**
	 * 
	 * 方法描述：普通的一个页面设置title的方法
	 * 参数：
	 * 返回: void
	 */
	public static void toSetTitle(){
		String strTitle = (""+ InitMainApplication.STATICMAP.get("Z_TOP_HEAD_MIDDLE_TITLE")).trim();
		if(strTitle.equals("找不到网页")||strTitle.equals("运行时错误")){
			String pname = (InitMainApplication.getValbyKey("projectnamec"))+"";//首页
			InitMainApplication.STATICMAP.put("Z_TOP_HEAD_MIDDLE_TITLE",pname );
			strTitle = pname;
		}
		// A title from z_pagetitle takes precedence over the stored page title.
		if(HelpUtils.isnotNull(WEBVIEW_TITLE)){
			strTitle = WEBVIEW_TITLE;
		}
		if(CAN_SET_TITLE){
			HelpUtils.p("去设置标题："+strTitle);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("msg", "999991");
			b.putString("contents", strTitle);
			msg.setData(b);
			Handler setMainactivityhandler = (Handler) InitMainApplication.STATICMAP.get("handlersetS");
			if(setMainactivityhandler!=null){
				setMainactivityhandler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * 
	 * 方法描述：加载页面（用于显示图片）
	 * 参数：@param wv
	 * 参数：@param pagename
	 * 返回: void
	 */
	@JavascriptInterface
	public static void loadPageWebviewImage(WebView wv,String pagename){
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		wv.getSettings().setAppCacheMaxSize(8 *1024* 1024);//设置缓冲大小，我们设置的是8M
		String appCachePath = InitMainApplication.getContext().getCacheDir().getAbsolutePath();//设置缓冲的位置
		wv.getSettings().setAppCachePath(appCachePath);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setAppCacheEnabled(true);
		
		wv.getSettings().setUserAgentString("User-Agent");//设置用户代理
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		// 允许加载网络图片
        wv.getSettings().setBlockNetworkImage(false);

		// Returning true after calling loadUrl keeps every navigation in this WebView, with the
		// bridge updated for the new URL first.
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                addToJsfun(view, url);
                view.loadUrl(url);
                return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		    }
		});
        // Unlike loadPage, this leaves PAGE_TYPE and InitMainApplication.NOWWebView untouched.
        addToJsfun(wv);//添加对应的js方法

		if(pagename.contains("http:")||pagename.contains("https:")){
            wv.loadUrl(pagename.trim());
		}else{
            wv.loadUrl("file:///android_asset/web/"+pagename.trim());
		}
		
	}
	
	/**
	 * Appended to the app's files directory in clearWebViewCache.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache"; //缓存文件路径
	
	/**
	 * 
	 * 方法描述：清除缓存
	 * 参数：
	 * 返回: void
	 */
	public static void clearWebViewCache(){      
		  //清理Webview缓存数据库      
		  try {      
		      // Failures while deleting the databases are printed and the remaining steps still
		      // run.
		      InitMainApplication.getContext().deleteDatabase("webview.db");      
		      InitMainApplication.getContext().deleteDatabase("webviewCache.db");      
		  } catch (Exception e) {      
		      e.printStackTrace();      
		  }    
		  
		  //WebView 缓存文件      
		  File appCacheDir = new File(InitMainApplication.getContext().getFilesDir().getAbsolutePath()+APP_CACHE_DIRNAME);      
		  Log.e("appCacheDir path="+appCacheDir.getAbsolutePath());      
		  //删除webview 缓存目录      
		  File webviewCacheDir = new File(InitMainApplication.getContext().getCacheDir().getAbsolutePath()+"/webviewCache");
		  Log.e("appCacheDir path="+webviewCacheDir.getAbsolutePath());
		  if(webviewCacheDir.exists()){      
		      deleteFile(webviewCacheDir);
		  }
		  //删除webview 缓存 缓存目录      
		  if(appCacheDir.exists()){   
			  deleteFile(appCacheDir);      
		  }      
		}      
		  
		/**      
		 * 递归删除 文件/文件夹      
		 * @param file      
		 */      
		public static void deleteFile(File file) {
		  Log.e("delete file path=" + file.getAbsolutePath());
		  // Works depth-first, deleting children before their directory, since File.delete does
		  // not remove a non-empty directory.
		  if (file.exists()) {
		      if (file.isFile()) {
		          file.delete();
		      } else if (file.isDirectory()) {
		          File files[] = file.listFiles();
		          for (int i = 0; i < files.length; i++) {
		              deleteFile(files[i]);
		          }
		      }
		      file.delete();
		  } else {
		      Log.e("delete file no exists " + file.getAbsolutePath());
		  }
		}      


}
