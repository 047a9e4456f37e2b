/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

public enum eLoginType {
	/** Account name and password. */
	LOGIN_TYPE_CODEWORD(1);

	private final int m_iValue;

	eLoginType(int iValue) {
		m_iValue = iValue;
	}

	public int value() {
		return m_iValue;
	}
}
