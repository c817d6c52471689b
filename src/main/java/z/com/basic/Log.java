/*
 * Writes error logs under the tag z. A null message is logged as "null".
 */
package z.com.basic;

public class Log {

	public static void e(String msg) {
		android.util.Log.e("z", String.valueOf(msg));
	}
}
