/*
 * Keeps the views that destroyItem removes in a queue and hands one back to getView as convertView
 * on the next instantiateItem. Subclasses can then rebind an old view instead of inflating a new
 * one.
 */
package z.com.help3utils4;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 重用移出页面的 View 的 PagerAdapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * Views here are detached from the container. getView receives null when the queue is empty.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, recycled.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Recycled views are not kept by position, so getView must fully rebind any view it
		// receives.
		recycled.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
