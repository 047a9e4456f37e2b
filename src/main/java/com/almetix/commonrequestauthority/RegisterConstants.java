/*
 * Shared codes and settings for registration; the commented 1xx codes report failures, CODE_200 to
 * CODE_202 a granted license, and CODE_300 an online refusal with its reason.
 */
package com.almetix.commonrequestauthority;

interface RegisterConstants {

	int CODE_100 = 100;								//授权码已过期！
	int CODE_101 = 101;
	int CODE_102 = 102;								//在线校验成功，但授权文件校验未通过
	int CODE_103 = 103;								//在线校验失败，且本地授权文件校验未通过
	int CODE_104 = 104;
	int CODE_105 = 105;								//授权文件与本机不匹配！
	int CODE_106 = 106;								//网络不可用
	int CODE_107 = 107;								//授权码为空！
	int CODE_108 = 108;		
	int CODE_109 = 109;
	int CODE_110 = 110; // 授权不存在
	int CODE_111 = 111;
	
	int CODE_200 = 200;								//有效期 <= 30天
	int CODE_201 = 201;								//有效期 > 30天或不限期
	int CODE_202 = 202;								//内部授权(不验证有效期)
	int CODE_203 = 203;
												
	int CODE_300 = 300;//在线校验失败，附带失败原因

	int CODE_301 = 301;
	
	String SERVER_URL = "http://register.example:8080/iWebRegister";
	
	int TIMEOUT_SHORT = 3000;
	int TIMEOUT_LONG = 5000;

	/**
	 * Dates from DeviceUtil.currentDate use this format, and parseLicCode rewrites expiry dates to
	 * it.
	 */
	String DATE_PATTERN = "yyyy/MM/dd";

	/**
	 * KEY_ENCODE serves requests and license files; KEY_DECODE serves only the authorization code.
	 */
	String KEY_ENCODE = "YOUR_ENCODE_KEY";
	String KEY_DECODE = "YOUR_DECODE_KEY";

	String RESULT_OK = "1";
	
	/**
	 * Type 0 needs a device match, 1 a valid file or online approval, 2 no checks, 3 an unexpired
	 * date.
	 */
	String LIC_TYPE_0 = "0";
	// 用于在线授权码
	String LIC_TYPE_1 = "1";
	String LIC_TYPE_2 = "2";
	String LIC_TYPE_3 = "3";
	
	String LIC_FILE_NAME = "iApp.lic";
	
}
