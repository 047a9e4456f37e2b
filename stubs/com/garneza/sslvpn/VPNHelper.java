/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garneza.sslvpn.datadef.BaseAccountInfo;
import com.garneza.sslvpn.datadef.BaseCaptchaInfo;
import com.garneza.sslvpn.datadef.BaseConfigInfo;
import com.garneza.sslvpn.datadef.BaseResourceInfo;
import com.garneza.sslvpn.datadef.ServiceAuthCfg;
import com.garneza.sslvpn.datadef.VPNStaus;
import com.garneza.sslvpn.datadef.eExtraCodeType;
import com.garneza.sslvpn.datadef.eLoginType;
import com.garneza.sslvpn.datadef.eOperateType;
import com.garneza.sslvpn.datadef.pf.ResourceInfoForConnect;
import com.garneza.sslvpn.lib.TrafficStatistic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A tiny gateway kept in memory. Its accounts, captcha setting (per gateway address, if listed)
 * and text, and resources (all, or those granted per account) come from /vpn-sdk.json on the
 * class path. The address and port given to setConfigInfo are only checked, logged and looked up
 * in that data; nothing is sent anywhere.
 * Every result is posted to the main thread.
 */
public class VPNHelper implements IVPNHelper {
	private static final String TAG = "VPNSDK";

	public static final int ERR_NOT_CONFIGURED = -40001;
	public static final int ERR_BAD_GATEWAY = -40002;
	public static final int ERR_DATA = -40003;
	public static final int ERR_LOGIN_TYPE = -40010;
	public static final int ERR_ACCOUNT = -40011;
	public static final int ERR_CERT_PASSWD = -40012;
	public static final int ERR_CAPTCHA = -40013;
	public static final int ERR_CAPTCHA_IMAGE = -40014;
	public static final int ERR_SMS_NEEDED = -40039;
	public static final int ERR_SMS_CODE = -40040;
	public static final int ERR_NO_PENDING = -40041;
	public static final int ERR_NOT_LOGGED_IN = -40050;
	public static final int ERR_SERVICE_NOT_RUNNING = -40060;
	public static final int ERR_OLD_PASSWD = -40070;
	public static final int ERR_NEW_PASSWD = -40071;
	public static final int ERR_ALREADY_LOGGED_IN = -40077;

	private static final int STEP_KICK = 1;
	private static final int STEP_SMS = 2;

	/** One gateway account from the data file; password and flag change in memory. */
	private static class Account {
		String m_strName;
		String m_strPasswd;
		String m_strCerPasswd;
		String m_strSmsCode;
		boolean m_blLoggedInElsewhere;
		List<String> m_lstResources;	// names of the granted resources; null: all of them
	}

	private final Handler m_hdlMain = new Handler(Looper.getMainLooper());
	private OnAcceptResultListener m_lsnResult;
	private OnAcceptSysLogListener m_lsnSysLog;

	// Gateway data, read once on the first setConfigInfo.
	private Map<String, Account> m_mapAccounts;
	private ServiceAuthCfg.eCaptchaType m_ectDefaultCaptchaType;
	private Map<String, ServiceAuthCfg.eCaptchaType> m_mapCaptchaByGateway;
	private String m_strCaptchaText;
	private String m_strCertificate;
	private List<JSONObject> m_lstResources;

	// Session.
	private BaseConfigInfo m_bciConfig;
	private ServiceAuthCfg.eCaptchaType m_ectCaptchaType;
	private boolean m_blLoginFailed;
	private Account m_accPending;
	private int m_iPendingStep;
	private Account m_accLoggedIn;
	private boolean m_blServiceRunning;
	private TrafficStatistic m_tsTraffic = new TrafficStatistic();

	/** The context is not needed in-process. */
	public VPNHelper(Context context) {
	}

	@Override
	public void setOnAcceptResultListener(OnAcceptResultListener listener) {
		m_lsnResult = listener;
	}

	@Override
	public void setOnAcceptSysLogListener(OnAcceptSysLogListener listener) {
		m_lsnSysLog = listener;
	}

