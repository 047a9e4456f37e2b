/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

import android.app.Activity;
import android.os.Bundle;

import com.garneza.sslvpn.datadef.BaseAccountInfo;
import com.garneza.sslvpn.datadef.BaseConfigInfo;
import com.garneza.sslvpn.datadef.eExtraCodeType;
import com.garneza.sslvpn.lib.TrafficStatistic;

/**
 * The SDK instance (App.m_ihVPNService). Unless noted, each call answers later, on the main
 * thread, through OnAcceptResultListener with the eOperateType value named here.
 */
public interface IVPNHelper {
	void setOnAcceptResultListener(OnAcceptResultListener listener);

	void setOnAcceptSysLogListener(OnAcceptSysLogListener listener);

	/** GET_SERVERCFG: ret 0 with a ServiceAuthCfg. */
	void setConfigInfo(BaseConfigInfo bciConfigInfo);

	/** LOGIN_SYSTEM: 0, -40077 (already logged in elsewhere), -40039 (SMS code needed) or an error. */
	void loginVOne(BaseAccountInfo baiAccountInfo);

	/** After -40077: logs the other session out and goes on. LOGIN_SYSTEM. */
	void kickTheCurrentUserOffImmediately(String strCaptcha);

	/** After -40039: checks the code. Returns the result, which also comes as LOGIN_SYSTEM. */
	int continueToLoginWithExtraCode(String strCode, eExtraCodeType ectType);

	/** GET_CAPTCHA: a BaseCaptchaInfo. */
	void requestCaptcha();

	/** GET_RESOURCE: BaseResourceInfo[] and ResourceInfoForConnect[]. */
	void requestVPNResInfo();

	/** START_SERVICE, pf module. */
	void startService();

	/** START_SERVICE, na module. */
	void startService(Activity activity, Bundle bdlExtra);

	/** Takes the result of the system's VPN permission screen. */
	void toGrantStartVpnService(int iResultCode);

	/** LOGOUT_SYSTEM. */
	void logoutVOne();

	/** CLOSE_SERVICE. */
	void closeService();

	/** Returns the result, which also comes as MODIFY_PASSWORD. */
	int modifyPassword(String strOldPasswd, String strNewPasswd);

	/** Status word for VPNStaus, returned at once. */
	int getVPNRunningStateInSyncMode();

	String getErrorInfoByCode(int iCode);

	String getCertificateContentInSyncMode();

	String getExchangeDataFromMode(int iMode);

	TrafficStatistic getTrafficStatisticInstance();

	/** Drops the listeners and any result not yet delivered; the session stays. */
	void recycle();
}
