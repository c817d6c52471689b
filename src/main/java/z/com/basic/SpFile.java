/*
 * Wraps the application's SharedPreferences, taken once from InitMainApplication when the class
 * loads, in static getters and setters that fall back to a default when the preferences are
 * absent. save and getObjectFromSp copy an object's declared fields to and from the preferences by
 * reflection, using each field name as the key. saveField writes the supported types,
 * getFieldFromSp reads them back as strings, and setValueToFiled parses each string into the
 * field's type. dropTextView and saveHistory keep a comma-joined search history in a single string
 * preference and feed it to an AutoCompleteTextView as suggestions.
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.InitMainApplication;

public class SpFile {

	/**
	 * Read once at class load; if it is null at that moment, the getters return their defaults and
	 * the put methods do nothing, even if the preferences are set up later.
	 */
	protected static SharedPreferences sp = InitMainApplication.SHAREPreferences;

	public static void clearData() {
		// Removes every key in this preferences file, not only keys written through this class.
		if (sp != null && sp.edit() != null)
			sp.edit().clear().commit();
	}

	public static String getString(String filedName) {
		return (sp != null ? sp.getString(filedName, "") : "");
	}

	public static int getInt(String filedName) {
		return (sp != null ? sp.getInt(filedName, 0) : 0);
	}

	public static float getFloat(String filedName) {
		return (sp != null ? sp.getFloat(filedName, 0) : 0);
	}

	public static long getLong(String filedName) {
		return (sp != null ? sp.getLong(filedName, 0) : 0);
	}

	public static boolean getBoolean(String filedName) {
		return (sp != null ? sp.getBoolean(filedName, false) : false);
	}

	/**
	 * Defaults to true for a missing key, but returns false when no preferences are available.
	 */
	public static boolean getTBoolean(String filedName) {
		return (sp != null ? sp.getBoolean(filedName, true) : false);
	}

	public static void putString(String key, String value) {
		// edit() returns a new Editor on each call, so the check and the write use different
		// editors; commit writes synchronously, and its result is ignored.
		if (sp != null && sp.edit() != null)
			sp.edit().putString(key, value).commit();
	}

	public static void putInt(String key, int value) {
		if (sp != null && sp.edit() != null)
			sp.edit().putInt(key, value).commit();
	}

	public static void putFloat(String key, float value) {
		if (sp != null && sp.edit() != null)
			sp.edit().putFloat(key, value).commit();
	}

	public static void putLong(String key, long value) {
		if (sp != null && sp.edit() != null)
			sp.edit().putLong(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		if (sp != null && sp.edit() != null)
			sp.edit().putBoolean(key, value).commit();
	}

	public static void putObject(String key, Object value) {
	}

	public static void save(Object object) throws IllegalArgumentException,
			IllegalAccessException {

		// Only fields declared by the object's own class are saved, not inherited ones, and static
		// fields are included. Keys are bare field names, so two classes with a field of the same
		// name share one key.
		Field[] fields = object.getClass().getDeclaredFields();
		for (Field field : fields) {
			saveField(field, sp, object);
		}
	}

	public static Object getObjectFromSp(Class<?> classzz)
			throws InstantiationException, IllegalAccessException {

		// Requires a public no-argument constructor. Fields of types that getFieldFromSp does not
		// handle receive "", which makes the numeric parsers throw NumberFormatException; the loop
		// catches it and leaves that field unset.
		Object object = classzz.newInstance();
		// Walks the same field set as save, so a round trip restores each supported field under
		// its own name.
		Field[] fields = object.getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				setValueToFiled(field, object,
						getFieldFromSp(field, sp));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	private static void saveField(Field field, SharedPreferences sp,
			Object object) throws IllegalArgumentException,
			IllegalAccessException {
		field.setAccessible(true);
		// Character values are written with String.valueOf, so 'a' is stored as "a". Fields of
		// other types, such as double or Date, are skipped.
		Class fildType = field.getType();

		// Primitive and boxed fields are saved alike, and read back by getFieldFromSp.
		if (String.class == fildType || Character.class == fildType)
			sp.edit().putString(field.getName(), String.valueOf(field.get(object))).commit();
		else if (int.class == fildType || Integer.class == fildType)
			sp.edit().putInt(field.getName(), (Integer) field.get(object)).commit();
		else if (boolean.class == fildType || Boolean.class == fildType)
			sp.edit().putBoolean(field.getName(), (Boolean) field.get(object)).commit();
		else if (long.class == fildType || Long.class == fildType)
			sp.edit().putLong(field.getName(), (Long) field.get(object)).commit();
		else if (float.class == fildType || Float.class == fildType)
			sp.edit().putFloat(field.getName(), (Float) field.get(object)).commit();
	}

	/**
	 * 设置Object属性的值
	 * 
	 * @param field
	 *            属性内容
	 * @param object
	 *            对象实例
	 * @param fieldValue
	 *            属性的值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void setValueToFiled(Field field, Object object,
			String fieldValue) throws IllegalArgumentException,
			IllegalAccessException {
		field.setAccessible(true);
		Class fieldType = field.getType();
		// A value that doesn't parse throws NumberFormatException, which callers catch as
		// IllegalArgumentException. Boxed Character has no branch here, so such a field is left
		// unchanged.
		if (int.class == fieldType || Integer.class == fieldType) {
			Integer value = Integer.parseInt(fieldValue);
			field.set(object, value);
		} else if (String.class == fieldType) {
			field.set(object, fieldValue);
		} else if (long.class == fieldType || Long.class == fieldType) {
			Long value = Long.parseLong(fieldValue);
			field.set(object, value);
		} else if (float.class == fieldType || Float.class == fieldType) {
			Float value = Float.parseFloat(fieldValue);
			field.set(object, value);
		} else if (short.class == fieldType || Short.class == fieldType) {
			Short value = Short.parseShort(fieldValue);
			field.set(object, value);
		} else if (double.class == fieldType || Double.class == fieldType) {
			Double value = Double.parseDouble(fieldValue);
			field.set(object, value);
		} else if (char.class == fieldType) {
			Character value = fieldValue.charAt(0);
			field.set(object, value);
		} else if (Date.class == fieldType) {
			// Expects the pattern year-month-day hours:minutes:seconds; text that doesn't parse is
			// printed, and the field keeps its value.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(fieldValue);
				field.set(object, date);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (boolean.class == fieldType || Boolean.class == fieldType) {
			// Boolean.parseBoolean gives true only for "true" in any letter case; anything else,
			// including null, gives false.
			field.set(object, Boolean.parseBoolean(String
					.valueOf(fieldValue)));
		}
	}

	private static String getFieldFromSp(Field field, SharedPreferences sp) {
		// Missing keys come back as the defaults 0, false or "" in text form, so a field that was
		// never saved loads as zero, false or empty.
		String value = "";
		field.setAccessible(true);
		Class fildType = field.getType();
		if (String.class == fildType || Character.class == fildType)
			value = sp.getString(field.getName(), "");
		else if (int.class == fildType || Integer.class == fildType)
			value = String.valueOf(sp.getInt(field.getName(), 0));
		else if (boolean.class == fildType || Boolean.class == fildType)
			value = String.valueOf(sp.getBoolean(field.getName(), false));
		else if (long.class == fildType || Long.class == fildType)
			value = String.valueOf(sp.getLong(field.getName(), 0));
		else if (float.class == fildType || Float.class == fildType)
			value = String.valueOf(sp.getFloat(field.getName(), 0));
		return value;
	}

	public static void dropTextView(Context context, AutoCompleteTextView actv,
			String filed, String key) {
		// The history is one string such as "abc,abd,xyz,"; split drops the trailing empty entry,
		// leaving three items, and with key "ab" the suggestions become abc and abd. An empty
		// history yields one empty entry.
		String[] hisArrays = getString(filed).split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.droptext, hisArrays);
		int size = hisArrays.length;
		StringBuffer keyFilter = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (hisArrays[i].contains(key))
				keyFilter.append(hisArrays[i]).append(",");
		}
		// When nothing matches, the whole history stays as the suggestions.
		if (keyFilter.length() != 0) {
			String[] filters = keyFilter.toString().split(",");
			adapter = new ArrayAdapter<String>(context, R.layout.droptext,
					filters);
		}
		actv.setAdapter(adapter);
		actv.setDropDownHeight(LayoutParams.WRAP_CONTENT);
		actv.setThreshold(1);// 到达1个字符开始自动完成
		actv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				// Opening the list on focus shows the suggestions before any typing; otherwise the
				// threshold would require one character first.
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}

	public static void saveHistory(String saveStr, String spField) {
		String longhistory = SpFile.getString(spField);
		// Checking for ",x," matches whole entries only. Entries that contain commas split into
		// several suggestions.
		if (!("," + longhistory).contains("," + saveStr + ",")) {
			// New entries go first, so the history reads newest first. For example, saving a into
			// "b,c," gives "a,b,c,", while saving b leaves it unchanged because ",b,c," contains
			// ",b,". The string has no size limit.
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, saveStr + ",");
			SpFile.putString(spField, sb.toString());
		}
	}
}