	@Override
	public void setConfigInfo(BaseConfigInfo bciConfigInfo) {
		if (null == bciConfigInfo || null == bciConfigInfo.m_strVPNIP || 0 == bciConfigInfo.m_strVPNIP.length()
				|| bciConfigInfo.m_iServerPort < 1 || bciConfigInfo.m_iServerPort > 65535) {
			post(eOperateType.OPERATION_GET_SERVERCFG, ERR_BAD_GATEWAY, null, null);
			return;
		}
		if (null == m_mapAccounts) {
			try {
				loadData();
			} catch (Exception e) {
				post(eOperateType.OPERATION_GET_SERVERCFG, ERR_DATA, null, String.valueOf(e.getMessage()));
				return;
			}
		}
		m_bciConfig = bciConfigInfo;
		m_ectCaptchaType = m_mapCaptchaByGateway.containsKey(bciConfigInfo.m_strVPNIP)
				? m_mapCaptchaByGateway.get(bciConfigInfo.m_strVPNIP) : m_ectDefaultCaptchaType;
		sysLog("网关 " + bciConfigInfo.m_strVPNIP + ":" + bciConfigInfo.m_iServerPort
				+ "，模块 " + bciConfigInfo.m_iEnableModule + "（进程内模拟，不连接网络）");
		ServiceAuthCfg sac = new ServiceAuthCfg();
		sac.m_ectCaptchaType = m_ectCaptchaType;
		post(eOperateType.OPERATION_GET_SERVERCFG, 0, sac, null);
	}

	@Override
	public void loginVOne(BaseAccountInfo baiAccountInfo) {
		post(eOperateType.OPERATION_LOGIN_SYSTEM, login(baiAccountInfo), null, null);
	}

	@Override
	public void kickTheCurrentUserOffImmediately(String strCaptcha) {
		int iRet;
		if (null == m_accPending || STEP_KICK != m_iPendingStep) {
			iRet = ERR_NO_PENDING;
		} else if (ServiceAuthCfg.eCaptchaType.GID_TYPE_ON == m_ectCaptchaType
				&& !m_strCaptchaText.equalsIgnoreCase(strCaptcha)) {
			m_accPending = null;
			iRet = ERR_CAPTCHA;
		} else {
			m_accPending.m_blLoggedInElsewhere = false;
			sysLog("已踢出账户 " + m_accPending.m_strName + " 的其他会话");
			iRet = afterKick();
		}
		post(eOperateType.OPERATION_LOGIN_SYSTEM, iRet, null, null);
	}

	@Override
	public int continueToLoginWithExtraCode(String strCode, eExtraCodeType ectType) {
		int iRet;
		if (null == m_accPending || STEP_SMS != m_iPendingStep || eExtraCodeType.EXTRA_CODE_SMS != ectType) {
			iRet = ERR_NO_PENDING;
		} else if (!m_accPending.m_strSmsCode.equals(strCode)) {
			m_accPending = null;
			iRet = ERR_SMS_CODE;
		} else {
			iRet = finishLogin();
		}
		post(eOperateType.OPERATION_LOGIN_SYSTEM, iRet, null, null);
		return iRet;
	}

	@Override
	public void requestCaptcha() {
		if (null == m_bciConfig) {
			post(eOperateType.OPERATION_GET_CAPTCHA, ERR_NOT_CONFIGURED, null, null);
			return;
		}
		// An 80x30 PNG of the captcha text.
		Bitmap bmp = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(m_strCaptchaText, 40, 22, paint);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean blOk = bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bmp.recycle();
		if (!blOk) {
			post(eOperateType.OPERATION_GET_CAPTCHA, ERR_CAPTCHA_IMAGE, null, null);
			return;
		}
		BaseCaptchaInfo bci = new BaseCaptchaInfo();
		bci.m_btData = baos.toByteArray();
		bci.m_iLength = bci.m_btData.length;
		post(eOperateType.OPERATION_GET_CAPTCHA, 0, bci, null);
	}

