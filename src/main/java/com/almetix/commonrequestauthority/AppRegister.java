/*
 * Entry point and base class of the license check. checkLicense runs both checker tasks on the
 * calling thread against one license file path in the app's private files directory, and hands
 * back their single-entry result unchanged. isAccepted, isUnregistered and getResultMessage all
 * read only the key at index 0 of that result, so any result passed to them must hold at least one
 * entry.
 */
package com.almetix.commonrequestauthority;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;

/**
 * 授权校验的基类及入口。
 * 结果为只含一个键的 SparseArray：键为结果码(RegisterConstants.CODE_xxx)，值为"授权类型,公司,天数|原因"。
 * 200、201、202、203 表示通过，其余均为拒绝。
 */
public abstract class AppRegister extends AsyncTask<Void, Void, SparseArray<String>> {

	static boolean DEBUG = false;

	/**
	 * 剩余有效天数：-1 不限期，-2 系统时间错误
	 */
	static long validTime = 0;

	/**
	 * 本地授权文件路径
	 */
	static String licFilePath = "";

	/**
	 * 校验授权码，在调用线程上同步执行。
	 * 先按 2.0 授权码(LicenseRegister)校验，无法解析(CODE_110)时再按 1.0 授权码(AppRegisterTask)校验。
	 *
	 * @param context        上下文
	 * @param licCode        授权码
	 * @param productType    产品编码
	 * @param offlineAuthUrl 脱机授权地址，可为空
	 * @return 校验结果
	 */
	public static SparseArray<String> checkLicense(Context context, String licCode,
			String productType, String offlineAuthUrl) {
		String path = new File(context.getFilesDir(), RegisterConstants.LIC_FILE_NAME).getPath();

		// doInBackground is called directly instead of through execute, so no worker thread is
		// used and this call blocks until the check ends.
		SparseArray<String> result = LicenseRegister.getInstance(context, licCode, path,
				productType, "", "", offlineAuthUrl).doInBackground();
		// Only CODE_110 leads to the second checker; any other rejection from the first one is
		// returned as it is.
		if (result.keyAt(0) == RegisterConstants.CODE_110) {
			result = AppRegisterTask.getInstance(context, licCode, path).doInBackground();
		}
		if (DEBUG)
			Log.v("AppRegister", "checkLicense: " + result.keyAt(0) + "," + result.valueAt(0));
		return result;
	}

	/**
	 * 结果码是否表示授权通过
	 */
	public static boolean isAccepted(int code) {
		return code == RegisterConstants.CODE_200 || code == RegisterConstants.CODE_201
				|| code == RegisterConstants.CODE_202 || code == RegisterConstants.CODE_203;
	}

	/**
	 * 结果码是否表示没有可用的授权码(为空或无法解析)
	 */
	public static boolean isUnregistered(int code) {
		return code == RegisterConstants.CODE_107 || code == RegisterConstants.CODE_110;
	}

	/**
	 * 校验结果的提示文字，通过时为空串
	 */
	public static String getResultMessage(SparseArray<String> result) {
		// A null value becomes an empty string so the substring below can never meet null.
		int code = result.keyAt(0);
		String value = result.valueAt(0) == null ? "" : result.valueAt(0);
		if (isAccepted(code)) {
			return "";
		}
		switch (code) {
		case RegisterConstants.CODE_100:
			return "授权码已过期！";
		case RegisterConstants.CODE_102:
			return "授权文件校验未通过，请重新注册！";
		case RegisterConstants.CODE_103:
			return "在线校验失败，且本地授权文件校验未通过！";
		case RegisterConstants.CODE_105:
			return "授权文件与本机不匹配！";
		case RegisterConstants.CODE_106:
			return "网络不可用，无法校验授权！";
		case RegisterConstants.CODE_107:
			return "授权码为空！";
		case RegisterConstants.CODE_109:
			// For this code the value itself is the message, so an empty value gives an empty
			// message.
			return value;
		case RegisterConstants.CODE_110:
			return "授权码无效！";
		case RegisterConstants.CODE_111:
			return "系统时间错误！";
		case RegisterConstants.CODE_300:
		// If the value has no comma, lastIndexOf gives -1, the start becomes 0 and the whole value
		// follows the prefix; for a value "a,b,c" only "c" does.
		case RegisterConstants.CODE_301:
			// 原因在最后一个逗号之后
			return "授权校验失败：" + value.substring(value.lastIndexOf(',') + 1);
		default:
			// Any other rejected code shows its number in parentheses.
			return "授权校验失败(" + code + ")！";
		}
	}

	/**
	 * 授权类型名称
	 */
	String getAuthorizationType(String licType) {
		// Comparing from the constant side lets a null licType through; null and unknown types
		// both give an empty name.
		if (RegisterConstants.LIC_TYPE_0.equals(licType)) {
			return "永久授权";
		} else if (RegisterConstants.LIC_TYPE_1.equals(licType)) {
			return "临时授权";
		} else if (RegisterConstants.LIC_TYPE_2.equals(licType)) {
			return "内部授权";
		} else if (RegisterConstants.LIC_TYPE_3.equals(licType)) {
			return "正式授权";
		}
		return "";
	}
}
