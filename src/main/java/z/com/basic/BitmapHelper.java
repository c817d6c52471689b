/*
 * Places a drawable resource beside a TextView's text.
 */
package z.com.basic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class BitmapHelper {

	/**
	 * 给文本控件加图标，side 为 101 时在右侧，否则在左侧
	 */
	public static void setViewDrawable(Context context, int drawableId, TextView view, int side) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		if (side == 101) {
			view.setCompoundDrawables(null, null, drawable, null);
		} else {
			view.setCompoundDrawables(drawable, null, null, null);
		}
	}
}
