/*
 * AES helpers for the authorization data. encrypt and decrypt pad a string key to 16 characters,
 * build a transformation from a mode index and pass the cipher bytes through CipherCodec.
 * buildTransformation writes the static fields transformation and useIv, which encrypt and decrypt
 * read straight after calling it, so every caller shares that state. encryptWithSeed and
 * decryptWithSeed instead derive a 128-bit key from a password through KeyGenerator. bytesToHex
 * and hexToBytes convert between byte arrays and uppercase hex.
 */
package com.almetix.commonrequestauthority;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCrypto {
	// 初始化向量，AES:16位
	private static String ivText = "1234567890123456";
	// 算法名
	private static String algorithmName = "AES";
	// 完整的加密转换名，例如"AES/CBC/PKCS5Padding"
	private static String transformation = "";
	// 是否使用初始化向量
	private static boolean useIv;
	// 填充方法
	private static String paddingName = "PKCS5Padding";
	// 加密解密模式
	private static int modeIndex = 0;
	// 密钥长度
	private static int blockSize = 16;
	// 不足密钥长度时的补充字符
	private static String padChar = "0";

	/**
	 * <p>
	 * 根据传入模式在AES算法中选择ECB、CBC、CFB或OFB模式
	 * </p>
	 * 
	 * @param index
	 * @return String
	 */
	public static String buildTransformation(int index) {
		// Index 0 selects ECB, which is initialised without an IV; indexes 1 to 3 select CBC, CFB
		// and OFB, which use ivText. Any other index leaves useIv and transformation as the
		// previous call set them, so the string built last is returned again, or an empty string
		// if none has been built.
		switch (index) {
		case 0:
			useIv = false;
			transformation = algorithmName + "/" + CipherMode.ECB.getLabel()
					+ "/" + paddingName;
			break;
		case 1:
			useIv = true;
			transformation = algorithmName + "/" + CipherMode.CBC.getLabel()
					+ "/" + paddingName;
			break;
		case 2:
			useIv = true;
			transformation = algorithmName + "/" + CipherMode.CFB.getLabel()
					+ "/" + paddingName;
			break;
		case 3:
			useIv = true;
			transformation = algorithmName + "/" + CipherMode.OFB.getLabel()
					+ "/" + paddingName;
			break;
		default:
			break;
		}

		return transformation;
	}

	/**
	 * <P>
	 * AES加密，密钥不足16位时补齐，明文按utf-8编码，<br>
	 * 加密结果经编码后返回<br>
	 * </p>
	 * 
	 * @param plainText
	 * @return byte[]
	 * @throws Exception
	 *             1.转换各种编码解码异常 2.填充不合法异常 3.算法不合法异常 4.解密块不正确异常
	 */
	public static byte[] encrypt(String plainText, String key, int mode)
			throws Exception {
		// 初始化Cipher
		String keyStr = padLeft(key, blockSize, padChar);
		// buildTransformation must run before useIv is read below, because it is what sets useIv
		// for this mode.
		Cipher cipher = Cipher.getInstance(AesCrypto.buildTransformation(mode));
		// Padding only lengthens keys shorter than 16 characters; if the resulting bytes are not a
		// valid AES key length of 16, 24 or 32, init throws and encrypt passes the exception to
		// the caller.
		byte[] raw = keyStr.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithmName);
		IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
		if (!useIv) {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		} else {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		}
		// The plain text is UTF-8 encoded, matching the UTF-8 decoding in decrypt.
		byte[] tmpResult = cipher.doFinal(plainText.getBytes("utf-8"));
		return CipherCodec.encode(tmpResult);
	}

	/**
	 * <p>
	 * AES解密方法，失败时返回null
	 * </p>
	 * 
	 * @param cipherText
	 * @return String
	 * @throws Exception
	 */
	public static String decrypt(String cipherText, String key, int mode)
			throws Exception {
		// Padding runs outside the try block, so a null key throws from here instead of producing
		// the null return.
		String keyStr = padLeft(key, blockSize, padChar);

		try {
			byte[] raw = keyStr.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithmName);
			Cipher cipher = Cipher.getInstance(AesCrypto.buildTransformation(mode));

			IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
			if (!useIv) {
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			}

			// CipherCodec.decode reverses the encode step in encrypt before AES decryption.
			byte[] tmpResult = cipher
					.doFinal(CipherCodec.decode(cipherText.getBytes()));
			String ret = new String(tmpResult, "utf-8");

			return ret;
		} catch (Exception e) {
			// Any failure, such as a wrong key, wrong mode or corrupt input, is reported only as
			// null.
			return null;
		}
	}

	// 在字符串末尾追加ch，直到长度不小于len
	public static String padLeft(String src, int len, String ch) {
		// Each loop appends one copy of ch, so with padChar a 10-character key gets six '0'
		// characters and ends at exactly 16, while a longer ch can overshoot len.
		int newLen = src.length();
		if (newLen < len) {
			while (newLen < len) {
				src = new StringBuffer().append(src).append(ch).toString();
				newLen = src.length();
			}
		}

		return src;
	}
	/**
	 * The key comes from a KeyGenerator seeded with a SecureRandom built from the password bytes,
	 * and the provider's default AES transformation is used; any exception is printed and null is
	 * returned.
	 */
	public static  byte[] encryptWithSeed(String clear, String password){    
        try {  
            KeyGenerator kgen = KeyGenerator.getInstance("AES");    
            kgen.init(128, new SecureRandom(password.getBytes()));   
              
            SecretKey skey = kgen.generateKey();    
            byte[] raw = skey.getEncoded();  
              
            
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");   
                Cipher cipher = Cipher.getInstance("AES");   
                byte[] encrypted = clear.getBytes("UTF-8"); 
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);   
                
                byte[] enCode = cipher.doFinal(encrypted);  
                  
  
                return enCode;    
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }  
    }  
      
  
    /**
     * Repeats the key derivation of encryptWithSeed, so the text is recovered only when that
     * SecureRandom yields the same key for the same password.
     */
    public static byte[] decryptWithSeed(byte[] encrypted1, String password){    
        try {    
            KeyGenerator kgen = KeyGenerator.getInstance("AES");    
            kgen.init(128, new SecureRandom(password.getBytes()));  
           
            SecretKey skey = kgen.generateKey();    
            byte[] raw = skey.getEncoded();  
              
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  
              
            Cipher cipher = Cipher.getInstance("AES");   
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);   
            byte[] original = cipher.doFinal(encrypted1);   
                 
            return original;    
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }    
    }  
    public static String bytesToHex(byte[] bytes) {
    	StringBuffer Buffer = new StringBuffer();
		String str = null;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps the signed byte to 0 to 255, e.g. byte -1 becomes 255,
			// printed as ff and then upper-cased to FF.
			str = (java.lang.Integer.toHexString(bytes[i] & 0xFF));
			if (str.length() == 1) {
				// A leading zero keeps every byte at two characters, e.g. 10 gives a, then 0A.
				str = '0' + str;
			}
			Buffer.append(str.toUpperCase());
		}
		return Buffer.toString();
	}
    public static byte[] hexToBytes(String hex) {
		if (hex.length() < 1)
			return null;
		// Integer division halves the length, so an odd trailing character is ignored; an empty
		// string returns null instead.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			int hgValue = Integer.parseInt(
					hex.substring(i * 2, i * 2 + 1), 16);
			int ltValue = Integer.parseInt(
					hex.substring(i * 2 + 1, i * 2 + 2), 16);
			// Each pair is read as high and low digit, e.g. 1F gives 1 * 16 + 15 = 31; a non-hex
			// character makes parseInt throw NumberFormatException.
			result[i] = (byte) (hgValue * 16 + ltValue);
		}
		return result;
	}
}
