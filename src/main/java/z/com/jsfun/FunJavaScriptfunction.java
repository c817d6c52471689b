/*
 * Methods called from page script act on whatever page InitMainApplication.RUNNINGContext points
 * to. Header changes are posted to that activity's UI thread through onPage, which does nothing
 * when the current context is not a BaseActivity. The pass-back pair works through shared state.
 * openOfresultpage stores the page name in STATICMAP before it starts Resultpage_Activity.
 * returnOfresultpage sends the text, with msg code 10000002, to the Handler stored under
 * handlersetO.
 */
package z.com.jsfun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.dravevel.android.mianzhu4jiulong.resultpage.Resultpage_Activity;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * 页面中的 "phone" 对象：控制当前页面的头部和按钮
 */
public class FunJavaScriptfunction {

	/**
	 * "true" 隐藏头部，否则显示
	 */
	@JavascriptInterface
	public static void hidenOfhead(final String hide) {
		onPage(new Runnable() {
			@Override
			public void run() {
				page().showHead(!"true".equals(hide));
			}
		});
	}

	/**
	 * "true" 显示返回按钮，否则隐藏
	 */
	@JavascriptInterface
	public static void setShowOrhiddBack(final String show) {
		onPage(new Runnable() {
			@Override
			public void run() {
				page().showBack("true".equals(show));
			}
		});
	}

	/**
	 * "true" 显示右侧按钮，否则隐藏
	 */
	@JavascriptInterface
	public static void isShoworHidrbBack(final String show) {
		onPage(new Runnable() {
			@Override
			public void run() {
				page().showRight("true".equals(show));
			}
		});
	}

	/**
	 * 打开回传页面 pagename，其回传的文字交给当前页面
	 */
	@JavascriptInterface
	public static void openOfresultpage(String pagename) {
		InitMainApplication.STATICMAP.put("Z_OPENED_NEWPAGE_WEBVIEW_HREF", pagename);
		// Started from the current context with request code 0.
		PhoneUtils.hrefActivity(new Resultpage_Activity(), 0);
	}

	/**
	 * 回传页面把文字 txt 交还打开它的页面
	 */
	@JavascriptInterface
	public static void returnOfresultpage(String txt) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("msg", "10000002");
		b.putString("contents", txt);
		msg.setData(b);
		// When no handler is registered under this key, the text is dropped.
		Handler handler = (Handler) InitMainApplication.STATICMAP.get("handlersetO");
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private static BaseActivity page() {
		return (BaseActivity) InitMainApplication.RUNNINGContext;
	}

	private static void onPage(Runnable r) {
		if (InitMainApplication.RUNNINGContext instanceof BaseActivity) {
			page().runOnUiThread(r);
		}
	}
}
