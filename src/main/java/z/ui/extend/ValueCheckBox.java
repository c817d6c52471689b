/*
 * CheckBox that also stores a long value through setValue; the value starts at 0.
 */
package z.ui.extend;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 带一个数值的多选框
 */
public class ValueCheckBox extends CheckBox {

	private long value;

	public ValueCheckBox(Context context) {
		super(context);
	}

	public void setValue(long value) {
		this.value = value;
	}
}
