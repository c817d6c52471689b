/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the handler it
 * replaced. On a crash it writes a timestamp, the thread name and the stack trace to the log file.
 * It then passes the exception to the saved handler, so the platform's normal crash handling still
 * runs.
 */
package z.com.systemutils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import z.com.basic.StoreHelper;

/**
 * 未捕获异常写入 StoreHelper.getSDDir()/errorLog/error.txt，再交给原来的处理器
 */
public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private java.lang.Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		java.lang.Thread.UncaughtExceptionHandler old = java.lang.Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不要把自己当成原来的处理器
		if (old != this) {
			defaultHandler = old;
			java.lang.Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(java.lang.Thread t, Throwable e) {
		try {
			File dir = new File(StoreHelper.getSDDir() + "/errorLog");
			dir.mkdirs();
			// FileWriter without append overwrites the file, so it holds only the latest crash.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "error.txt")));
			pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
					+ " " + t.getName());
			e.printStackTrace(pw);
			pw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
