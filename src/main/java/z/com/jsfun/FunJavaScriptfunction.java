package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.InitMainApplication;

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

	private static BaseActivity page() {
		return (BaseActivity) InitMainApplication.RUNNINGContext;
	}

	private static void onPage(Runnable r) {
		if (InitMainApplication.RUNNINGContext instanceof BaseActivity) {
			page().runOnUiThread(r);
		}
	}
}
