/*
 * Lets page script close the current loading dialog.
 */
package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.systemutils.HelpLoadingUtils;

/**
 * 页面中的 "js" 对象
 */
public class FunJavaScript {

	@JavascriptInterface
	public static void closeofAndroidofLoading() {
		HelpLoadingUtils.closeLoading();
	}
}
