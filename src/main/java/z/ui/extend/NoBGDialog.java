/*
 * Plain Dialog built with a theme resource from the caller, adding nothing else.
 */
package z.ui.extend;

import android.app.Dialog;
import android.content.Context;

public class NoBGDialog extends Dialog {

	public NoBGDialog(Context context, int theme) {
		super(context, theme);
	}
}
