/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

/** Type marker only; the app calls the white list through lib.WhiteListManager. */
public interface IWhiteListManager {
}
