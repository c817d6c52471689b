/*
 * Starts target's class from from with the given extras. The target instance is used only for its
 * class.
 */
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageHelper {

	public static void startActivity(Activity from, Activity target, Bundle bundle) {
		Intent intent = new Intent(from, target.getClass());
		intent.putExtras(bundle);
		from.startActivity(intent);
	}
}
