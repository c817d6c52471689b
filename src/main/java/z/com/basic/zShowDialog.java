/*
 * Builds AlertDialogs with custom layouts that let the user pick from a list of Type items, either
 * one item through radio buttons or several through ValueCheckBox rows, with one variant that also
 * lets the user append new items. Each show method creates the dialog, fills the layout with one
 * button per Type and installs cancel and confirm handlers; on confirm the Type select flags are
 * rewritten, the optional TextView is updated and the DialogInterface callback receives the list
 * and a result string. The dialog, its window and the add-list live in static fields that every
 * show call overwrites, and the click handlers read them when clicked, so only the most recently
 * opened dialog is tracked. Rows are found again by fixed id bases plus list index: 101315 for
 * radio buttons and 102515 for check boxes.
 */
package z.com.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.HelpUtils;
import z.ui.extend.Type;
import z.ui.extend.ValueCheckBox;

/**
 * 显示dialog 选择
 */

public class zShowDialog {

	/**
	 * Handlers look rows up through this window, so a second dialog opened before a click
	 * redirects those lookups.
	 */
	private static Window window;
	static AlertDialog dialog = null;
	protected long mDuration = DURATION;
	private static final int DURATION = 700;

	static String type = "分享活动";

	/**
	 * Shared by the add button and the OK handler of showCheckAddDialog so both see items appended
	 * after the dialog opened.
	 */
	static ArrayList<Type> currentTypes;

