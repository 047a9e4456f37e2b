/*
 * Decrypts a license string and unpacks it into fields. With isHttp true, AesCrypto decrypts it in
 * mode 0 and the result is parsed as XML: the rp element selected by postUrl supplies the type and
 * serials, and its sibling rr supplies the result, message and dates. Otherwise StringCipher
 * decrypts it and it is split on ';'. An exception is printed and leaves the fields filled so far,
 * with companySn and hardSn defaulting to empty and the rest null.
 */
package com.almetix.commonrequestauthority;

import android.util.Log;

import org.dom4j.Node;

class LicenseInfo extends DeviceUtil{
	private String companySn = "";
	private String hardSn = "";
	private String result;
	private String message;
	private String licCode;
	private String licType;
	private String validDate;
	private String expireDate;
	
	private String responseCode;
	private String registerCode;
	
	private static final String separator = ";";
	
	public LicenseInfo(String authCode, boolean isHttp,String postUrl){
		Base64Util convertor = new Base64Util();
		 convertor.setAlphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
		 
		try {
			if (isHttp) {
				responseCode = AesCrypto.decrypt(authCode, RegisterConstants.KEY_ENCODE, 0);
				Node node = XmlCodec.getInstance().parseDocument(responseCode)
						.selectSingleNode("/ks/k/rp[rpc="+postUrl+"]");
				boolean hasNode = node == null ? false : true;
				if (hasNode) {
					registerCode = node.selectSingleNode("rpc").getText();
					licType = node.selectSingleNode("rt").getText();
					companySn =  node.selectSingleNode("csn").getText();
					hardSn = node.selectSingleNode("hsn").getText();
					// hardSn and message arrive Base64 encoded and are decoded as UTF-8.
					hardSn = new String(Base64Util.decode(hardSn),"utf-8");
					result = node.getParent().selectSingleNode("rr/f").getText();
					message = node.getParent().selectSingleNode("rr/e").getText();
					message = new String(Base64Util.decode(message),"utf-8");
					expireDate = node.getParent().selectSingleNode("rr/ed").getText();
					validDate = node.getParent().selectSingleNode("rr/rd").getText();
				}
				
			} else {
				responseCode = StringCipher.decrypt(authCode, RegisterConstants.KEY_ENCODE);
				Log.e("wmm", "responceLicCode==" + responseCode+"=="+responseCode);
				// The order is result, Base64 message, companySn, licCode, Base64 hardSn, licType,
				// validDate, expireDate; a missing trailing part becomes empty.
				String[] codes = responseCode.split(separator);
				result = codes.length > 0 ? codes[0] : "";
				message = codes.length > 1 ? new String(Base64Util.decode(codes[1])) : "";
				companySn =  codes.length > 2 ? codes[2] : "";
				licCode = codes.length > 3 ? codes[3] : "";
				hardSn =  codes.length > 4 ? new String(Base64Util.decode(codes[4])) : "";
				licType = codes.length > 5 ? codes[5] : "";
				validDate = codes.length > 6 ? codes[6] : "";
				expireDate = codes.length > 7 ? codes[7] : "";
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compared with RESULT_OK to accept an online response.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCompanySn() {
		return companySn;
	}

	public void setCompanySn(String companySn) {
		this.companySn = companySn;
	}

	public String getHardSn() {
		return hardSn;
	}

	public void setHardSn(String hardSn) {
		this.hardSn = hardSn;
	}

	/**
	 * Only the delimited form sets licCode, so objects built from XML return null.
	 */
	public String getLicCode() {
		return licCode;
	}

	public void setLicCode(String licCode) {
		this.licCode = licCode;
	}

	public String getLicType() {
		return licType;
	}

	public void setLicType(String licType) {
		this.licType = licType;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * Only the XML form sets registerCode.
	 */
	public String getRegisterCode() {
		return registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}
	
}
