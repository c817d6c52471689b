/*
 * Builds an image carousel for a ViewPager from a list of ViewPagerInfo items. initView inflates
 * one page per non-null item, shows either a Volley-loaded network image or a local drawable with
 * a caption, and adds a matching dot to the optional dot row. The adapter then hands out those
 * prebuilt views by position. A Handler message posted after mTime milliseconds moves the pager
 * one step, bouncing between the first and last page. Each page selection repaints the dots and
 * posts the message again, so the timer restarts after every move, automatic or manual, and page
 * clicks are reported through IClickReturn.
 */
package z.com.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.HelpUtils;

public class IPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViews = new ArrayList<View>();
	private ArrayList<ImageView> mDots = new ArrayList<ImageView>();
	private ViewPager mViewPager = null;
	private Activity mActivity = null;
	private LinearLayout mDotView = null;
	private ArrayList<ViewPagerInfo> mInfos = null;
	/**
	 * Delay in milliseconds between automatic steps, and after each page change before the next
	 * step.
	 */
	private int mTime = 2000;
	LayoutInflater inflater = null;
	/**
	 * Page count: first the size of the info list, then, in initView, the number of views actually
	 * built.
	 */
	private int size;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Position before the last automatic step; comparing it with the current page gives the scroll
	 * direction. It starts at -1, so the first tick from page 0 moves forward.
	 */
	private int prePosition = -1;
	private int curPosition = 0;
	/**
	 * Target page of the last step; it keeps its value when neither branch below matches.
	 */
	private int go = 0;
	private IClickReturn mClickReturn = null;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 页面关闭后停止轮播
				if (mActivity.isFinishing())
					break;
				// 自动轮播，到达两端后反向滚动
				curPosition = mViewPager.getCurrentItem();
				// At page 0, or while going forward, it steps up until the last page and then
				// turns back; while going backward it steps down to page 0. With 3 pages the
				// targets run 1, 2, 1, 0, 1. If the page hasn't moved since the last tick and
				// isn't an end page, no branch matches and go keeps its old target.
				if (curPosition == 0
						|| prePosition - curPosition < 0) {
					if (curPosition < size - 1) {
						prePosition = curPosition;
						go = ++curPosition;
					} else {
						prePosition = curPosition;
						go = --curPosition;
					}
				} else if (curPosition == size - 1
						|| prePosition - curPosition > 0) {
					prePosition = curPosition;
					go = --curPosition;
				}
				// The handler never posts itself again; the next tick is scheduled by
				// onPageSelected after this move.
				mViewPager.setCurrentItem(go);
			}
		};
	};

	public IPagerAdapter(Activity activity, ViewPager view,
			LinearLayout dotView, ArrayList<ViewPagerInfo> infos, int time,
			IClickReturn clickReturn) {
		mViewPager = view;
		mActivity = activity;
		mInfos = infos;
		mTime = time;
		this.mDotView = dotView;
		mClickReturn = clickReturn;
		queue = Volley.newRequestQueue(mActivity);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// Without infos or a pager nothing is built, so getCount returns 0 and no timer is
		// started.
		if (mInfos != null && mViewPager != null)
			initView();
	}

	private void initView() {
		inflater = mActivity.getLayoutInflater();
		size = mInfos.size();
		// 这里创建viewpager的子view，并赋值父亲引用等操作
		ViewPagerInfo info = null;
		View view = null;
		for (int i = 0; i < size; i++){
			view = inflater.inflate(R.layout.item_viewpage_childview, null);
			view.setClickable(true);
			// The listener keeps i, the index in mInfos, which differs from the page position when
			// an earlier info was null.
			view.setOnClickListener(new IOnClickListener(i));
			// 这里创建子view的内部控件，下面几行，处理view的各个控件的加载或者相应事件
			NetworkImageView iv = (NetworkImageView) view
					.findViewById(R.id.item_net_viewpager_image);
			ImageView loimage = (ImageView) view
					.findViewById(R.id.item_local_viewpager_image);
			info = mInfos.get(i);
			// Null infos are skipped entirely: the pages and dots are the non-null infos.
			if(HelpUtils.isnotNull(info)){
				if (HelpUtils.isnotNull(info.getImageUrl())) {
					iv.setDefaultImageResId(R.drawable.logo);
					iv.setImageUrl(info.getImageUrl(), imageLoader);
				} else if (HelpUtils.isnotNull(info.getLocalImageId())) {
					loimage.setImageResource(info.getLocalImageId());
					loimage.setVisibility(View.VISIBLE);
				}

				TextView tv = (TextView) view
						.findViewById(R.id.item_net_viewpager_text);
				tv.setText((HelpUtils.isnotNull(info.getImageDesc()) ? info
						.getImageDesc() : ""));
				
				mViews.add(view);
				// 下面是初始化点的数据结构和对应configure
				if (mDotView != null) {
					ImageView iv1 = new ImageView(mActivity);
					// The first dot created is the selected one, matching page 0, which is shown
					// at start.
					iv1.setImageResource(mDots.isEmpty() ? R.drawable.dot_select
							: R.drawable.dot_normal);
					this.mDotView.addView(iv1);
					mDots.add(iv1);
				}
			}
		}
		// From here size equals the page count and, when a dot row exists, the dot count; the loop
		// in onPageSelected relies on this.
		size = mViews.size();
		mViewPager.setOnPageChangeListener(new IOnPageChangeListener());
		mViewPager.setPageTransformer(true, new AccordionTransformer());
		mViewPager.setCurrentItem(0);
		handler.sendEmptyMessageDelayed(1, mTime);
	}

	class IOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// 切换页面时更新指示点
			if (mDotView != null) {
				for (int i = 0; i < size; i++) {
					if (i == arg0) {
						mDots.get(i).setImageResource(R.drawable.dot_select);
					} else {
						mDots.get(i).setImageResource(R.drawable.dot_normal);
					}
				}
			}
			// Clearing any pending tick before posting a new one keeps a single timer, so a manual
			// swipe delays the next automatic step by a full mTime.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, mTime);
		}
	}

	class IOnClickListener implements View.OnClickListener {

		private int index = 0;

		public IOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			if (mClickReturn != null)
				mClickReturn.returnPosition(index);
		}

	}

	@Override
	public int getCount() {
		return (mViews != null) ? mViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		container.addView(mViews.get(position), 0);
		return mViews.get(position);
	}

	public interface IClickReturn {
		void returnPosition(int position);
	}

}
