/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** What loginVOne sends to the gateway. */
public class BaseAccountInfo {
	public int m_iLoginType;
	/** 0 = no extra code, otherwise an eExtraCodeType value. */
	public int m_iExtraCodeType;
	public String m_strAccount;
	public String m_strLoginPasswd;
	public String m_strCerPasswd;
	public String m_strExtraCode;
	public String m_strPhoneFeatureCode;

	public BaseAccountInfo() {
	}
}
