/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

/** Receives the SDK's log lines, on the main thread. */
public interface OnAcceptSysLogListener {
	void onAcceptSysLogInfo(int iLevel, String strTag, String strMessage);
}
