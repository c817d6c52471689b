/*
 * Builds the project directory path from the external storage root plus the projectnamee setting.
 */
package z.com.basic;

import java.io.File;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.SysUtils;

public class StoreHelper {

	/**
	 * 项目目录（InitMainApplication.initAll 创建）
	 */
	public static String getSDDir() {
		return SysUtils.getSDPath() + File.separator + InitMainApplication.getValbyKey("projectnamee");
	}
}
