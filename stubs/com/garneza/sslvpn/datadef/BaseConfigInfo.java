/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** Gateway configuration given to setConfigInfo. */
public class BaseConfigInfo {
	public int m_iLogLevel;
	public int m_iRetryCount;
	public int m_iTimeOut;
	/** 1 = pf (port forwarding), 2 = na (network access). */
	public int m_iEnableModule;
	public int m_iServerPort;
	public int m_iWorkMode;
	public boolean m_blAutoReConnect;
	public String m_strVPNIP;

	public BaseConfigInfo() {
	}
}
