/*
 * Holds the update server location, the names of the saved package and version files, and helpers
 * reading the installed version and app name. The version lookups fall back to -1 or "" when the
 * package is not found, logging the error.
 */
package cn.brilelix.goa.utils.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.brilelix.goa.R;

/**
 * 更新配置
 */
public class Config {
	// 服务器根地址---办公版本
	public static final String UPDATE_SERVER = "https://203.0.113.10:9091/goaapp/";

	// 待更新的软件名称-办公版本
	public static final String UPDATE_SAVENAME = "hefeioaapp.apk";

	// 版本信息配置文件名-default
	public static final String UPDATE_VERTXT = "update.txt";

	// 版本信息配置文件名-xml
	public static final String UPDATE_VERXML = "update.xml";

	// 版本信息配置文件名-json
	public static final String UPDATE_VERJSON = "update.json";

	private static final String TAG = "CloudOA";

	/** 应用安装包名 */
	public static final String PACKAGE_NAME = "cn.brilelix.goa";

	/**
	 * 当前版本号
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			// The lookup uses the fixed PACKAGE_NAME, not context.getPackageName(), so it reads
			// that package even from another app's context.
			verCode = context.getPackageManager().getPackageInfo(
					PACKAGE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/**
	 * 当前版本名称
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(PACKAGE_NAME,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

    /**
     * 当前程序名称
     */
    public static String getAppName(Context context) {
        // Reads the app_name string resource through the given context's resources.
        return context.getResources().getText(R.string.app_name).toString();
    }
}
