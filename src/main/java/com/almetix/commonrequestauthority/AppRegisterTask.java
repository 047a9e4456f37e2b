/*
 * Decides the app's authorization state and returns it as a one-entry SparseArray that maps a
 * RegisterConstants code to a comma-separated value. doInBackground decrypts the static licCode in
 * parseLicCode, which fills the fields the later checks read. Types 2 and 3 are decided from the
 * code alone. Types 0 and 1 go to buildLocalResult when the license file exists and to
 * buildNoLocalResult when it does not. Those paths match the file's LicenseInfo against the device
 * serials, check its validity and can fall back to requestOnlineLicense, while validTime and
 * responseLic carry their outcomes into the returned value.
 */
package com.almetix.commonrequestauthority;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.UnsupportedEncodingException;

class AppRegisterTask extends AppRegister {

	private static File licFile;
	private static String softSn;
	private static String hardSn;
	private static String licCode;
	private static AppRegisterTask instance = null;
	/**
	 * Read from the file at construction; requestOnlineLicense replaces it with any non-empty
	 * server response.
	 */
	private LicenseInfo licInfo;
	// 在线校验失败时返回的原因
	private String responseLic;
	/**
	 * companySn and authCode are set only by parseLicCode, which must run before checkLicenseMatch
	 * reads them.
	 */
	private String companySn;
	private String licType;
	private String authCode;
	private String regDate;
	private String expireDate;
	// 经 DeviceUtil.digest 处理后的 companySn
	private String companySnDigest;
	private String registerUrl = "http://register.example:8080/iWebRegister/AppRegister?AuthCode=YOUR_AUTH_CODE&UUID=";

	public static AppRegisterTask getInstance(Context context,
			String authCode, String licFilePath) {
		// The constructor stores authCode only when it is non-empty, so an empty code after a
		// non-empty one keeps the old licCode and builds a fresh instance on every call.
		if (instance == null || !TextUtils.equals(licCode, authCode)) {
			instance = new AppRegisterTask(context, authCode, licFilePath);
		}
		return instance;
	}

	private AppRegisterTask(Context context, String authCode, String licFilePath) {
		hardSn = DeviceUtil.getHardSn(context);
		softSn = DeviceUtil.getSoftSn(context);
		if (!TextUtils.isEmpty(authCode)) {
			licCode = authCode;
		}
		if (!TextUtils.isEmpty(licFilePath)) {
			AppRegisterTask.licFilePath = licFilePath;
		}
		// licInfo stays null when the file does not exist.
		loadLocalLicense();
	}

	private void loadLocalLicense() {
		licFile = new File(licFilePath);
		if (licFile.exists()) {
			licInfo = DeviceUtil.newLicenseInfo(
					DeviceUtil.readFile(licFile), false,"");
		}
	}

	@Override
	protected SparseArray<String> doInBackground(Void... params) {
		// Without an authorization code nothing is checked, and CODE_107 is returned with an empty
		// value.
		if (!TextUtils.isEmpty(licCode)) {
			if (DEBUG)
				Log.v("AppRegister", "doAppRegister(...) has licCode");
			return parseLicCode(licCode);
		} else {
			SparseArray<String> result = new SparseArray<String>();
			result.put(RegisterConstants.CODE_107, "");
			return result;
		}
	}

