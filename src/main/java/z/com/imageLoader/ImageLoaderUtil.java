/*
 * Returns the image loader singleton and initializes it with the default configuration on first
 * use.
 */
package z.com.imageLoader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

	/**
	 * 初始化过的图片加载器
	 */
	public static ImageLoader getInstance(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// The application context is used, not the caller's context.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