	/**
	 * 
	 * @param context
	 * @param title
	 *            ： title请传""
	 * @param textView
	 *            ：textView赋值 可以传null
	 * @param types
	 *            ： 赋值
	 */
	public static void showRadioDialog(Activity context, String title,
			final TextView textView, final ArrayList<Type> types,
			final DialogInterface callback) {
		// The content view is set after show() because AlertDialog installs its own layout when
		// first shown, which would replace one set earlier.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(R.layout.z_dialog_radiogroup);
		TextView tvTitle = (TextView) window
				.findViewById(R.id.z_radio_tv_dialog_rg_title);
		tvTitle.setText(title);
		final RadioGroup rg = (RadioGroup) window
				.findViewById(R.id.z_radio_rg_dialog_rg);
		addRadioButton(context, rg, types);
		ImageButton ib = (ImageButton) window
				.findViewById(R.id.z_radio_ib_dialog_rg_cancel);

		final Button ok = (Button) window
				.findViewById(R.id.z_radio_btn_dialog_rb_ok);
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioButton rb = (RadioButton) window.findViewById(rg
						.getCheckedRadioButtonId());
				// Radio buttons get ids 101315 plus their list index, so subtracting the base maps
				// the checked id back to its position in types. With nothing checked OK does nothing.
				if (rb == null)
					return;
				Type temptype = types.get(rg.getCheckedRadioButtonId() - 101315);
				int size = types.size();
				// Only the checked index ends up selected and every other Type is cleared, keeping
				// the list single-choice.
				for (int i = 0; i < size; i++) {

					if (i == rg.getCheckedRadioButtonId() - 101315) {
						if (textView != null)
							textView.setText(temptype.getTypeName());
						types.get(i).setSelect(true);
					} else {
						types.get(i).setSelect(false);
					}
				}
				// Fields are joined with spaces; trim drops a trailing space when the last field
				// prints empty, so id 5, num 2 and an empty type give "5 2".
				String returnStr = temptype.getTypeIdL() + " "
						+ temptype.getTypeNum() + " " + temptype.getType();
				Log.e(returnStr);
				Log.e(returnStr.trim());
				callback.returnData(types, returnStr.trim());
				dialog.dismiss();
			}
		});
	}

	/**
	 * A null list adds no buttons; each row hides the native button with a transparent drawable
	 * and gets its indicator from BitmapHelper.setViewDrawable.
	 */
	private static void addRadioButton(Context context, RadioGroup rg,
			ArrayList<Type> types) {
		if (types != null) {
			int size = types.size();
			for (int i = 0; i < size; i++) {
				Type type = types.get(i);
				RadioButton rb = new RadioButton(context);
				rb.setText("\n    " + type.getTypeName() + "\n");
				rb.setChecked(type.isSelect());
				rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				rb.setButtonDrawable(android.R.color.transparent);
				rb.setBackgroundResource(R.drawable.stroke_rect_no_top);
				BitmapHelper.setViewDrawable(context,
						R.drawable.z_checked_select, rb, 101);
				rb.setTextColor(context.getResources().getColor(
						R.drawable.z_black));
				// The id encodes the list index that the OK handler subtracts back out.
				rb.setId(101315 + i);
				RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				rg.addView(rb, params_rb);
			}
		}

	}

	/**
	 * 多选
	 * 
	 * @param context
	 *            ;
	 * @param title
	 *            ;请传title
	 * @param textView
	 *            ;textView赋值 可以传null
	 * @param types
	 *            ;
	 */
	public static void showCheckDialog(Activity context, String title,
			final TextView textView, final ArrayList<Type> types,
			final DialogInterface callback) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		window = dialog.getWindow();
		window.setContentView(R.layout.z_dialog_check);
		TextView tvTitle = (TextView) window
				.findViewById(R.id.z_tv_dialog_cb_title);
		tvTitle.setText(title);
		final LinearLayout ll = (LinearLayout) window
				.findViewById(R.id.z_ll_dialog_cbs);
		addCheckBox(context, ll, types);

		ImageButton ib = (ImageButton) window
				.findViewById(R.id.z_ib_dialog_cb_cancel);

		Button btnSure = (Button) window.findViewById(R.id.z_tv_dialog_cb_ok);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectStr = "";
				int size = types.size();
				// Box i is found by id 102515 + i, so list order must match the order the boxes
				// were added.
				for (int i = 0; i < size; i++) {
					ValueCheckBox cb = (ValueCheckBox) window
							.findViewById(102515 + i);
					if (cb.isChecked()) {
						selectStr += types.get(i).getTypeName() + ",";
						types.get(i).setSelect(true);
					} else {
						types.get(i).setSelect(false);
					}
				}
				// The trailing comma is cut and spaces and newlines are removed, so names "A B"
				// and "C" show as "AB,C"; with nothing checked the TextView shows the prompt text
				// instead.
				if (HelpUtils.isnotNull(selectStr)) {
					selectStr = selectStr.substring(0, selectStr.length() - 1)
							.replace(" ", "").replace("\n", "");
				} else {
					selectStr = "请选择";
				}
				// The callback receives the selected ids joined by commas, not the displayed
				// names.
				String typeId = getTypeId(types);

				callback.returnData(types, typeId);
				if (textView != null)
					textView.setText(selectStr);
				dialog.dismiss();
			}
		});
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public static void showCheckAddDialog(Activity context, String title,
			final TextView textView, final ArrayList<Type> types,
			final DialogInterface callback) {

		// The list is kept static so the add handler can append to the same list the OK handler
		// later walks.
		currentTypes = types;
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// 允许弹窗内的输入框弹出软键盘
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window = dialog.getWindow();
		window.setContentView(R.layout.z_dialog_check);
		LinearLayout llAdd = (LinearLayout) window
				.findViewById(R.id.z_ll_dialog_cb_add);
		// The add row is hidden in the shared check layout and is only shown by this variant.
		llAdd.setVisibility(View.VISIBLE);
		final EditText etAddText = (EditText) window
				.findViewById(R.id.z_et_dialog_addstr);
		final Button btnAdd = (Button) window
				.findViewById(R.id.z_btn_dialog_add);

		TextView tvTitle = (TextView) window
				.findViewById(R.id.z_tv_dialog_cb_title);
		tvTitle.setText(title);
		final LinearLayout ll = (LinearLayout) window
				.findViewById(R.id.z_ll_dialog_cbs);
		addCheckBox(context, ll, types);

		ImageButton ib = (ImageButton) window
				.findViewById(R.id.z_ib_dialog_cb_cancel);

		Button btnSure = (Button) window.findViewById(R.id.z_tv_dialog_cb_ok);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input is ignored; repeated names are not checked, so the same text can be
				// added twice.
				final String strAdd = etAddText.getText().toString().trim();
				if (HelpUtils.isnotNull(strAdd)) {
					Type type = new Type();
					type.setSelect(true);
					type.setTypeName(strAdd);
					// New entries start checked and carry id 0, so getTypeId reports them as 0.
					type.setTypeIdL(0);
					currentTypes.add(type);
					// The new box takes the next id from the child count, which matches its index
					// in currentTypes while the container holds only these boxes.
					addCheckBox(context, ll, type);
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String selectStr = "";
				// The size is read at click time, so entries added through the add button are
				// included.
				int size = currentTypes.size();
				for (int i = 0; i < size; i++) {
					ValueCheckBox cb = (ValueCheckBox) window
							.findViewById(102515 + i);
					if (cb.isChecked()) {
						selectStr += currentTypes.get(i).getTypeName() + ",";
						currentTypes.get(i).setSelect(true);
					} else {
						currentTypes.get(i).setSelect(false);
					}
				}
				if (HelpUtils.isnotNull(selectStr)) {
					selectStr = selectStr.substring(0, selectStr.length() - 1)
							.replace(" ", "").replace("\n", "");
				} else {
					selectStr = "请选择";
				}
				String typeId = getTypeId(currentTypes);

				callback.returnData(currentTypes, typeId);
				if (textView != null)
					textView.setText(selectStr);
				dialog.dismiss();
			}
		});
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private static void addCheckBox(Context context, LinearLayout ll,
			ArrayList<Type> types) {
		if (types != null) {
			int size = types.size();
			for (int i = 0; i < size; i++) {
				Type type = types.get(i);
				ValueCheckBox cb = new ValueCheckBox(context);
				cb.setText("\n    " + type.getTypeName() + "\n");
				// The box stores the Type's id as its value, while its view id stores the list
				// position.
				cb.setValue(type.getTypeIdL());
				cb.setChecked(type.isSelect());
				cb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				cb.setButtonDrawable(android.R.color.transparent);
				BitmapHelper.setViewDrawable(context,
						R.drawable.z_checked_select, cb, 101);
				cb.setBackgroundResource(R.drawable.stroke_rect_no_top);
				cb.setTextColor(context.getResources().getColor(
						R.drawable.z_black));
				cb.setId(102515 + i);
				LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(cb, params_rb);
			}
		}

	}

	private static void addCheckBox(Context context, LinearLayout ll,
			Type type) {
		if (type != null) {

			ValueCheckBox cb = new ValueCheckBox(context);
			cb.setText("\n    " + type.getTypeName() + "\n");
			cb.setValue(type.getTypeIdL());
			cb.setChecked(type.isSelect());
			cb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			cb.setButtonDrawable(android.R.color.transparent);
			BitmapHelper.setViewDrawable(context, R.drawable.z_checked_select,
					cb, 101);
			cb.setBackgroundResource(R.drawable.stroke_rect_no_top);
			cb.setTextColor(context.getResources().getColor(R.drawable.z_black));
			// Counting existing children continues the 102515 + index sequence started by the list
			// version.
			cb.setId(102515 + ll.getChildCount());
			LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(cb, params_rb);
		}

	}

	/**
	 * 返回选中项的TypeId，以逗号分隔
	 * 
	 * @param types
	 */
	public static String getTypeId(ArrayList<Type> types) {
		String type = "";
		try {
			if (types != null) {
				int size = types.size();
				for (int i = 0; i < size; i++) {
					// Selected ids are joined with a trailing comma, so selected ids 3 and 7 give
					// "3,7," and then "3,7".
					type += types.get(i).isSelect() ? types.get(i)
							.getTypeIdL() + "," : "";
				}
				// With nothing selected the string is empty, this substring throws, and the empty
				// catch returns ""; a null list also returns "".
				type = type.substring(0, type.length() - 1);
			}

		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * Receives the list with its select flags already updated, plus the radio dialog's
	 * space-joined fields or the check dialogs' comma-joined ids.
	 */
	public interface DialogInterface {
		public void returnData(ArrayList<Type> types, String type);
	}

	public interface DialogInterfaceVariable {
		public void reture(String one, String two, String three);
	}

	public interface DialogInterfaceOne {
		public void clickSure();
	}

}
