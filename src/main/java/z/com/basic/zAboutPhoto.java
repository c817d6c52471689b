/*
 * Starts the system camera or an image picker for an activity, and helps read the image that comes
 * back. Each launcher uses its own request code (1092 camera, 1093 gallery pick, 1094 gallery pick
 * with crop, 1098 camera into a file), so the activity's onActivityResult has to match on these
 * codes. The 1094 and 1098 launchers direct their output to the shared temporary file
 * InitMainApplication.TEMPFILECUT. showChooseDialog offers the plain camera and gallery launchers
 * from a two-button dialog.
 */
package z.com.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

public class zAboutPhoto {

	public static void getSinglestaticphotoCuteZ(Activity activity) {
		// 从相册中选取图片并裁剪，输出到临时文件
		Intent cropIntent = new Intent();
		cropIntent.setType("image/*");
		cropIntent.setAction(Intent.ACTION_GET_CONTENT);
		// These extras ask the picker to crop to a square 400 by 400 JPEG and write it to the temp
		// file.
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(InitMainApplication.TEMPFILECUT));
		cropIntent.putExtra("outputX", 400);
		cropIntent.putExtra("outputY", 400);// 输出图片大小
		cropIntent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		activity.startActivityForResult(cropIntent, 1094);
	}

	public static void getSinglemericaphotoCuteZ(Activity activity) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(InitMainApplication.TEMPFILECUT));
		activity.startActivityForResult(cameraIntent, 1098);
	}

	public static void getSinglemericaphotoZ(Activity activity) {
		// 调用相机拍照
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No EXTRA_OUTPUT is set here, so nothing is written to the temp file.
		activity.startActivityForResult(i, 1092);
	}

	public static void getSinglestaticphotoZ(Activity activity) {
		// 从相册中选取图片
		Intent intent = new Intent();
		intent.setData(Uri.parse("content://media/internal/images/media"));
		intent.setAction(Intent.ACTION_PICK);
		activity.startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), 1093);
	}

	public static Bitmap LoaderImage(InputStream is) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves the width and height, so a 2000 by 1000 image decodes as 1000
		// by 500, using a quarter of the memory.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options); // 把流转化为Bitmap图片
		return bitmap;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies in 1024-byte chunks until read returns -1, then closes both streams before
		// returning the collected bytes.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public static void showChooseDialog(final Activity activity) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_for_photo);
		Button btnCamera = (Button) window.findViewById(R.id.tv_dialog_camera);
		Button btnTakePhoto = (Button) window
				.findViewById(R.id.tv_dialog_take_photo);
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Despite their ids, the camera button opens the plain camera (1092) and the
				// take-photo button opens the gallery picker (1093).
				getSinglemericaphotoZ(activity);
				dialog.dismiss();
			}
		});
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSinglestaticphotoZ(activity);
				dialog.dismiss();
			}
		});
	}
}
