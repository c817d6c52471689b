/*
 * Tests zAboutPhoto's photo helpers on a plain activity. It checks the action, request code and
 * crop/output extras of the four capture and pick intents, and which intent each button of the
 * choose dialog starts. It also tests the helpers that read a stream whole and decode a downscaled
 * bitmap. next pops the activity's next started-for-result intent and checks its code and action
 * in one place.
 */
package z.com.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class zAboutPhotoTest {
	/**
	 * A set-up activity that receives every startActivityForResult; each test gets a new one.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	Intent next(int code, String action) {
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(code, r.requestCode);
		assertEquals(action, r.intent.getAction());
		return r.intent;
	}

	// the four calls start their intents with request codes 1092, 1093, 1094, 1098 and the crop/output extras
	@Test
	public void fourIntents() {
		// The crop and camera-crop intents must write to this Uri of
		// InitMainApplication.TEMPFILECUT.
		Uri out = Uri.fromFile(InitMainApplication.TEMPFILECUT);
		zAboutPhoto.getSinglemericaphotoZ(a);
		next(1092, MediaStore.ACTION_IMAGE_CAPTURE);
		zAboutPhoto.getSinglestaticphotoZ(a);
		// The gallery pick is wrapped in a chooser, so the real ACTION_PICK intent is read from
		// EXTRA_INTENT.
		Intent pick = next(1093, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("content://media/internal/images/media", pick.getDataString());
		zAboutPhoto.getSinglestaticphotoCuteZ(a);
		Intent crop = next(1094, Intent.ACTION_GET_CONTENT);
		assertEquals("image/* true 400 400 1 JPEG " + out, crop.getType() + " " + crop.getStringExtra("crop") + " "
				+ crop.getIntExtra("outputX", 0) + " " + crop.getIntExtra("outputY", 0) + " " + crop.getIntExtra("aspectX", 0)
				+ " " + crop.getStringExtra("outputFormat") + " " + crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		zAboutPhoto.getSinglemericaphotoCuteZ(a);
		assertEquals(out, next(1098, MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	// showChooseDialog: the camera button starts 1092, the gallery button 1093; each closes the dialog
	@Test
	public void chooseDialog() {
		// Each pair holds a dialog button id and the request code it must start.
		int[][] cases = { { R.id.tv_dialog_camera, 1092 }, { R.id.tv_dialog_take_photo, 1093 } };
		for (int[] c : cases) {
			// A new dialog is shown on each pass, and getLatestDialog picks up that one.
			zAboutPhoto.showChooseDialog(a);
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(c[0]).performClick();
			assertEquals(c[1], shadowOf(a).getNextStartedActivityForResult().requestCode);
			assertFalse(d.isShowing());
		}
	}

	// readStream reads a stream longer than its buffer whole; LoaderImage halves each side
	@Test
	public void streams() throws Exception {
		// 3000 bytes holding i cast to a byte, so data lost or shifted at a buffer boundary shows
		// up as a mismatch.
		byte[] b = new byte[3000];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) i;
		assertArrayEquals(b, zAboutPhoto.readStream(new ByteArrayInputStream(b)));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// A 40x30 PNG is encoded in memory; decoding it through LoaderImage must give 20x15.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		Bitmap h = zAboutPhoto.LoaderImage(new ByteArrayInputStream(o.toByteArray()));
		assertEquals("20x15", h.getWidth() + "x" + h.getHeight());
	}
}
