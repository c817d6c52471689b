/*
 * Database and setup helpers. dbcreate uses the SQLite user version as a marker: 0 means a new
 * file, so the creation statements run once, inside a transaction, and the version is then set to
 * 1.
 */
package z.com.systemutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

import z.com.basic.SpFile;

public class SysUtils {

	public static void p(String str) {
		System.out.println(str);
	}

	/**
	 * 打开数据库；只在新建时执行建表语句
	 */
	public static SQLiteDatabase dbcreate(Context context, String fileName, String[] createSql) {
		SQLiteDatabase db = context.openOrCreateDatabase(fileName, Context.MODE_PRIVATE, null);
		if (db.getVersion() == 0) {
			db.beginTransaction();
			try {
				// If any statement fails, the transaction rolls back and the version stays 0, so
				// the next call tries again.
				for (String sql : createSql) {
					db.execSQL(sql);
				}
				db.setVersion(1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}

	/**
	 * 第一行中指定列的值，没有记录时为空
	 */
	public static Map<String, Object> dbdofind(SQLiteDatabase db, String sql, String[] args, String[] columns) {
		Map<String, Object> map = new HashMap<String, Object>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			if (cursor.moveToFirst()) {
				for (String column : columns) {
					// Values are read as strings, whatever the column type.
					map.put(column, cursor.getString(cursor.getColumnIndex(column)));
				}
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	public static void dbdosqltransactionOne(SQLiteDatabase db, String sql, Object[] args) {
		db.beginTransaction();
		try {
			db.execSQL(sql, args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static String getSDPath() {
		// Root of external storage, used as the base of StoreHelper.getSDDir.
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void initSettingSystem() {
		InitMainApplication.STARTTIME = System.currentTimeMillis();
	}

	/**
	 * 用户保存过的服务器地址优先于配置文件中的地址
	 */
	public static void initSettingServerPath() {
		String serverpath = SpFile.getString("serverpath");
		if (HelpUtils.isnotNull(serverpath)) {
			// The saved value is trimmed before it replaces the serverpath property.
			InitMainApplication.getProperties().put("serverpath", serverpath.trim());
		}
	}
}
