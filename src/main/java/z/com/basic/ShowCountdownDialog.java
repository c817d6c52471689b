/*
 * Shows one app-wide loading dialog with a frame animation and a caption, kept in static fields
 * shared by every caller. Each show call sets the countdown to time seconds (25 when time is 0)
 * and posts a Runnable that decrements it once a second, appending the remaining count to the
 * caption. When the count reaches 0 the dialog is dismissed, the owning activity is finished, and
 * errorText, if present, is shown as a toast. hideDialog stops the countdown and closes the dialog
 * early. A custom loading drawable lasts until the next dismissal, after which the default comes
 * back.
 */
package z.com.basic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.HelpUtils;
import z.ui.extend.NoBGDialog;

public class ShowCountdownDialog {
	/**
	 * Seconds left in the current countdown; every show call overwrites it, including a call that
	 * reuses the dialog already showing.
	 */
	static int second = 25;
	static NoBGDialog nobg_dialog = null;
	static Handler handler = null;
	static Runnable runnable = null;
	/**
	 * Drawable for the loading image, where 0 means the default; every dismissal resets it to 0.
	 */
	static int mLoadingResId = 0;

	/**
	 * 无背景加载圈
	 * 
	 * @param context
	 * @param text
	 * @param errorText
	 * @param time
	 *            加载的最大时间限制，超过此时间，则自动销毁弹出加载圈
	 * @param loadingResId
	 *            加载圈的图片R.drawable
	 */
	public static void showDialogNoBg(Activity context, String text,
			String errorText, int time, int loadingResId) {
		// It is only read when a new dialog is built, so a dialog already showing keeps its
		// current image.
		mLoadingResId = loadingResId;
		showDialogNoBg(context, text, errorText, time);
	}

	// 有背景加载圈
	public static void showDialog(Activity context, String text,
			String errorText, int time,
			int loadingResId) {
		// Both variants show mLoadingResId, or the default loading drawable when it is 0.
		mLoadingResId = loadingResId;
		showDialog(context, text, errorText, time);
	}

	public static void showDialog(final Activity context,
			final String text, final String errorText,
			int time) {
		try {
			second = (time == 0 ? 25 : time);
			// Cancels a pending tick so that the post at the end of this method doesn't leave two
			// countdowns running.
			if (handler != null && runnable != null)
				handler.removeCallbacks(runnable);
			// If a dialog is already showing, the counter is reset and its countdown posted again.
			if (nobg_dialog == null || context.isFinishing()
					|| !nobg_dialog.isShowing()) {
				nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
				Window window = nobg_dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setContentView(R.layout.countdown_dialog);
				nobg_dialog.setCanceledOnTouchOutside(false);
				nobg_dialog.setCancelable(true);
				nobg_dialog.show();
				ImageView imageview = (ImageView) window
						.findViewById(R.id.iv_countdown_dialog);
				imageview
						.setBackgroundResource((mLoadingResId == 0 ? R.drawable.loading
								: mLoadingResId));
				final AnimationDrawable animationDrawable = (AnimationDrawable) imageview
						.getBackground();
				// The listener stays registered, so the animation start repeats on every draw
				// pass; returning true lets each draw go ahead.
				imageview.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								animationDrawable.start();
								return true;
							}
						});
				final TextView tvDescription = (TextView) window
						.findViewById(R.id.tv_countdown_dialog);
				tvDescription.setText(text);
				handler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						// With time 3, the ticks at 1 s and 2 s show the text followed by 2 and
						// then 1, and the tick at 3 s reaches 0 and ends the dialog. The caption
						// carries no count until the first tick.
						second--;
						if (second > 0) {
							handler.postDelayed(this, 1000);
							tvDescription.setText(text + "   " + second);
						} else {
							// The activity is finished only if this dialog is still up; the toast
							// below is shown either way.
							if (!context.isFinishing()
									&& nobg_dialog.isShowing()) {
								mLoadingResId = 0;
								nobg_dialog.dismiss();
								context.finish();
							}
							if (HelpUtils.isnotNull(errorText))
								ShowToast.showTextLong(errorText);
						}
					}
				};
			}
			// Runs for a new dialog and for a reused one alike; a reused dialog keeps the
			// Runnable, and therefore the caption and errorText, of the call that built it.
			handler.postDelayed(runnable, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 无背景加载圈
	public static void showDialogNoBg(final Activity context,
			final String text, final String errorText, int time) {
		try {
			second = (time == 0 ? 25 : time);
			if (handler != null && runnable != null)
				handler.removeCallbacks(runnable);
			if (nobg_dialog == null || context.isFinishing()
					|| !nobg_dialog.isShowing()) {
				nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
				Window window = nobg_dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setContentView(R.layout.countdown_dialog);
				nobg_dialog.setCanceledOnTouchOutside(false);
				nobg_dialog.setCancelable(true);
				nobg_dialog.show();

				LinearLayout background = (LinearLayout) window
						.findViewById(R.id.ll_countdown_dialog);
				// Apart from the caption check below, this transparent layout background is the
				// only difference from showDialog.
				background.setBackgroundResource(R.drawable.z_transparent);
				ImageView imageview = (ImageView) window
						.findViewById(R.id.iv_countdown_dialog);
				imageview
						.setBackgroundResource((mLoadingResId == 0 ? R.drawable.loading
								: mLoadingResId));
				final AnimationDrawable animationDrawable = (AnimationDrawable) imageview
						.getBackground();
				imageview.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								animationDrawable.start();
								return true;
							}
						});
				final TextView tvDescription = (TextView) window
						.findViewById(R.id.tv_countdown_dialog);
				tvDescription.setText(text);
				handler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						second--;
						if (second > 0) {
							handler.postDelayed(this, 1000);
							// A caption that fails HelpUtils.isnotNull is left as it was set, with
							// no count appended.
							if (HelpUtils.isnotNull(text))
								tvDescription.setText(text + "   " + second);
						} else {
							if (!context.isFinishing()
									&& nobg_dialog.isShowing()) {
								nobg_dialog.dismiss();
								mLoadingResId = 0;
								context.finish();
							}
							if (HelpUtils.isnotNull(errorText))
								ShowToast.showTextLong(errorText);
						}
					}
				};
			}
			handler.postDelayed(runnable, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideDialog() {
		if (nobg_dialog != null && nobg_dialog.isShowing()) {
			mLoadingResId = 0;
			// Unlike the end of the countdown, hiding neither finishes the activity nor shows
			// errorText.
			handler.removeCallbacks(runnable);
			nobg_dialog.dismiss();
		}
	}

}
