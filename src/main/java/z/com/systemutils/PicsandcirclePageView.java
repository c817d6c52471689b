/*
 * Plain FrameLayout that XML layouts can use, through the two-argument constructor that inflation
 * calls.
 */
package z.com.systemutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页头部的图片区域
 */
public class PicsandcirclePageView extends FrameLayout {

	public PicsandcirclePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
