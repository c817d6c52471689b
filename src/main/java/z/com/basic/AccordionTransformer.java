/*
 * Squeezes each page toward its outer edge as it moves away from the center.
 */
package z.com.basic;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 手风琴式翻页效果
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		// At position -0.25 the page scales to 0.75 around its left edge; at 0.25 it scales to
		// 0.75 around its right edge.
		view.setScaleX(position < 0 ? 1f + position : 1f - position);
	}
}