	@Override
	public void requestVPNResInfo() {
		if (null == m_accLoggedIn) {
			post(eOperateType.OPERATION_GET_RESOURCE, ERR_NOT_LOGGED_IN, null, null);
			return;
		}
		List<BaseResourceInfo> lstAll = new ArrayList<BaseResourceInfo>();
		List<ResourceInfoForConnect> lstConnect = connectResources();
		for (JSONObject jo : m_lstResources) {
			if (!isGranted(jo)) continue;
			BaseResourceInfo bri = new BaseResourceInfo();
			bri.m_strName = jo.optString("name");
			bri.m_strModule = jo.optString("module");
			lstAll.add(bri);
		}
		sysLog("账户 " + m_accLoggedIn.m_strName + " 可用资源 " + lstAll.size() + " 个");
		post(eOperateType.OPERATION_GET_RESOURCE, 0,
				lstAll.toArray(new BaseResourceInfo[lstAll.size()]),
				lstConnect.toArray(new ResourceInfoForConnect[lstConnect.size()]));
	}

	@Override
	public void startService() {
		post(eOperateType.OPERATION_START_SERVICE, start(), null, null);
	}

	@Override
	public void startService(Activity activity, Bundle bdlExtra) {
		post(eOperateType.OPERATION_START_SERVICE, start(), null, null);
	}

	@Override
	public void toGrantStartVpnService(int iResultCode) {
		// No system VPN service is started, so no permission is ever asked for.
		sysLog("toGrantStartVpnService(" + iResultCode + ")：进程内模拟无需VPN授权");
	}

	@Override
	public void logoutVOne() {
		int iRet = ERR_NOT_LOGGED_IN;
		if (null != m_accLoggedIn) {
			sysLog("账户 " + m_accLoggedIn.m_strName + " 已登出");
			m_accLoggedIn = null;
			m_accPending = null;
			m_blServiceRunning = false;
			iRet = 0;
		}
		post(eOperateType.OPERATION_LOGOUT_SYSTEM, iRet, null, null);
	}

	@Override
	public void closeService() {
		int iRet = ERR_SERVICE_NOT_RUNNING;
		if (m_blServiceRunning) {
			m_blServiceRunning = false;
			iRet = 0;
		}
		post(eOperateType.OPERATION_CLOSE_SERVICE, iRet, null, null);
	}

	@Override
	public int modifyPassword(String strOldPasswd, String strNewPasswd) {
		int iRet;
		if (null == m_accLoggedIn) {
			iRet = ERR_NOT_LOGGED_IN;
		} else if (!m_accLoggedIn.m_strPasswd.equals(strOldPasswd)) {
			iRet = ERR_OLD_PASSWD;
		} else if (null == strNewPasswd || 0 == strNewPasswd.length()) {
			iRet = ERR_NEW_PASSWD;
		} else {
			m_accLoggedIn.m_strPasswd = strNewPasswd;
			iRet = 0;
		}
		post(eOperateType.OPERATION_MODIFY_PASSWORD, iRet, null, null);
		return iRet;
	}

	@Override
	public int getVPNRunningStateInSyncMode() {
		int iState = 0;
		if (null != m_accLoggedIn) iState |= VPNStaus.STATE_USER_LOGGEDIN;
		if (m_blServiceRunning) iState |= VPNStaus.STATE_SERVICE_RUNNING;
		return iState;
	}

	@Override
	public String getErrorInfoByCode(int iCode) {
		switch (iCode) {
		case 0: return "操作成功";
		case ERR_NOT_CONFIGURED: return "尚未配置VPN网关";
		case ERR_BAD_GATEWAY: return "VPN网关地址或端口无效";
		case ERR_DATA: return "VPN网关数据读取失败";
		case ERR_LOGIN_TYPE: return "不支持的登录方式";
		case ERR_ACCOUNT: return "用户名或密码错误";
		case ERR_CERT_PASSWD: return "证书密码错误";
		case ERR_CAPTCHA: return "验证码错误";
		case ERR_CAPTCHA_IMAGE: return "验证码图片生成失败";
		case ERR_SMS_NEEDED: return "需要短信认证码";
		case ERR_SMS_CODE: return "短信认证码错误";
		case ERR_NO_PENDING: return "当前没有等待继续的登录";
		case ERR_NOT_LOGGED_IN: return "用户尚未登入VPN系统";
		case ERR_SERVICE_NOT_RUNNING: return "VPN服务尚未启动";
		case ERR_OLD_PASSWD: return "原密码错误";
		case ERR_NEW_PASSWD: return "新密码不能为空";
		case ERR_ALREADY_LOGGED_IN: return "用户已在其他地方登录";
		default: return "未知错误（" + iCode + "）";
		}
	}

