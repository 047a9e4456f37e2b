/*
 * Converts text to and from AES cipher text through AesCrypto, passing 0 as the third argument.
 * decrypt turns a null result into an exception, so callers never receive null.
 */
package com.almetix.commonrequestauthority;

/**
 * 1.0 授权码及其授权文件、在线应答所用的文字加解密：AES 后按 CipherCodec 转为文字
 */
class StringCipher {

	static String encrypt(String text, String key) throws Exception {
		return new String(AesCrypto.encrypt(text, key, 0), "UTF-8");
	}

	/**
	 * 无法解密时抛出异常
	 */
	static String decrypt(String text, String key) throws Exception {
		String result = AesCrypto.decrypt(text, key, 0);
		if (result == null) {
			throw new IllegalArgumentException("undecodable text");
		}
		return result;
	}
}
