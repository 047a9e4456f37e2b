/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** Reads the status word of getVPNRunningStateInSyncMode. */
public class VPNStaus {
	public static final int STATE_USER_LOGGEDIN = 0x01;
	public static final int STATE_SERVICE_RUNNING = 0x02;

	public static boolean IsUserLoggedin(int iState) {
		return 0 != (iState & STATE_USER_LOGGEDIN);
	}

	public static boolean IsVPNServiceRunning(int iState) {
		return 0 != (iState & STATE_SERVICE_RUNNING);
	}
}
