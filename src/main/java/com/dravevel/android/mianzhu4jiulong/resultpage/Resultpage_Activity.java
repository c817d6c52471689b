/*
 * Shows a web page in a WebView whose address was left in STATICMAP under
 * Z_OPENED_NEWPAGE_WEBVIEW_HREF. It publishes its Handler under "handlersetO" so other code can
 * set the title with msg "10000001" or return a text result with msg "10000002". The result Intent
 * is registered with code 777770 at creation and gets its "txt" extra just before finishing. Both
 * ways out, the Back key and ok_start_event_func, point InitMainApplication.NOWWebView back to
 * UPWebView. onDestroy unregisters the handler only while the entry is still this page's own.
 */
package com.dravevel.android.mianzhu4jiulong.resultpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dravevel.android.mianzhu4jiulong.R;

import z.com.jsfun.JsMain;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.CustomSwipeToRefresh;

public class Resultpage_Activity extends BaseActivity {

	/**
	 * Used as this page's id for clearSocketcount and InitMainApplication.nowactivity in onResume.
	 */
	private String AID="com.daqapp.zwebdemo.resultpage.Resultpage_Activity";
	private static String activityname="回传页面";
	private static String params="";
	
	
	/**
	 * The same Intent passed to setResult in onCreate; ok_start_event_func later adds the "txt"
	 * extra to it.
	 */
	Intent mIntent; 
	
	/**
	 * 标头下拉刷新功能
	 */
	CustomSwipeToRefresh swipelayout;
	

	/**
	 * 主页面 用er
	 */
	WebView wv ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContent(R.layout.resultpage_activity);
		
		params=PhoneUtils.getIntentParams(getIntent());
		
		doInit();
		
		setBaseInfo(" ",true,"",null);
		
		// Other code finds this page by this key; a later instance of the page overwrites the
		// entry with its own handler.
		InitMainApplication.STATICMAP.put("handlersetO", handlersetO);
		
		mIntent =new Intent();
		// Result code 777770 is set at once, so the caller gets it whether the page closes by Back
		// or through ok_start_event_func.
		setResult(777770, mIntent);
		      
	}
	
	
	/**
	 * 通讯交换机（handler）
	 * 实现跨页面交互
	 */
	@SuppressLint("HandlerLeak") private Handler handlersetO = new Handler() {
		// 这里进行消息接收处理
		@SuppressLint("NewApi") public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The "" + prefix turns a missing "msg" into the text "null" instead of throwing, so
			// unknown messages fall through both branches.
			if (("" + msg.getData().get("msg")).trim().equals("10000001")) {
					String title_txt = "" + msg.getData().get("contents");
					setZTitle(title_txt);//contents
					focusText();	//设置上面的焦点（过度用的）
					swipelayout.setRefreshing(false);

			}else if (("" + msg.getData().get("msg")).trim().equals("10000002")) {
				
				final String txt = "" + msg.getData().get("contents");	//contents
				ok_start_event_func(txt);
				
			}
		};

	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		
		InitMainApplication.nowactivity=AID;		//记录当前页面
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance's registered handler from being removed when
		// an older page is destroyed.
		if (InitMainApplication.STATICMAP.get("handlersetO") == handlersetO) {
			InitMainApplication.STATICMAP.remove("handlersetO");//关闭后不再留着本页的handler
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void doInit(){
		
		/**
		 * 标头下拉刷新功能
		 */
		swipelayout=(CustomSwipeToRefresh)findViewById(R.id.swipe_container_result);
		
		wv = (WebView) findViewById(R.id.resultpage_page);
		
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		
		wv.requestFocus(View.FOCUS_DOWN);
		//软键盘下不会遮挡文本输入框
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		
		// A missing entry becomes the text "null" because of the "" + prefix.
		String hrefurl=""+InitMainApplication.STATICMAP.get("Z_OPENED_NEWPAGE_WEBVIEW_HREF"); 
		
		JsMain.loadPagePhone(wv, hrefurl,99);
		
		// Takes whatever title the WebView reports right after loading starts; message "10000001"
		// can replace it later.
		String title=wv.getTitle();
		setZTitle(title);
		
		//标头下拉刷新功能
		swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Reloads the current address rather than the one first read from STATICMAP.
            	wv.loadUrl(wv.getUrl());
        		String title=wv.getTitle();
        		setZTitle(title);
                swipelayout.setRefreshing(false);
            }
        });

        swipelayout.setColorScheme(R.color.holo_blue_bright,R.color.holo_green_light,R.color.holo_orange_light,R.color.holo_red_light);
        
        /**
         * 决定滑动等于页面内滑动，而非标头的下拉刷新
         */
        swipelayout.setEnabled(false);
		
		
	}


	private final class Onclickaction implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {

			default:
				break;
			}
			
		}
		
	}
	
	//监听按键事件
    @Override  
    public boolean dispatchKeyEvent(KeyEvent event) {  
        //返回键时返回原来的webview
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// dispatchKeyEvent receives both the press and the release of Back, so this assignment
			// runs for each of them.
			InitMainApplication.NOWWebView = InitMainApplication.UPWebView; 
		}
		
		return super.dispatchKeyEvent(event);
    }


	public void ok_start_event_func(String txt) {
		/**
		 * 返回 给预向页面
		 */
		mIntent.putExtra("txt", txt);
		 // Restored here too, because finish() here does not pass through the Back key.
		 InitMainApplication.NOWWebView = InitMainApplication.UPWebView; 
		
		this.finish();
		
	}


	public void focusText() {
		setTitletextFocus();
	}

	

}
