/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.lib;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Traffic since the VPN service started. There is no tunnel, so this counts the whole app's
 * traffic (android.net.TrafficStats for its uid) from the moment of the start.
 */
public class TrafficStatistic {
	private final int m_iUid = Process.myUid();
	private final long m_lStartTxPackets = TrafficStats.getUidTxPackets(m_iUid);
	private final long m_lStartRxBytes = TrafficStats.getUidRxBytes(m_iUid);
	private int m_iSendPacketCount;
	private long m_lRecvBytes;

	public TrafficStatistic() {
	}

	/** Reads the counters again; false when the device does not report them. */
	public boolean syncTrafficStatisticData() {
		long lTxPackets = TrafficStats.getUidTxPackets(m_iUid);
		long lRxBytes = TrafficStats.getUidRxBytes(m_iUid);
		if (TrafficStats.UNSUPPORTED == lTxPackets || TrafficStats.UNSUPPORTED == lRxBytes
				|| TrafficStats.UNSUPPORTED == m_lStartTxPackets || TrafficStats.UNSUPPORTED == m_lStartRxBytes) {
			return false;
		}
		m_iSendPacketCount = (int) (lTxPackets - m_lStartTxPackets);
		m_lRecvBytes = lRxBytes - m_lStartRxBytes;
		return true;
	}

	public int getSendPacketCount() {
		return m_iSendPacketCount;
	}

	public long getRecvBytes() {
		return m_lRecvBytes;
	}
}
