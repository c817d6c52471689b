package z.com.basic;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import z.com.dravevel.sample.zskuangjia.R;
import z.ui.extend.Type;

@RunWith(RobolectricTestRunner.class)
public class zShowDialogTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	TextView tv = new TextView(a);
	ArrayList<Type> ts = new ArrayList<>(), got;
	String ret;
	zShowDialog.DialogInterface cb = (t, s) -> { got = t; ret = s; };

	{
		// Three types with ids 10, 11 and 12; only T0 starts selected.
		for (int i = 0; i < 3; i++) {
			Type t = new Type();
			t.setTypeName("T" + i);
			t.setTypeIdL(10 + i);
			t.setTypeNum("n" + i);
			t.setType("t" + i);
			t.setSelect(i == 0);
			ts.add(t);
		}
	}

	Dialog click(int... ids) {
		// Called with no ids, it just returns the latest dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		for (int id : ids)
			d.findViewById(id).performClick();
		return d;
	}

	// the radio dialog returns the chosen type's fields, sets the text view, marks only it selected
	@Test
	public void radio() {
		zShowDialog.showRadioDialog(a, "", tv, ts, cb);
		assertFalse(click(101316, R.id.z_radio_btn_dialog_rb_ok).isShowing());
		// ret holds id, number and type separated by spaces ("11 n1 t1"), and the text view shows
		// the name "T1".
		assertEquals("11 n1 t1 T1 false true", ret + " " + tv.getText() + " " + ts.get(0).isSelect() + " " + ts.get(1).isSelect());
		ts.get(1).setSelect(false); // nothing checked: OK leaves the dialog open
		zShowDialog.showRadioDialog(a, "", tv, ts, cb);
		assertTrue(click(R.id.z_radio_btn_dialog_rb_ok).isShowing());
	}

	// the check dialog returns the chosen ids and shows their names; none chosen: "" and "请选择"
	@Test
	public void check() {
		zShowDialog.showCheckDialog(a, "", tv, ts, cb);
		assertFalse(click(102517, R.id.z_tv_dialog_cb_ok).isShowing());
		// Ids are joined with commas and names likewise; T0 was already selected, so it is
		// included.
		assertEquals("10,12 T0,T2", ret + " " + tv.getText());
		zShowDialog.showCheckDialog(a, "", tv, ts, cb);
		click(102515, 102517, R.id.z_tv_dialog_cb_ok);
		assertEquals(" 请选择", ret + " " + tv.getText());
	}

	// the check-add dialog adds each typed entry, selected, to the list and the result; blank text adds nothing
	@Test
	public void checkAdd() {
		zShowDialog.showCheckAddDialog(a, "", tv, ts, cb);
		EditText et = click().findViewById(R.id.z_et_dialog_addstr);
		// " New " is trimmed to "New"; the blank " " adds nothing.
		for (String s : new String[] { " New ", " " }) {
			et.setText(s);
			click(R.id.z_btn_dialog_add);
		}
		click(102515, R.id.z_tv_dialog_cb_ok);
		// Three types plus the one added give 4.
		assertEquals(4, got.size());
		assertEquals("0 New", ret + " " + tv.getText());
	}
}
