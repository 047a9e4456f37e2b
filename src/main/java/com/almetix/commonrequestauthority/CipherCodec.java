/*
 * Converts between raw cipher bytes and Android Base64 text, encoding on one unbroken line and
 * decoding with default flags.
 */
package com.almetix.commonrequestauthority;

import android.util.Base64;

/**
 * 密文与可传输文字之间的转换(Base64)
 */
class CipherCodec {

	static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * 不是合法的 Base64 时抛出 IllegalArgumentException
	 */
	static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
