/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** Kinds of extra code; 0 in BaseAccountInfo.m_iExtraCodeType means none. */
public enum eExtraCodeType {
	EXTRA_CODE_CAPTCHA(1),
	EXTRA_CODE_SMS(2);

	private final int m_iValue;

	eExtraCodeType(int iValue) {
		m_iValue = iValue;
	}

	public int value() {
		return m_iValue;
	}
}
