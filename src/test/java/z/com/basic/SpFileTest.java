package z.com.basic;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// SpFile.sp may be an earlier test's preferences: only SpFile's own calls are used
@RunWith(RobolectricTestRunner.class)
public class SpFileTest {
	/**
	 * Public and static, so the class can be created without an enclosing test instance.
	 */
	public static class P {
		String spS = "";
		int spI;
		Integer spBI = 0;
		long spL;
		Long spBL = 0L;
		float spF;
		Float spBF = 0f;
		boolean spB;
		Boolean spBB = false;
	}

	// each get after its put; clearData empties them
	@Test
	public void putGetClear() {
		SpFile.putString("sk", "v");
		SpFile.putInt("ik", 7);
		// 1L << 40 is 1099511627776, beyond the int range, so a truncated store would fail this
		// check.
		SpFile.putLong("lk", 1L << 40);
		SpFile.putFloat("fk", 1.5f);
		SpFile.putBoolean("bk", true);
		assertEquals("v", SpFile.getString("sk"));
		assertEquals(7, SpFile.getInt("ik"));
		assertEquals(1L << 40, SpFile.getLong("lk"));
		assertEquals(1.5f, SpFile.getFloat("fk"), 0);
		assertTrue(SpFile.getBoolean("bk"));
		SpFile.clearData();
		assertEquals("", SpFile.getString("sk"));
		// All three numeric defaults are 0 after clearing, so their sum is 0.
		assertEquals(0, SpFile.getInt("ik") + SpFile.getLong("lk") + SpFile.getFloat("fk"), 0);
		assertFalse(SpFile.getBoolean("bk"));
		// getTBoolean gives true for a missing key, where getBoolean gives false.
		assertTrue(SpFile.getTBoolean("bk"));
	}

	// save then getObjectFromSp gives back String, int, long, float, boolean fields, primitive and boxed
	@Test
	public void objectRoundTrip() throws Exception {
		P p = new P();
		p.spS = "name";
		p.spI = -3;
		p.spBI = 11;
		p.spL = 1L << 40;
		p.spBL = -9L;
		p.spF = 2.25f;
		p.spBF = -1.5f;
		p.spB = true;
		p.spBB = true;
		SpFile.save(p);
		P q = (P) SpFile.getObjectFromSp(P.class);
		assertEquals("name -3 11 1099511627776 -9 2.25 -1.5 true true", q.spS + " " + q.spI + " " + q.spBI + " "
				+ q.spL + " " + q.spBL + " " + q.spF + " " + q.spBF + " " + q.spB + " " + q.spBB);
	}

	// saveHistory puts new entries first, each once (whole entries compared); dropTextView suggests those holding the key, else all
	@Test
	public void historyAndSuggestions() {
		// Reset first, since the preferences may hold an earlier test's history.
		SpFile.putString("hist", "");
		for (String s : new String[] { "ab", "cd", "ab", "b" })
			SpFile.saveHistory(s, "hist");
		// The second "ab" is ignored, not moved to the front. "b" is added although it appears
		// inside "ab". Every entry ends with a comma.
		assertEquals("b,cd,ab,", SpFile.getString("hist"));
		Application app = RuntimeEnvironment.getApplication();
		AutoCompleteTextView v = new AutoCompleteTextView(app);
		SpFile.dropTextView(app, v, "hist", "b");
		ListAdapter ad = v.getAdapter();
		// Key "b" matches "b" and "ab", in history order.
		assertEquals(2, ad.getCount());
		assertEquals("b ab", ad.getItem(0) + " " + ad.getItem(1));
		SpFile.dropTextView(app, v, "hist", "z"); // no match: the whole history
		assertEquals(3, v.getAdapter().getCount());
	}
}
