/*
 * Helpers for the license check: device identity, file and HTTP input and output, date arithmetic
 * and digests. The identity getters store the application context in a static field as a side
 * effect, and isNetworkAvailable reads only that field, so it reports false until one of them has
 * run. Dates are brought to a slash form by normalizeDate and parsed strictly with
 * RegisterConstants.DATE_PATTERN; day counts are taken from two parsed dates. Most failures come
 * back as an empty string, null or 0 rather than as an exception.
 */
package com.almetix.commonrequestauthority;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备信息、文件、网络和日期的工具方法
 */
class DeviceUtil {
	private static final String TAG = "AppRegister";
	/**
	 * One day in milliseconds, the divisor that turns a time difference into days.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	// 最近一次传入的上下文，供 isNetworkAvailable() 使用
	private static Context appContext;

	private static void keepContext(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			// getApplicationContext can return null for some contexts, in which case the given one
			// is kept; holding the application context avoids keeping an Activity alive.
			appContext = app != null ? app : context;
		}
	}

	/**
	 * 硬件序列号：有设备号时用设备号，否则用 ANDROID_ID
	 */
	static String getHardSn(Context context) {
		String deviceId = getDeviceId(context);
		// Falls back to ANDROID_ID whenever the device ID comes back empty, as it does without
		// phone permission or telephony service.
		return TextUtils.isEmpty(deviceId) ? getAndroidId(context) : deviceId;
	}

