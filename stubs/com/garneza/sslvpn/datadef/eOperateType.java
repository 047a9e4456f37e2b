/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** The operation a result belongs to; the int goes through OnAcceptResultListener. */
public enum eOperateType {
	OPERATION_UNKNOWN(-1),
	OPERATION_GET_SERVERCFG(1),
	OPERATION_GET_CAPTCHA(2),
	OPERATION_GET_RESOURCE(3),
	OPERATION_AUTH_LOGININFO(4),
	OPERATION_LOGIN_SYSTEM(5),
	OPERATION_START_SERVICE(6),
	OPERATION_CLOSE_SERVICE(7),
	OPERATION_LOGOUT_SYSTEM(8),
	OPERATION_UPLOAD_FEATURECODE(9),
	OPERATION_MODIFY_PASSWORD(10),
	OPERATION_GET_KEEPSTATUS(11),
	OPERATION_CHECK_NETSTATUS(12),
	OPERATION_TRYFIX_VPNTUNNEL(13),
	OPERATION_NETCONFIG_NETACCESS(14),
	OPERATION_MODIFY_TELPHONE(15),
	OPERATION_MODIFY_EMAIL(16),
	OPERATION_FORGET_PASSWD(17);

	private final int m_iValue;

	eOperateType(int iValue) {
		m_iValue = iValue;
	}

	public int value() {
		return m_iValue;
	}

	/** Never null: an unknown value gives OPERATION_UNKNOWN. */
	public static eOperateType valueOf(int iValue) {
		for (eOperateType e : values()) {
			if (e.m_iValue == iValue) return e;
		}
		return OPERATION_UNKNOWN;
	}
}
