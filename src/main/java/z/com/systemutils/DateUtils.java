/*
 * Formats epoch milliseconds as "MM-dd HH:mm" in the default locale and time zone.
 */
package z.com.systemutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String shortFormatDate01(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
