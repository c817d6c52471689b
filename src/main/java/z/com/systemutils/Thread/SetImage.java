/*
 * Fetches a notification image over HTTP on a new thread, then moves to the main thread to put it
 * into the RemoteViews and post the notification. Nothing is posted until the download finishes or
 * fails, so a slow server delays the notification itself.
 */
package z.com.systemutils.Thread;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import z.com.systemutils.InitMainApplication;

public class SetImage {

	/**
	 * 后台下载通知图片，设置到 RemoteViews 后再发出通知（失败时用默认图片）
	 */
	public static void setRemote(final RemoteViews rv, final int viewId, final String url, int unused,
			final NotificationManager nm, final int id, final Notification n) {
		new java.lang.Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						bmp = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed request and a stream that BitmapFactory cannot decode both end here
				// with the app's default bitmap.
				if (bmp == null) {
					bmp = InitMainApplication.getDefaultbitmap();
				}
				final Bitmap pic = bmp;
				// 回到主线程发通知
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						rv.setImageViewBitmap(viewId, pic);
						nm.notify(id, n);
					}
				});
			}
		}).start();
	}
}