	/**
	 * 软件序列号：包名
	 */
	static String getSoftSn(Context context) {
		keepContext(context);
		return context.getPackageName();
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	static String getDeviceId(Context context) {
		keepContext(context);
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSystemService can return null on a device without telephony; that case and a null
			// ID both give an empty string.
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			// 没有 READ_PHONE_STATE 权限或系统不再提供设备号
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	static String getDeviceSerial(Context context) {
		keepContext(context);
		String serial = Build.SERIAL;
		// Build.UNKNOWN marks an unavailable serial; both it and null become an empty string.
		return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
	}

	@SuppressLint("HardwareIds")
	static String getAndroidId(Context context) {
		keepContext(context);
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * No context stored yet, no connectivity service, or no active network all give false rather
	 * than an error.
	 */
	static boolean isNetworkAvailable() {
		if (appContext == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取文件内容，失败时返回 null
	 */
	static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The finally block closes the stream on every path, including when opening failed and
			// in is still null.
			return readStream(in);
		} catch (IOException e) {
			Log.e(TAG, "readFile(...) error:" + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	static void writeFile(String path, byte[] data) {
		OutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			// Missing parent folders are created first so that the stream can open the file.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// An existing file is overwritten; write errors are only logged, so the caller gets no
			// sign of whether the data reached the file.
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "writeFile(...) error:" + e.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * 按 UTF-8 读取流中的全部内容，流由调用者关闭
	 */
	static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
		}
		// Bytes are decoded only after all reads, so a multi-byte UTF-8 character split across two
		// reads stays whole.
		return new String(bos.toByteArray(), "UTF-8");
	}

	/**
	 * POST 请求。prefix 不为空时以表单参数 prefix+编码后的 data 发送，否则直接发送 data。
	 *
	 * @return 应答内容，失败时为空串
	 */
	static String postRequest(String data, String url, String prefix) {
		HttpURLConnection con = null;
		try {
			// With a prefix, data is URL-encoded and appended, so prefix "code=" with data "a b"
			// sends "code=a+b"; without one, data is sent unchanged.
			String body = TextUtils.isEmpty(prefix) ? data : prefix + URLEncoder.encode(data, "UTF-8");
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			// Both timeouts come from RegisterConstants; when one runs out the exception is caught
			// below and an empty string is returned.
			con.setConnectTimeout(RegisterConstants.TIMEOUT_SHORT);
			con.setReadTimeout(RegisterConstants.TIMEOUT_LONG);
			if (!TextUtils.isEmpty(prefix)) {
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200 gives an empty string, the same as a network failure, so
			// callers cannot tell the two apart.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = con.getInputStream();
			try {
				return readStream(in).trim();
			} finally {
				close(in);
			}
		} catch (Exception e) {
			Log.e(TAG, "postRequest(...) error:" + e.toString());
			return "";
		} finally {
			// disconnect runs on every path, including the early returns above.
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Uses the device clock and default time zone, so a changed system time shifts every day count
	 * built from this value.
	 */
	static String currentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String getCurrentTime(String pattern) {
		return currentDate(pattern);
	}

	/**
	 * 从 currentDate 到 endDate 的天数(yyyy/MM/dd)，endDate 已过时为负数，日期无法解析时为 0
	 */
	static long daysBetween(String endDate, String currentDate) {
		Date end = parseDate(endDate);
		Date current = parseDate(currentDate);
		if (end == null || current == null) {
			return 0;
		}
		// The day difference is rounded, not truncated, so a 23-hour day at a daylight-saving
		// change still counts as 1; an end date one day earlier gives -1.
		return Math.round((end.getTime() - current.getTime()) / (double) DAY_MILLIS);
	}

	static long getValidDays(String endDate, String currentDate) {
		return daysBetween(endDate, currentDate);
	}

	/**
	 * 注册日期之后、截止日期之前的剩余天数；当前日期早于注册日期时为 -2(系统时间错误)
	 */
	static long getRemainingDays(String registerDate, String currentDate, String endDate) {
		Date register = parseDate(registerDate);
		Date current = parseDate(currentDate);
		// Only a current date strictly before the register date gives -2; when either date fails
		// to parse the check is skipped and the plain day count is returned.
		if (register != null && current != null && current.before(register)) {
			return -2;
		}
		return daysBetween(endDate, currentDate);
	}

	/**
	 * 授权的到期日(yyyy/MM/dd)，永久授权时为 "true"
	 */
	static String getValidity(LicenseInfo info, String licType) {
		// Permanent licenses get the text "true" instead of a date, which parseDate rejects, so
		// daysBetween on it gives 0.
		if (RegisterConstants.LIC_TYPE_0.equals(licType)) {
			return "true";
		}
		return normalizeDate(info.getExpireDate());
	}

	/**
	 * 授权的注册日期(yyyy/MM/dd)，永久授权时为 "true"
	 */
	static String getLicenseDate(LicenseInfo info, String licType) {
		if (RegisterConstants.LIC_TYPE_0.equals(licType)) {
			return "true";
		}
		return normalizeDate(info.getValidDate());
	}

	/**
	 * 授权的截止日期(yyyy/MM/dd)
	 */
	static String getLicenseEndDate(LicenseInfo info, String licType) {
		// Unlike getValidity, licType is not checked here, so permanent licenses also get their
		// normalized expire date.
		return normalizeDate(info.getExpireDate());
	}

	static LicenseInfo newLicenseInfo(String authCode, boolean isHttp, String postUrl) {
		return new LicenseInfo(authCode, isHttp, postUrl);
	}

	static LicenseInfo parseLicense(String authCode, boolean isHttp, String postUrl) {
		return new LicenseInfo(authCode, isHttp, postUrl);
	}

	/**
	 * MD5 摘要(十六进制大写)
	 */
	static String digest(String text) {
		// Null text, or a missing MD5 or UTF-8 support, gives an empty string instead of an
		// exception.
		if (text == null) {
			return "";
		}
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return AesCrypto.bytesToHex(bytes);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 企业名称：企业序列号按 Base64 解码的文字，无法解码时即为序列号本身
	 */
	static String getCompanyName(String companySn) {
		if (TextUtils.isEmpty(companySn)) {
			return "";
		}
		try {
			// Decoding uses Base64Util's current table; text that fails to decode, or decodes to
			// nothing, keeps the serial itself as the name.
			String name = new String(Base64Util.decode(companySn), "UTF-8");
			return TextUtils.isEmpty(name) ? companySn : name;
		} catch (Exception e) {
			return companySn;
		}
	}

	private static String normalizeDate(String date) {
		if (date == null) {
			return "";
		}
		// Dashes become slashes and anything after the first space, such as a time of day, is cut
		// off.
		String value = date.trim().replaceAll("-", "/");
		int space = value.indexOf(' ');
		return space > 0 ? value.substring(0, space) : value;
	}

	private static Date parseDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(RegisterConstants.DATE_PATTERN);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
		// the next year, which makes the date count as unparseable.
		format.setLenient(false);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// Errors on close are dropped so that cleanup never replaces the result or an
				// earlier exception.
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
