/*
 * Supplies banner pages from either a list of image URLs, loaded asynchronously with caching, or
 * an array of drawable resource ids. In infinite-loop mode the pager is told there are
 * Integer.MAX_VALUE pages, and each position is wrapped onto the real images with a modulo.
 * Recycled ImageViews keep a ViewHolder in their tag, and clicks report the wrapped position to
 * the optional listener.
 */
package z.ui.extend.autoscrollbanner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import z.com.help3utils4.RecyclingPagerAdapter;
import z.com.imageLoader.ImageLoaderUtil;
import z.com.systemutils.AppUtil;

public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private List<String> imageUrlList;
  private Integer[] imageIDs;
	
	/**
	 * Fixed at construction, so later changes to the list or array do not change the count.
	 */
	private int size;
	private boolean isInfiniteLoop;
	private boolean isOnline;
	private OnBannerClickListener listner;
	private DisplayImageOptions options;
	private ImageView.ScaleType scaleType=ImageView.ScaleType.CENTER_CROP;
	private Drawable onLoadingImage;
	private Drawable onLoadErroImage;
	
	public AdvertImagePagerAdapter(Context context, List<String> imageUrlList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		this.size = imageUrlList.size();
		isInfiniteLoop = false;
		isOnline=true;
		// Both placeholder drawables default to the application icon until the setters replace
		// them.
		onLoadingImage=onLoadErroImage=AppUtil.getAppIcon(context);
	}
	/**
	 * 本地图片
	 */
	  public AdvertImagePagerAdapter(Context context, Integer[] imageIDs){
	   
	    this.context = context;
	    this.imageIDs = imageIDs;
	    this.size = imageIDs.length;
	    isInfiniteLoop = false;
	    isOnline=false;
	    onLoadingImage=onLoadErroImage=AppUtil.getAppIcon(context);
	  }
	

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// With 3 images, pager position 7 maps to 7 % 3 = 1, the second image.
		return position % size;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			// The scale type is applied only when a new ImageView is made, so setImageScaleType
			// affects only views created afterwards.
			holder.imageView.setScaleType(scaleType);
			 holder.loader = ImageLoaderUtil.getInstance(context);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A listener set later reaches only views bound after that; the click handler captures
		// this bind's position.
		if(listner!=null){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listner.onBannerClick(getPosition(position));
				}
			});
		}
	  if(isOnline){
	    // Options are rebuilt on every bind, so drawables from the setters apply from the next
	    // bind; images are cached in memory and on disk and decoded as RGB_565.
	    holder.loader.displayImage(imageUrlList.get(getPosition(position)),
	        holder.imageView,
	        new DisplayImageOptions.Builder()
	            .showImageForEmptyUri(onLoadErroImage) 
	            .showImageOnLoading(onLoadingImage)
	            .showImageOnFail(onLoadErroImage) 
	            .cacheInMemory(true)
	            .cacheOnDisk(true)
	            .considerExifParams(true)
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .build()); 
	  }else{
	    holder.imageView.setImageResource(imageIDs[getPosition(position)]);
	  }

		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageLoader loader;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public AdvertImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	public  boolean isOnline(){
		return this.isOnline;
	}
	
	public void setOnBannerClickListener(OnBannerClickListener listner){
		this.listner=listner;
	}
	
	public interface OnBannerClickListener{
		void onBannerClick(int position);
	}
	public  void setImageScaleType(ImageView.ScaleType scaleType){
		this.scaleType=scaleType;
	}
	
	public void setOnloadingImage(Drawable loadingImage){
		this.onLoadingImage=loadingImage;
	}
	
	public void setOnloadErroImage(Drawable errorImage){
		this.onLoadErroImage=errorImage;
	}
}
