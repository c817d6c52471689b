/*
 * SwipeRefreshLayout with no added behaviour; the two-argument constructor is the one layout
 * inflation calls to build it from XML.
 */
package z.ui.extend;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	public CustomSwipeToRefresh(Context context) {
		super(context);
	}

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
