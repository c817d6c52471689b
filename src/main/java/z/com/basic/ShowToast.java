/*
 * Shows short or long toasts with the application context from InitMainApplication, so callers
 * need no Context of their own.
 */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {

	public static void showText(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showTextLong(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_LONG).show();
	}
}
