/*
 * Uses the default WebChromeClient behavior and overrides nothing.
 */
package z.com.jsfun;

import android.webkit.WebChromeClient;

public class MWebChromeClient extends WebChromeClient {
}
