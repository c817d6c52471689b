/*
 * Small helpers: blank checks, a counter that gives unique numbers, and saving bitmaps as files in
 * the project directory.
 */
package z.com.systemutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import z.com.basic.StoreHelper;

public class HelpUtils {

	private static final AtomicInteger ONLYONE = new AtomicInteger();

	/**
	 * 不为null，且不是空白文本
	 */
	public static boolean isnotNull(Object obj) {
		// Uses toString, so any object whose text is only whitespace counts as empty.
		return obj != null && !obj.toString().trim().equals("");
	}

	public static void p(String str) {
		System.out.println(str);
	}

	/**
	 * 同样的文本得到同样的数字
	 */
	public static int getSfromI(String str) {
		// Null gives 0. Different texts can give the same number.
		return str == null ? 0 : str.hashCode();
	}

	/**
	 * 把图片以JPEG存到项目目录中
	 */
	public static File saveMyBitmaptoFile(Bitmap bitmap, int num) {
		// For example, num 3 with counter value 7 gives upload_3_7.jpg. The counter restarts in
		// each process, so an older file with the same name is overwritten.
		File file = createFile(StoreHelper.getSDDir() + File.separator + "upload_" + num + "_"
				+ getIntOnlyOne() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void isFilemak(String path) {
		new File(path).mkdirs();
	}

	public static File createFile(String path) {
		File file = new File(path);
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 每次调用都得到一个此前没有给出过的数字
	 */
	public static int getIntOnlyOne() {
		// Atomic, so concurrent callers get different numbers within one run of the process.
		return ONLYONE.incrementAndGet();
	}
}
