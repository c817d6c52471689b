/*
 * Shows a modal progress dialog on the current page. The dialog is tracked in STATICMAP under one
 * key, so closeLoading can find it from anywhere, including page script through FunJavaScript.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 当前页面上的加载框，同一时间只有一个
 */
public class HelpLoadingUtils {

	public static void openLoading(int type, int model) {
		// Closing first keeps at most one dialog open; without this, an earlier dialog would lose
		// its only stored reference.
		closeLoading();
		// Optional text stored in the temp map replaces the default label.
		Object text = InitMainApplication.getTmpMap("Z_TEMP_LODING_TEXT_MSG");
		// No dialog is shown when the current context is not an activity, or when that activity is
		// finishing.
		if (!(InitMainApplication.RUNNINGContext instanceof Activity)
				|| ((Activity) InitMainApplication.RUNNINGContext).isFinishing()) {
			return;
		}
		Activity activity = (Activity) InitMainApplication.RUNNINGContext;
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xffffffff);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(activity));
		TextView tv = new TextView(activity);
		tv.setText(text != null ? text.toString() : "加载中...");
		tv.setTextColor(InitMainApplication.getLoading3color());
		layout.addView(tv);
		Dialog dialog = new Dialog(activity, R.style.nobg_dialog);
		dialog.setContentView(layout);
		dialog.show();
		InitMainApplication.STATICMAP.put("Z_LOADING_BEFOR_SHOW", dialog);
	}

	public static void closeLoading() {
		Object dialog = InitMainApplication.STATICMAP.remove("Z_LOADING_BEFOR_SHOW");
		if (dialog != null && ((Dialog) dialog).isShowing()) {
			((Dialog) dialog).dismiss();
		}
	}
}
