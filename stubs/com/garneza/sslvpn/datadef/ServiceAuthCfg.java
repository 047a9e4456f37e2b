/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** The gateway's login settings, sent with GET_SERVERCFG. */
public class ServiceAuthCfg {
	public enum eCaptchaType { GID_TYPE_OFF, GID_TYPE_ON, GID_TYPE_AUTO }

	public eCaptchaType m_ectCaptchaType = eCaptchaType.GID_TYPE_OFF;
}
