/*
 * Builds scale and alpha animations. Both go through one setup step that picks the interpolator
 * from model, sets the duration and keeps the final frame. getScaleAnimation is an instance
 * method; the other methods are static.
 */
package z.com.systemutils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class HelpAnimationUtils {

	/**
	 * model：1 加速，2 减速，3 先加速后减速，其它 匀速
	 */
	public Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, long ms, int model) {
		// Scaling pivots on the view's center, at half its width and half its height.
		Animation a = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		return setup(a, ms, model);
	}

	public static Animation getAlphaAnimation(float from, float to, long ms, int model) {
		return setup(new AlphaAnimation(from, to), ms, model);
	}

	public static void doanimationOne(View view, Animation animation) {
		view.startAnimation(animation);
	}

	private static Animation setup(Animation a, long ms, int model) {
		Interpolator interpolator;
		// Any model outside 1 to 3, including 0, falls back to linear.
		switch (model) {
		case 1:
			interpolator = new AccelerateInterpolator();
			break;
		case 2:
			interpolator = new DecelerateInterpolator();
			break;
		case 3:
			interpolator = new AccelerateDecelerateInterpolator();
			break;
		default:
			interpolator = new LinearInterpolator();
		}
		a.setInterpolator(interpolator);
		a.setDuration(ms);
		// fillAfter keeps the view drawn at the final scale or alpha after the animation ends,
		// without changing the view's real properties.
		a.setFillAfter(true);
		return a;
	}
}
