/*
 * Builds an upload dialog showing a picture, a caption, a progress bar and a percent text. It
 * keeps the bar and the text in static fields so an upload can update them.
 */
package z.ui.extend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 上传框：图片、文字、进度条和进度数字
 */
public class WapUploadfileDialog {

	/**
	 * Each createLoadingDialog call replaces both fields, so the getters return the views of the
	 * last dialog created, or null before any.
	 */
	private static ProgressBar pb;
	private static TextView count;

	public static Dialog createLoadingDialog(Context context, String text, Bitmap bitmap) {
		View view = LayoutInflater.from(context).inflate(R.layout.z_upload_dialog, null);
		((ImageView) view.findViewById(R.id.z_upload_pic)).setImageBitmap(bitmap);
		((TextView) view.findViewById(R.id.z_upload_text)).setText(text);
		pb = (ProgressBar) view.findViewById(R.id.z_upload_pb);
		count = (TextView) view.findViewById(R.id.z_upload_count);
		Dialog dialog = new Dialog(context, R.style.nobg_dialog);
		dialog.setContentView(view);
		return dialog;
	}

	public static ProgressBar getPB() {
		return pb;
	}

	public static TextView getCount() {
		return count;
	}
}
