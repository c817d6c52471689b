/*
 * Global helpers that work through InitMainApplication's shared context, current page and activity
 * list. They cover app setup, clearing notifications, exiting, dialogs and navigation. closeApp
 * marks the exit in STATICMAP, broadcasts STOPOFSERVERNOTIFY with cmd close, then finishes every
 * registered activity.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;

public class PhoneUtils {

	/**
	 * 设置默认图片、默认位图和加载框颜色
	 */
	public static void InitApplication(int defaultPic, int defaultBitmap, int loadingColor, int model) {
		InitMainApplication.setDefaultofpic(defaultPic);
		// The default bitmap is decoded in RGB_565 through readBitMap.
		InitMainApplication.setDefaultbitmap(readBitMap(InitMainApplication.getContext(), defaultBitmap));
		InitMainApplication.setLoading3color(loadingColor);
	}

	public static String getIntentParams(Intent intent) {
		String params = intent == null ? null : intent.getStringExtra("params");
		return params == null ? "" : params;
	}

	/**
	 * 清除该id的通知和它的计数
	 */
	public static void clearSocketcount(int id) {
		((NotificationManager) InitMainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(id);
		// The per-notification count is kept in STATICMAP under the id as text. For example, id 12
		// uses the key "12".
		InitMainApplication.STATICMAP.remove("" + id);
	}

	/**
	 * 退出程序：关闭所有页面，并通知服务停止
	 */
	public static void closeApp() {
		InitMainApplication.STATICMAP.put("Z_EXIT_Z_THIS_APPLICATION", true);
		Intent intent = new Intent("STOPOFSERVERNOTIFY");
		intent.putExtra("cmd", "close");
		InitMainApplication.getContext().sendBroadcast(intent);
		clearactivity();
	}

	public static void clearactivity() {
		// Loops over a copy, so changes to allACTIVITY, such as BaseActivity.onDestroy removing
		// entries, cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(InitMainApplication.allACTIVITY)) {
			activity.finish();
		}
		InitMainApplication.allACTIVITY.clear();
	}

	public static void closeLoading() {
		HelpLoadingUtils.closeLoading();
	}

	public static void alert(String message) {
		// Needs RUNNINGContext to be an activity with a window, and shows the dialog on that
		// current page.
		new AlertDialog.Builder(InitMainApplication.RUNNINGContext).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void hrefActivity(Activity from, Activity target, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, target.getClass());
		intent.putExtras(extras);
		from.startActivityForResult(intent, requestCode);
	}

	public static void hrefActivity(Activity target, int requestCode) {
		Context from = InitMainApplication.RUNNINGContext;
		Intent intent = new Intent(from, target.getClass());
		// From a context that is not an activity, no result can come back, and starting an
		// activity requires the new-task flag.
		if (from instanceof Activity) {
			((Activity) from).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			from.startActivity(intent);
		}
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}
}
