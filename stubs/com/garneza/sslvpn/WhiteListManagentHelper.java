/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

import java.util.ArrayList;
import java.util.List;

/** Keeps the list of app package names in memory. */
public class WhiteListManagentHelper {
	private final List<String> m_lstApps = new ArrayList<String>();

	public WhiteListManagentHelper() {
	}

	/** 0 = added, 1 = already in the list, -1 = empty name. */
	public synchronized int AddAppToWhiteList(String strAppName) {
		if (null == strAppName || 0 == strAppName.length()) return -1;
		if (m_lstApps.contains(strAppName)) return 1;
		m_lstApps.add(strAppName);
		return 0;
	}

	public synchronized String[] GetWhiteList() {
		return m_lstApps.toArray(new String[m_lstApps.size()]);
	}

	/** 0 = removed, -1 = not in the list. */
	public synchronized int RemoveAppFromWhiteList(String strAppName) {
		return m_lstApps.remove(strAppName) ? 0 : -1;
	}
}