	@Override
	public String getCertificateContentInSyncMode() {
		return null == m_bciConfig ? "" : m_strCertificate;
	}

	/** Mode 0: the pf forwards as "host:port;host:port" while the service runs; otherwise "". */
	@Override
	public String getExchangeDataFromMode(int iMode) {
		if (0 != iMode || !m_blServiceRunning) return "";
		StringBuilder sb = new StringBuilder();
		for (ResourceInfoForConnect rifc : connectResources()) {
			if (sb.length() > 0) sb.append(';');
			sb.append(rifc.m_strHost).append(':').append(rifc.m_iPort);
		}
		return sb.toString();
	}

	@Override
	public TrafficStatistic getTrafficStatisticInstance() {
		return m_tsTraffic;
	}

	@Override
	public void recycle() {
		m_hdlMain.removeCallbacksAndMessages(null);
		m_lsnResult = null;
		m_lsnSysLog = null;
	}

	/** Checks the account, then moves on to the kick and SMS steps. */
	private int login(BaseAccountInfo bai) {
		m_accPending = null;
		if (null == m_bciConfig) return ERR_NOT_CONFIGURED;
		if (null == bai || eLoginType.LOGIN_TYPE_CODEWORD.value() != bai.m_iLoginType) return ERR_LOGIN_TYPE;
		Account acc = m_mapAccounts.get(bai.m_strAccount);
		int iRet = 0;
		if (null == acc || !acc.m_strPasswd.equals(bai.m_strLoginPasswd)) {
			iRet = ERR_ACCOUNT;
		} else if (null != acc.m_strCerPasswd && null != bai.m_strCerPasswd && bai.m_strCerPasswd.length() > 0
				&& !acc.m_strCerPasswd.equals(bai.m_strCerPasswd)) {
			iRet = ERR_CERT_PASSWD;
		} else if (isCaptchaNeeded() && (eExtraCodeType.EXTRA_CODE_CAPTCHA.value() != bai.m_iExtraCodeType
				|| !m_strCaptchaText.equalsIgnoreCase(bai.m_strExtraCode))) {
			iRet = ERR_CAPTCHA;
		}
		if (0 != iRet) {
			m_blLoginFailed = true;
			return iRet;
		}
		sysLog("账户 " + acc.m_strName + " 认证通过，特征码 " + bai.m_strPhoneFeatureCode);
		m_accPending = acc;
		if (acc.m_blLoggedInElsewhere) {
			m_iPendingStep = STEP_KICK;
			return ERR_ALREADY_LOGGED_IN;
		}
		return afterKick();
	}

	private int afterKick() {
		if (null != m_accPending.m_strSmsCode) {
			m_iPendingStep = STEP_SMS;
			return ERR_SMS_NEEDED;
		}
		return finishLogin();
	}

	private int finishLogin() {
		m_accLoggedIn = m_accPending;
		m_accPending = null;
		m_blLoginFailed = false;
		sysLog("账户 " + m_accLoggedIn.m_strName + " 已登入");
		return 0;
	}

	/** ON always; AUTO once a login has failed, until one succeeds. */
	private boolean isCaptchaNeeded() {
		return ServiceAuthCfg.eCaptchaType.GID_TYPE_ON == m_ectCaptchaType
				|| (ServiceAuthCfg.eCaptchaType.GID_TYPE_AUTO == m_ectCaptchaType && m_blLoginFailed);
	}

	private int start() {
		if (null == m_accLoggedIn) return ERR_NOT_LOGGED_IN;
		if (!m_blServiceRunning) {
			m_blServiceRunning = true;
			m_tsTraffic = new TrafficStatistic();
		}
		sysLog("VPN服务已启动（进程内模拟，无隧道）");
		return 0;
	}

