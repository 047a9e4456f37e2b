/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** One resource the logged-in account may reach. */
public class BaseResourceInfo {
	public String m_strName;
	/** "na" or "pf". */
	public String m_strModule;
}
