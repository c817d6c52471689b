/*
 * WebView subclass that only passes the context to WebView's constructor.
 */
package z.ui.extend;

import android.content.Context;
import android.webkit.WebView;

public class WebViewOntouch extends WebView {

	public WebViewOntouch(Context context) {
		super(context);
	}
}
