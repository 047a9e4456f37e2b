/*
 * Static helpers shared by the app: version lookup, dip-to-pixel conversion, a HEAD probe for a
 * URL's status, network checks, number and emptiness tests on strings, query-string rewriting,
 * unique timestamps and recursive file deletion. The methods keep no state between calls, except
 * the last timestamp handed out by getTimestamp. setUrlParams relies on isEmpty and getValue to
 * skip blank pieces and turn null values into empty text.
 */
package cn.brilelix.goa.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpHead;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	/**
	 * 取自己应用的版本名称
	 */

	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty versionName is returned as "", so callers never get null from this
			// method.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	public static int dip2pix(Context context, int dip) {
		// Multiplying before dividing keeps precision under integer division: 10 dip at densityDpi
		// 480 gives 10 * 480 / 160 = 30 pixels.
		return dip * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static int getRespStatus(String url) {
		int code = -1;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Only IOException is caught, turning the result into -1; any other exception
			// propagates, but the finally block still shuts the client down.
			HttpHead head = new HttpHead(url);
			HttpResponse response = client.execute(head);
			code = response.getStatusLine().getStatusCode();
		} catch (IOException ignore) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		return code;
	}

	public static boolean isNetworkConnected(Context mContext) {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// A false result comes from a null context or from no active network, as well as
				// from an active network that reports itself unavailable.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;

	}

	/***
	 * 判断字符是不是数字
	 */
	public static boolean isNumeric(String str) {
		// An empty string passes the loop untouched and counts as numeric; a null string throws.
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断一个字符串是否为数字
	 */
	public static boolean isIntegerNumber(String str) {
		// An optional leading minus followed by one or more digits after trimming, so "-12"
		// matches while "+5" and "1.0" do not.
		Pattern pattern = Pattern.compile("\\-{0,1}\\d+");
		Matcher isInteger = pattern.matcher(str.trim());
		if (isInteger.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFloatPointNumber(String str) {
		str = str.trim();
		// A decimal point is required: ".5" and "-3.25" match here, "7." matches the next pattern,
		// and plain "7" fails both.
		if (str.matches("(\\-|\\+){0,1}\\d*\\.\\d+")) {
			return true;
		}
		if (str.matches("(\\-|\\+){0,1}\\d+\\.")) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串 是否 为无效字符 null看成是空字符
	 */
	public final static boolean isEmpty(Object obj) {
		if (obj == null)
			return true;
		String info = obj instanceof String ? (String) obj : obj.toString();
		// Only the exact text "null" counts as empty; " null " with spaces around it does not.
		if (info == null || info.trim().length() == 0 || "null".equals(info)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据基本类型获取对应字符串 基本类型 有int string long double float boolean null
	 */
	public static String getValue(Object obj) {
		String value = "";
		if (obj == null)
			return value;
		if (obj instanceof String) {
			value = (String) obj;
		} else {
			value = obj + "";
		}
		return value;
	}

	/**
	 * 处理网址参数 如果网址已经存在参数 则进行相应的添加或替换操作 系统原网址
	 * www.host.example/index.php？action=list&app=news& 添加参数 id=30 现网址
	 * www.host.example/index.php？action=list&app=news&id=30
	 * 扩展用 暂时支持一个参数对
	 */
	public static String setUrlParams(String base_url, String key, String value) {
		String url = "";
		String url_params = "";
		// 原参数
		Map<String, String> map = new HashMap<String, String>(1);
		// 是否含"?" 号
		if (isEmpty(base_url)) {
			return url;
		} else {
			// Only the parts before the first and second "?" are used; anything after a second "?"
			// is dropped.
			String[] url_array = base_url.split("\\?");
			if (url_array.length > 1) {
				url = url_array[0];
				url_params = url_array[1];
			} else if (url_array.length > 0) {
				url = url_array[0];
				url_params = "";
			}
		}
		if (!Util.isEmpty(url_params)) {
			String[] params = url_params.split("&");
			if (params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					String param = params[i];
					if (isEmpty(param)) {
						continue;
					}
					String[] entrys = param.split("=", 2);
					if (entrys.length > 1) {
						// Splitting with limit 2 keeps any "=" inside the value, and a repeated
						// key keeps its last value.
						map.put(entrys[0], entrys[1]);
					} else if (entrys.length > 0) {
						map.put(entrys[0], "");
					}
				}
			}
		}
		// 添加对应的参数
		if (!isEmpty(key)) {
			// The new pair replaces any existing value for the same key; a blank key adds nothing.
			map.put(key, value);
		}
		String new_params = "";
		// HashMap iteration order is unspecified, so the rebuilt parameters may come out in a
		// different order than in base_url, e.g. "a?action=list&app=news&" plus id=30 gives the
		// three pairs joined by "&" in hash order.
		for (Entry<String, String> entry : map.entrySet()) {
			new_params += entry.getKey() + "=" + getValue(entry.getValue()) + "&";
		}
		// Removes the "&" appended after the last pair; with no pairs the URL is returned with no
		// "?".
		url_params = "".equals(new_params) ? new_params : new_params.substring(0, new_params.length() - 1);
		return url += "".equals(url_params) ? url_params : "?" + url_params;
	}

	private static long sLastTimestamp;

	/**
	 * 获取当前毫秒时间. Each call gets a later value than the one before, even within one
	 * millisecond: the URLs that end in it are the tags that the answers are matched by.
	 */
	public static synchronized String getTimestamp() {
		// If the clock still reads 1000 and the last value was 1000, this returns 1001.
		sLastTimestamp = Math.max(sLastTimestamp + 1, System.currentTimeMillis());
		return String.valueOf(sLastTimestamp);
	}
	public static int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						// Subdirectories are cleared first, so an emptied directory can then be
						// deleted in the same pass; its own deletions are added to the count.
						deletedFiles += clearCacheFolder(child, numDays);
					}
					// numDays is compared directly with lastModified, so it acts as a cutoff in
					// epoch milliseconds.
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	public static void delDownFiles(File files){
		if(files.isDirectory()){
			// Depth-first: each child's contents go before the child itself, since a directory
			// must be empty to delete; the directory passed in is emptied but kept.
			for(File childFiles:files.listFiles()){
				delDownFiles(childFiles);
				childFiles.delete();
			}
		}else{
			files.delete();
		}		
	}

	/**
	 * 格式化字符串
	 */
	public static String formattedStr(String s) {
		// Null or blank text becomes the placeholder "无"; a static type of String selects this
		// overload rather than the Object one.
		return (s == null || s.trim().length() <= 0) ? "无" : s;
	}
	/**
	 * 格式化字符串
	 */
	public static String formattedStr(Object obj) {
		// Unlike the String overload, null or empty text gives "", and whitespace-only text is
		// returned unchanged.
		return (obj == null || obj.toString().length() <= 0) ? "" : obj.toString();
	}
}
