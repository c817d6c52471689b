/*
 * Loads, through the package manager, the icon of the application that owns the given context.
 */
package z.com.systemutils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppUtil {

	public static Drawable getAppIcon(Context context) {
		return context.getApplicationInfo().loadIcon(context.getPackageManager());
	}
}