	private List<ResourceInfoForConnect> connectResources() {
		List<ResourceInfoForConnect> lst = new ArrayList<ResourceInfoForConnect>();
		for (JSONObject jo : m_lstResources) {
			if ("pf".equalsIgnoreCase(jo.optString("module")) && isGranted(jo)) {
				ResourceInfoForConnect rifc = new ResourceInfoForConnect();
				rifc.m_strHost = jo.optString("host");
				rifc.m_iPort = jo.optInt("port");
				lst.add(rifc);
			}
		}
		return lst;
	}

	private boolean isGranted(JSONObject jo) {
		return null == m_accLoggedIn.m_lstResources || m_accLoggedIn.m_lstResources.contains(jo.optString("name"));
	}

	private void loadData() throws Exception {
		InputStream is = VPNHelper.class.getResourceAsStream("/vpn-sdk.json");
		if (null == is) throw new IOException("找不到 /vpn-sdk.json");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) baos.write(buf, 0, n);
		} finally {
			is.close();
		}
		JSONObject jo = new JSONObject(baos.toString("UTF-8"));
		ServiceAuthCfg.eCaptchaType ect = ServiceAuthCfg.eCaptchaType.valueOf("GID_TYPE_" + jo.getString("captcha"));
		Map<String, ServiceAuthCfg.eCaptchaType> mapCaptcha = new HashMap<String, ServiceAuthCfg.eCaptchaType>();
		JSONObject joByGateway = jo.optJSONObject("captchaByGateway");
		if (null != joByGateway) {
			for (Iterator<String> it = joByGateway.keys(); it.hasNext();) {
				String strGateway = it.next();
				mapCaptcha.put(strGateway, ServiceAuthCfg.eCaptchaType.valueOf("GID_TYPE_" + joByGateway.getString(strGateway)));
			}
		}
		String strCaptchaText = jo.getString("captchaText");
		String strCertificate = jo.optString("certificate");
		JSONArray jaResources = jo.getJSONArray("resources");
		List<JSONObject> lstResources = new ArrayList<JSONObject>();
		for (int i = 0; i < jaResources.length(); i++) lstResources.add(jaResources.getJSONObject(i));
		JSONArray jaAccounts = jo.getJSONArray("accounts");
		Map<String, Account> map = new HashMap<String, Account>();
		for (int i = 0; i < jaAccounts.length(); i++) {
			JSONObject ja = jaAccounts.getJSONObject(i);
			Account acc = new Account();
			acc.m_strName = ja.getString("name");
			acc.m_strPasswd = ja.getString("password");
			acc.m_strCerPasswd = ja.has("certPassword") ? ja.getString("certPassword") : null;
			acc.m_strSmsCode = ja.has("smsCode") ? ja.getString("smsCode") : null;
			acc.m_blLoggedInElsewhere = ja.optBoolean("loggedInElsewhere");
			JSONArray jaGranted = ja.optJSONArray("resources");
			if (null != jaGranted) {
				acc.m_lstResources = new ArrayList<String>();
				for (int j = 0; j < jaGranted.length(); j++) acc.m_lstResources.add(jaGranted.getString(j));
			}
			map.put(acc.m_strName, acc);
		}
		m_ectDefaultCaptchaType = ect;
		m_mapCaptchaByGateway = mapCaptcha;
		m_strCaptchaText = strCaptchaText;
		m_strCertificate = strCertificate;
		m_lstResources = lstResources;
		m_mapAccounts = map;
		sysLog("已读取网关数据：账户 " + map.size() + " 个，资源 " + lstResources.size() + " 个");
	}

	private void post(final eOperateType eot, final int iRet, final Object oData, final Object oExtra) {
		m_hdlMain.post(new Runnable() {
			@Override
			public void run() {
				if (null != m_lsnResult) m_lsnResult.onAcceptExecResultListener(eot.value(), iRet, oData, oExtra);
			}
		});
	}

	private void sysLog(final String strMessage) {
		m_hdlMain.post(new Runnable() {
			@Override
			public void run() {
				if (null != m_lsnSysLog) m_lsnSysLog.onAcceptSysLogInfo(Log.INFO, TAG, strMessage);
			}
		});
	}
}