	/**
	 * 判断授权文件是否合法
	 * 
	 * @param isMatchOnly 为true时跳过本机匹配检查，直接判断有效期
	 * @return
	 */
	private boolean checkLicenseValid(boolean isMatchOnly) {
		boolean result = false;
		// With isMatchOnly false the device match must pass first; a null licInfo always gives
		// false.
		if (isMatchOnly || checkLicenseMatch()) {
			if (licInfo != null) {
				String currentTime = DeviceUtil
						.currentDate(RegisterConstants.DATE_PATTERN);
				String xmlTime = DeviceUtil.getValidity(licInfo, licInfo
						.getLicType());
				if (DEBUG)
					Log.v("AppRegister", "currentTime" + currentTime + "====xmlTime:"
							+ xmlTime);
				// getValidity returning "true" means no expiry, recorded as validTime -1, which
				// callers map to CODE_201.
				if (xmlTime.equals("true")) {
					validTime = -1;
					result = true;
				} else {
					long validDays = DeviceUtil.daysBetween(xmlTime,
							currentTime);
					if (DEBUG)
						Log.v("AppRegister", "validDays:" + validDays);
					// A count below 1 fails; otherwise it goes into validTime, e.g. 12 days makes
					// callers report CODE_200 and 45 days CODE_201.
					if (validDays < 1) {
						return false;
					} else {
						validTime = validDays;
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断授权文件是否与本机匹配
	 * 
	 * @return
	 */
	private boolean checkLicenseMatch() {
		   
			boolean result = false;
			if (licInfo != null) {
				// All three values are trimmed; the file's licCode is compared with the authCode
				// decoded from the authorization code, and only the first mismatch is logged in
				// detail.
				boolean isCmpSn = licInfo.getCompanySn().trim()
						.equals(companySn.trim());
				boolean isLicCode = licInfo.getLicCode().trim()
						.equals(authCode.trim());
				boolean isHardSn = licInfo.getHardSn().trim()
						.equals(hardSn.trim());
			
				if(!isCmpSn){
					Log.v("AppRegister", "File companySn:"+licInfo.getCompanySn().trim()+"==App companySn:"+companySn.trim());
				}
				else if (!isLicCode) {
					Log.v("AppRegister", "File licCode:"+licInfo.getLicCode().trim()+"==App licCode:"+authCode.trim());
				} 
				else if(!isHardSn){
					Log.v("AppRegister", "File hardSn:"+licInfo.getHardSn().trim()+"==App hardSn:"+hardSn.trim());
				}
				Log.v("AppRegister", "File companySn:"+isCmpSn+isLicCode+isHardSn);
				result = isCmpSn && isLicCode  && isHardSn;
				
			}
			return result;
		
		
	}

	/**
	 * 在线授权通信。
	 * 
	 * @param ext
	 * @return 失败时，返回失败的理由； 成功时，返回"true"
	 */
	private String requestOnlineLicense(String... ext) {
		String result = "";
		
	    Base64Util convertor = new Base64Util();
        convertor.setAlphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
        
		// The body is companySn and authCode, then Base64 of the hard serial, the soft serial, the
		// timestamp and each ext value, every part ending in ';', encrypted with KEY_ENCODE.
		String code = companySn + ";" + authCode + ";";
		try {
			code = code + Base64Util.encode(hardSn.getBytes("UTF-8")) + ";";
			code = code + Base64Util.encode(softSn.getBytes("UTF-8")) + ";";
			code = code + Base64Util.encode(DeviceUtil
					.currentDate("yyyyMMddHHmmsss").getBytes("UTF-8")) + ";";
			if (ext != null) {
				for (String extTmp : ext) {
					code = code
							+ Base64Util.encode(extTmp.getBytes("UTF-8"))
							+ ";";
				}
			}
			String encodeCode = StringCipher.encrypt(code, RegisterConstants.KEY_ENCODE);
			String requestUrl = registerUrl + DeviceUtil.currentDate("yyyyMMddHHmmsss");
			String response = DeviceUtil.postRequest(encodeCode,
					requestUrl,"");
			if (!TextUtils.isEmpty(response)) {
				// Any non-empty response replaces licInfo whether it succeeds or not, so later
				// checks in this run see the server's data instead of the file.
				licInfo = new LicenseInfo(response, false,"");
				// Only RESULT_OK returns "true" and stores the raw response as the new license
				// file; other results return the server message.
				if (licInfo.getResult().equals(RegisterConstants.RESULT_OK)) {
					result = "true";
					// 写入授权文件
					DeviceUtil.writeFile(licFilePath,response.getBytes("UTF-8"));
				} else {
					result = licInfo.getMessage();
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty response or any exception leaves the result empty.
		return result;
	}

	private SparseArray<String> parseLicCode(String licCode) {
		SparseArray<String> result = new SparseArray<String>();
		String value = "";
		try {
			// The code splits into type, auth code, registration date, expiry date and company
			// serial, and missing trailing parts become empty; if decryption throws, the fields
			// keep their previous values.
			String code = StringCipher.decrypt(licCode, RegisterConstants.KEY_DECODE);
			String[] values = code.split(";");
			licType = values.length > 0 ? values[0] : "";
			authCode = values.length > 1 ? values[1] : "";
			regDate = values.length > 2 ? values[2] : "";
			expireDate = values.length > 3 ? values[3] : "";
			companySn = values.length > 4 ? values[4] : "";
			companySnDigest = DeviceUtil.digest(companySn);
			Log.e("AppRegister", "doAppRegister_hasLicCode(...)");
		} catch (Exception e) {
			Log.e("AppRegister", "doAppRegister_hasLicCode(...) error:"
					+ e.toString());
		}
		
		if (DEBUG)
			Log.v("AppRegister", "licType:" + licType + ",authCode:" + authCode
					+ ",regDate:" + regDate + ",expireDate:" + expireDate);

		// CODE_110 is the result for an empty type and for types not handled below.
		int key = RegisterConstants.CODE_110;
		if (!TextUtils.isEmpty(licType)) {
			value += getAuthorizationType(licType) + ",";
			value += companySnDigest + ",";
						
			/**
			 * 类型判断，
			 * 类型2时直接返回 CODE_202
			 */
			if (licType.equals(RegisterConstants.LIC_TYPE_2)) {
				key = RegisterConstants.CODE_202;
			} else if (licType.equals(RegisterConstants.LIC_TYPE_3)) {// 按授权码中的到期日判断

				// Dashes become slashes so the expiry date matches DATE_PATTERN, the format of
				// today's date.
				long validDays = DeviceUtil.daysBetween(expireDate.replaceAll("-", "/"), DeviceUtil
						.currentDate(RegisterConstants.DATE_PATTERN));
				if (DEBUG)
					Log.v("AppRegister", "validDays:" + validDays);
				if (validDays < 1) {
					key = RegisterConstants.CODE_100;
				} else {
					validTime = validDays;
					// E.g. 45 days left gives CODE_201 with the value ending in 45, and 10 days
					// gives CODE_200.
					key = validTime > 30 ? RegisterConstants.CODE_201 : RegisterConstants.CODE_200;
					value += validTime;
				}
			} else if (licType.equals(RegisterConstants.LIC_TYPE_1) || licType.equals(RegisterConstants.LIC_TYPE_0)) {
				if (DEBUG)
					Log.v("AppRegister", "file.exists()==" + licFile.exists());
				// 判断是否本地存在licfile
				if (licFile.exists()) {
					result = buildLocalResult();
					return result;
				} else {
					result = buildNoLocalResult();
					return result;
				}

			}
		}		
		result.put(key, value);
		return result;
	}

	private SparseArray<String> buildLocalResult() {
		SparseArray<String> result = new SparseArray<String>();
		int code_key = 0;
		String value = "";
		if (licInfo != null) {// 已读取本地授权文件
			// This is the file's type, which shadows the field decoded from the authorization
			// code.
			String licType = licInfo.getLicType();
			if (!TextUtils.isEmpty(licType)) {
				if (DEBUG)
					Log.v("AppRegister", "has exts and has file,the licType=="
							+ licType);

				if (licType.equals(RegisterConstants.LIC_TYPE_1)) {// 用于在线授权码
					code_key = resolveType1();

				} else if (licType.equals(RegisterConstants.LIC_TYPE_0)) {

					code_key = resolveType0();

				} else {
					Log.v("AppRegister", "doAppRegister_hasLicCode_and_hasLicFile_and_hasLicType is other");
				}
			} else { // 没有授权类型。
				code_key = resolveNoType();
			}
			if (DEBUG)
				Log.v("AppRegister", "doAppRegister_hasLicCode_and_hasLicFile,code_key=="
						+ code_key);
			// licInfo may now hold the online response, which then supplies the type and company
			// serial in the value.
			switch (code_key) {
			case RegisterConstants.CODE_200:
				value += getAuthorizationType(licInfo.getLicType()) + ",";
				value += DeviceUtil.digest(licInfo.getCompanySn()) + ",";
				value += validTime;
				break;
			case RegisterConstants.CODE_201:
				value += getAuthorizationType(licInfo.getLicType()) + ",";
				value += DeviceUtil.digest(licInfo.getCompanySn()) + ",";
				value += validTime;
				break;
			case RegisterConstants.CODE_300:
				value += responseLic;
				break;
			default:
				break;
			}

		} else {
			// Without a readable license the result is code 0 with an empty value, and other file
			// types also keep code 0.
			if (DEBUG)
				Log.v("AppRegister",
						"doAppRegister_hasLicCode_and_hasLicFile() responceLic is null");
		}

		result.put(code_key, value);
		return result;
	}

	private int resolveType1() {
		int code_key;
		// A license that matches and is still valid is accepted without going online.
		if (checkLicenseValid(false)) {
			code_key = validTime > 30 || validTime == -1 ? RegisterConstants.CODE_201
					: RegisterConstants.CODE_200;
		} else {
			if (DeviceUtil.isNetworkAvailable()) {
				code_key = resolveOnlineResult(true);
			} else {
				code_key = RegisterConstants.CODE_106;

			}
		}
		return code_key;
	}

	private int resolveType0() {
		int code_key;
		if (checkLicenseMatch()) {
			code_key = RegisterConstants.CODE_201;
			// Type 0 needs only the device match and never expires.
			validTime = -1;
		} else {
			code_key = RegisterConstants.CODE_105;
		}
		return code_key;
	}

	/**
	 * 在线请求授权并检查结果，成功时授权信息写入文件。
	 * 
	 * @return CODE_102, CODE_103, CODE_200, CODE_201 或 CODE_300
	 */
	private int resolveOnlineResult(boolean isRead) {
		String ret = requestOnlineLicense("ext1", "ext2");
		int code_key;
		if (ret.equals("true")) {
			// The new licInfo is rechecked including the device match; CODE_102 means the server
			// accepted, but its response failed that check.
			code_key = resolveCode(false, RegisterConstants.CODE_102);
		} else {
			if (isRead) {
				Log.i("AppRegister", "failed:" + ret
						+ ",and read the local file.");
				// The same check is retried, and CODE_103 marks that it failed too.
				code_key = resolveCode(false, RegisterConstants.CODE_103);
			} else {
				// The reason can be empty after a network error or exception.
				code_key = RegisterConstants.CODE_300;
				responseLic = ret;
			}
		}
		return code_key;
	}

	private int resolveCode(boolean isMatchOnly, int failedCode) {
		int code_key = failedCode;
		if (checkLicenseValid(isMatchOnly)) {
			// validTime -1 or above 30 gives CODE_201, and 1 to 30 gives CODE_200.
			code_key = validTime > 30 || validTime == -1 ? RegisterConstants.CODE_201
					: RegisterConstants.CODE_200;
		}
		return code_key;
	}

	private int resolveNoType() {
		int code_key;
		if (DeviceUtil.isNetworkAvailable()) {
			code_key = resolveOnlineResult(false);
		} else {
			code_key = RegisterConstants.CODE_106;
		}
		return code_key;
	}

	private SparseArray<String> buildNoLocalResult() {
		SparseArray<String> result = new SparseArray<String>();
		int code_key = 0;
		if (DeviceUtil.isNetworkAvailable()) {
			code_key = resolveOnlineResult(false);
		} else {
			code_key = RegisterConstants.CODE_106;
		}
		String value = "";
		// The prefix comes from the decoded authorization code, not licInfo, and is added whatever
		// the code.
		value += getAuthorizationType(licType) + ",";
		value += companySnDigest + ",";
		switch (code_key) {
		case RegisterConstants.CODE_200:
			value += validTime;
			break;
		case RegisterConstants.CODE_201:
			value += validTime;
			break;
		case RegisterConstants.CODE_300:
			value += responseLic;
			break;
		default:
			break;
		}
		if (DEBUG)
			Log.v("AppRegister",
					"doAppRegister_hasLicCode_and_noLicFile(),code=="
							+ code_key + ",value==" + value);
		result.put(code_key, value);
		return result;
	}
}
