/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

/** Receives every operation result, on the main thread. */
public interface OnAcceptResultListener {
	void onAcceptExecResultListener(int iOperate, int iRetCode, Object oData, Object oExtra);
}
