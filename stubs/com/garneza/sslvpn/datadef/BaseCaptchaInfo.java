/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.datadef;

/** A captcha image: the first m_iLength bytes of m_btData are a PNG. */
public class BaseCaptchaInfo {
	public byte[] m_btData;
	public int m_iLength;
}
