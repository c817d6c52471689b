/*
 * Shows a two-button confirm dialog that calls back on the confirm button only.
 */
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {

	/**
	 * 确认框：确定时回调 success
	 */
	public static void showDialog(Activity activity, String title, String message, final CompleteFuncData fun) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The result is always an empty string, and fun must be non-null by the
						// time OK is pressed.
						fun.success("");
					}
				}).setNegativeButton("取消", null).show();
	}
}
