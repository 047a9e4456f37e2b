/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef.pf;

/** Where a "pf" resource is forwarded to. */
public class ResourceInfoForConnect {
	public String m_strHost;
	public int m_iPort;
}
