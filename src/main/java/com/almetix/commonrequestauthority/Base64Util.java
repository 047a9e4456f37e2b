/*
 * Base64 encoder and decoder over a replaceable 65-character table whose last character is the
 * pad. encode maps each group of 3 bytes to 4 characters and pads a short final group; decode
 * drops whitespace and trailing pads, then pushes 6-bit values into a bit buffer and takes out a
 * byte whenever 8 bits are ready. The table is a static field changed through an instance method,
 * so a change applies to every later call in the process.
 */
package com.almetix.commonrequestauthority;

/**
 * Base64 编解码，字母表可设置：64 个编码字符加 1 个填充字符
 */
class Base64Util {
	private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	/**
	 * 设置字母表，长度须为 65(最后一个为填充字符)，否则不变
	 */
	public void setAlphabet(String value) {
		if (value != null && value.length() == 65) {
			alphabet = value;
		}
	}

	public static String encode(byte[] data) {
		String table = alphabet;
		char pad = table.charAt(64);
		// The capacity is the exact output length, 4 characters per started 3-byte group; 4 bytes
		// give 8.
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			out.append(table.charAt(b0 >> 2));
			out.append(table.charAt(((b0 & 0x03) << 4) | (b1 >> 4)));
			// A final group of one byte gives two table characters and two pads, a group of two
			// bytes gives three characters and one pad.
			out.append(i + 1 < data.length ? table.charAt(((b1 & 0x0f) << 2) | (b2 >> 6)) : pad);
			out.append(i + 2 < data.length ? table.charAt(b2 & 0x3f) : pad);
		}
		return out.toString();
	}

	/**
	 * 解码，忽略空白；含字母表以外的字符或长度不对时抛出 IllegalArgumentException
	 */
	public static byte[] decode(String text) {
		String table = alphabet;
		char pad = table.charAt(64);
		StringBuilder clean = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				clean.append(c);
			}
		}
		int end = clean.length();
		while (end > 0 && clean.charAt(end - 1) == pad) {
			end--;
		}
		// More than two pads, or a body of length 4n+1 that cannot carry a whole last byte, is
		// rejected; 5 characters fail while 6 give 4 bytes.
		if (clean.length() - end > 2 || end % 4 == 1) {
			throw new IllegalArgumentException("bad base64 length");
		}
		// Integer division drops the leftover bits of a partial group, so 3 characters give 2
		// bytes.
		byte[] out = new byte[end * 3 / 4];
		int buffer = 0;
		int bits = 0;
		int index = 0;
		for (int i = 0; i < end; i++) {
			int value = table.indexOf(clean.charAt(i));
			// Index 64 is the pad, so a pad inside the text fails here like an unknown character.
			if (value < 0 || value > 63) {
				throw new IllegalArgumentException("bad base64 character: " + clean.charAt(i));
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out[index++] = (byte) (buffer >> bits);
				// Only the bits not yet written stay in the buffer, which therefore never holds
				// more than 12 bits.
				buffer &= (1 << bits) - 1;
			}
		}
		return out;
	}
}
