/*
 * Hosts a WebView that loads the htmlUrl extra. The isRefresh and isShowToTop extras switch on
 * pull-to-refresh and a scroll-to-top button. The handlersetS Handler is stored in
 * InitMainApplication.STATICMAP under "handlersetS" in onCreate and again in onResume, so the most
 * recently shown page of this kind gets the messages that other code posts there. Text returned
 * from a pass-back page is handed to the page's script. The back key walks the WebView history
 * before the activity is closed.
 */
package cn.dravevel.ylh.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dravevel.android.mianzhu4jiulong.ProjectHelp;

import z.com.basic.ShowToast;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.jsfun.JsMain;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.InitMainApplication;
import z.ui.extend.CustomSwipeToRefresh;

/**
 * 显示 bundle 中 htmlUrl 的网页
 */
public class WebActivity extends BaseActivity {

	WebView wv;
	CustomSwipeToRefresh swipelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.z_web_activity);
		setBaseInfo("", true, "", null);
		Bundle b = getIntent().getExtras();
		InitMainApplication.STATICMAP.put("handlersetS", handlersetS);
		wv = (WebView) findViewById(R.id.z_web_page);
		swipelayout = (CustomSwipeToRefresh) findViewById(R.id.z_web_swipe);
		swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				wv.reload();
				// The spinner is cleared as soon as the reload is requested, without waiting for
				// the page to finish loading.
				swipelayout.setRefreshing(false);
			}
		});
		// 只有 isRefresh 为 "true" 时才能下拉刷新
		swipelayout.setEnabled("true".equals(b.getString("isRefresh")));
		if ("true".equals(b.getString("isShowToTop"))) {
			Button totop = (Button) findViewById(R.id.z_web_totop);
			totop.setVisibility(View.VISIBLE);
			totop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wv.scrollTo(0, 0);
				}
			});
		}
		JsMain.loadPagePhone(wv, b.getString("htmlUrl"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stores the handler again, because another instance may have replaced the shared entry
		// while this one was in the background.
		InitMainApplication.STATICMAP.put("handlersetS", handlersetS);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlersetS = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The code is read from the Bundle key msg and compared as text. A message without
			// that key becomes "null" and matches no branch.
			String what = ("" + msg.getData().get("msg")).trim();
			if (what.equals("999991")) {
				setZTitle("" + msg.getData().get("contents"));
			} else if (what.equals("999917")) {
				wv.loadUrl("file:///android_asset/web/zerrors/z_error.html");
			} else if (what.equals("88888887")) {
				HelpLoadingUtils.closeLoading();
			} else if (what.equals("88888889")) {
				ShowToast.showText("网络异常，请检查网络");
			}
		}
	};

	// 回传页面（777770）返回的文字交给本页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 777770 && data != null && data.hasExtra("txt")) {
			// The text goes through ProjectHelp.escapeJs before it is placed inside the
			// single-quoted JavaScript string argument.
			wv.loadUrl("javascript:fun_z_returnOfresultpage('" + ProjectHelp.escapeJs(data.getStringExtra("txt")) + "')");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				// Before the page finishes, the shared current-WebView reference is set back to
				// the previous one.
				InitMainApplication.NOWWebView = InitMainApplication.UPWebView;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
