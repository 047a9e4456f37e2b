/*
 * Serves one lazily created shared instance that passes whitelist add, list and remove calls to
 * inherited helper methods and returns their results unchanged.
 */
package com.garneza.sslvpn.lib;

import com.garneza.sslvpn.IWhiteListManager;
import com.garneza.sslvpn.WhiteListManagentHelper;

public class WhiteListManager extends WhiteListManagentHelper  implements IWhiteListManager{

	private static WhiteListManager             	m_wlmSingleInstance;
	
	/**
	 * Private so callers must use getInstance.
	 */
	private WhiteListManager()
	{
		
	}
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized WhiteListManager getInstance()
	{
		if (m_wlmSingleInstance == null)
		{
			m_wlmSingleInstance=new WhiteListManager();
		}
		return m_wlmSingleInstance;
	}
	public int addAppToWhiteList(String strAppName)
	{
		 return AddAppToWhiteList(strAppName);
	}
	public String[] getWhiteList()
	{
		return GetWhiteList();
	}
	public int removeAppFromWhiteList(String strAppName)
	{
		return RemoveAppFromWhiteList(strAppName);
	}
}
