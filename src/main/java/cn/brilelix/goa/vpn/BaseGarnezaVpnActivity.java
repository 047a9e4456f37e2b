/*
 * Drives an SSL VPN login flow through the SDK instance held in App.m_ihVPNService. onCreate
 * registers this activity as the SDK's result and log listener, and DoConfigurationVPN parses the
 * gateway address and hands the SDK a configuration. From then on each result arrives in
 * onAcceptExecResultListener as an operation code, and some results start the next step: a server
 * config with auth data calls login(), a successful login requests resources, and a non-zero
 * resource count starts the service. Once the service has started, prepareSystemLogin is called as
 * a hook, and the progress bar shown by DoConfigurationVPN is hidden on failures or after the
 * service starts.
 */
package cn.brilelix.goa.vpn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.brilelix.goa.App;
import cn.brilelix.goa.common.BaseActivity;

import com.garneza.sslvpn.OnAcceptResultListener;
import com.garneza.sslvpn.OnAcceptSysLogListener;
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
import com.garneza.sslvpn.util.FeatureCodeHelper;

@SuppressLint({"NewApi", "ShowToast"})
@TargetApi(9)
public class BaseGarnezaVpnActivity extends BaseActivity implements OnAcceptSysLogListener, OnAcceptResultListener {

    String address= "203.0.113.10:4433",
            userName = "vpnuser",
            userPass = "YOUR_VPN_PASSWORD";

    // Tag for SDK-related logs; operation results are logged under a separate tag at the end of
    // onAcceptExecResultListener.
    public static final String TAG = "VPNSDK";
    /**
     * 业务模块标识，作为 m_iEnableModule 传给 VPN 配置；1 时统计 "pf" 资源，其他统计 "na" 资源
     */
    public static int m_iWorkModule = 1;
    public BaseGarnezaVpnActivity() { super(); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the SDK's VPN-permission grant, whatever its
        // requestCode.
        App.m_ihVPNService.toGrantStartVpnService(resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Initialize();
    }

    private void showKickUserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText et = new EditText(this);
        // The captcha field is shown only when the server auth config has captcha on; otherwise
        // the dialog carries only a title and the field is never attached.
        if (null != App.m_sacAuthCfgInfo && ServiceAuthCfg.eCaptchaType.GID_TYPE_ON == App.m_sacAuthCfgInfo.m_ectCaptchaType) {
            et.setHint("请输入验证码");
            builder.setView(et);
        } else {
            builder.setTitle("温馨提示");
            builder.setTitle("当前用户已经登录，是否继续登录（踢出）？");
        }

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("踢出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the field was not attached, its text is empty, so the kick is sent with an
                // empty extra code.
                String strExtraCode = et.getText().toString();
                App.m_ihVPNService.kickTheCurrentUserOffImmediately(strExtraCode);
            }
        });
        builder.show();
    }

    private void showSMSDialog() {
        final EditText et = new EditText(this);

        new AlertDialog.Builder(this).setTitle("请输入短信认证码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //按下确定键后的事件
                        String input = et.getText().toString();
                        // Empty input only shows a toast and makes no SDK call.
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "内容不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            // Resumes the login that stopped with -40039, passing the SMS code as
                            // the extra code.
                            int iRet = App.m_ihVPNService.continueToLoginWithExtraCode(input, eExtraCodeType.EXTRA_CODE_SMS);
                            Log.i(TAG, "continueToLoginWithExtraCode return:" + iRet);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
    /**************************************************************************************************************
     *  检查 VPN SDK 实例，设置工作模块并关联结果和日志回调。
     ***************************************************************************************************************
     */
    private void Initialize()
    {
        // When the instance is missing, no listeners are registered and no results reach this
        // activity. The other methods here, except onDestroy, call App.m_ihVPNService without a
        // null check.
        if(null == App.m_ihVPNService) {
            Toast.makeText(getApplicationContext(), "VPN 实例初始化失败！", Toast.LENGTH_LONG).show();
            return ;
        }
        // m_iWorkModule is static, so this value of 2 is shared by every instance. It makes the
        // resource count match "na" modules and makes startService use the two-argument overload.
        m_iWorkModule = 2;

        // Both listeners must be registered before DoConfigurationVPN runs, or the results that
        // drive the rest of the flow go nowhere.
        App.m_ihVPNService.setOnAcceptResultListener(this);
        App.m_ihVPNService.setOnAcceptSysLogListener(this);
    }

    /**
     * 此方法为 VPN 网关登录设置处理。
     */
    public void DoConfigurationVPN(){
        String strAddr = address;
        // An empty address stops here with a toast, and no configuration is sent.
        if("".equals(strAddr)) {
            Toast.makeText(getApplicationContext(), "VPN网关地址不能为空！", Toast.LENGTH_LONG).show();
            return ;
        }
        if(0 <= strAddr.indexOf("http://")) {
            Toast.makeText(getApplicationContext(), "VPN网关地址不支持HTTP，请输入HTTPS协议地址！", Toast.LENGTH_LONG).show();
            return ;
        }
        int nIndex = strAddr.indexOf("https://");
        if(0 <= nIndex) strAddr = strAddr.substring(nIndex + 8);
        //提取服务器地址和端口
        String inputFormat[] = strAddr.split(":");
        int nEnableModule = BaseGarnezaVpnActivity.m_iWorkModule;
        int nServerPort = 443;
        // Only exactly one colon selects an explicit port. With no colon the whole string is the
        // host and the port stays 443; with two or more colons the whole string, colons included,
        // is still used as the host with port 443.
        if(2 == inputFormat.length) {
            if(1 > inputFormat[0].length() || 1 > inputFormat[1].length()) {
                Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
                return;
            }
            strAddr = inputFormat[0];
            // A port that fails to parse keeps this -1 and is rejected below. Any non-negative int
            // passes, including 0.
            nServerPort = -1;
            try {
                nServerPort = Integer.parseInt(inputFormat[1], 10);
            } catch (NumberFormatException e) {
            }

            if(0 > nServerPort) {
                Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // 初始化并设置配置信息
        BaseConfigInfo bciConfigInfo = new BaseConfigInfo();
        // Fixed settings: log level 255, auto reconnect on, 10 retries and a timeout of 5 in the
        // SDK's units. Work mode 0 is also set below.
        bciConfigInfo.m_iLogLevel = 255;
        bciConfigInfo.m_blAutoReConnect = true;
        bciConfigInfo.m_iRetryCount = 10;
        bciConfigInfo.m_iTimeOut = 5;
        bciConfigInfo.m_iEnableModule = nEnableModule;
        bciConfigInfo.m_strVPNIP = strAddr;
        bciConfigInfo.m_iServerPort = nServerPort;
        bciConfigInfo.m_iWorkMode = 0;
        // Handing over the configuration is the last SDK call made here; every later step comes
        // from callbacks into onAcceptExecResultListener.
        App.m_ihVPNService.setConfigInfo(bciConfigInfo);
        // The progress bar stays up until a result branch calls hideProgressBar.
        showProgressBar(true, "登录 VPN ...");
    }

    // Sends the string as message.obj to the given handler, leaving what and arg1 at zero.
    public static void SendMessage(Handler hlrHandler, String strData) {
        Message message = new Message();
        message.obj = strData;
        message.setTarget(hlrHandler);
        message.sendToTarget();
    }

    // Packs the code into what and the option into arg1, and puts the image and text together in a
    // two-element Object[] at obj, image first.
    public static void SendMessage(Handler hlrHandler, int iRetCode, int iOption, Object oErrImgData, Object oRetText) {
        Message message = new Message();
        message.what = iRetCode;
        message.arg1 = iOption;
        Object[] objData = {oErrImgData, oRetText};
        message.obj = objData;
        message.setTarget(hlrHandler);
        message.sendToTarget();
    }

    @Override
    @SuppressLint("NewApi")
    public void onAttachedToWindow() {
        // Above API 9, all StrictMode thread checks are lifted for this thread, so blocking calls
        // on the UI thread are not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    @Override
    protected void onDestroy() {
        // The instance is held in an App-wide field: a destroy for a configuration change keeps it
        // for the new instance of this activity, and it is missing when Initialize found none.
        if (null != App.m_ihVPNService && !isChangingConfigurations()) {
            App.m_ihVPNService.recycle();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onAcceptExecResultListener(int iOperate, int iRetCode, Object oErrImgData, Object oRetText) {
        String strErrTxt = null;

        // Branches on the operation code that the SDK passes back. Each case only builds
        // strErrTxt, which is logged at the end, unless the case returns early.
        switch (eOperateType.valueOf(iOperate)) {
            case OPERATION_GET_SERVERCFG:
                if (iRetCode == 0) {
                    Log.i(TAG, "证书内容：" + App.m_ihVPNService.getCertificateContentInSyncMode());
                    if(null != oErrImgData) {
                        // The server config is kept in App so the dialogs and the captcha-refresh
                        // logic can read its captcha type later.
                        App.m_sacAuthCfgInfo = (ServiceAuthCfg)oErrImgData;
                        switch (App.m_sacAuthCfgInfo.m_ectCaptchaType) {
                            case GID_TYPE_OFF:
                                strErrTxt = "获取服务器配置成功，无验证码";
                                break;
                            case GID_TYPE_ON:
                                strErrTxt = "获取服务器配置成功，有验证码";
                                break;
                            case GID_TYPE_AUTO:
                                strErrTxt = "获取服务器配置成功，验证码自动启用";
                                break;
                        }
                        // Login starts only when the config object is present, whatever its
                        // captcha type; a success without it only logs.
                        login();
                    } else strErrTxt = "获取服务器配置成功!";
                } else {
                    hideProgressBar();
                    strErrTxt = "获取服务端配置失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                }
                break;
            case OPERATION_GET_CAPTCHA:
                if(null != oErrImgData) {
                    BaseCaptchaInfo objData = (BaseCaptchaInfo)oErrImgData;
                    // The captcha bytes are decoded only to check that they form an image and to
                    // log their size; nothing is displayed here. Success is judged by oErrImgData
                    // being non-null, not by iRetCode.
                    Bitmap source = BitmapFactory.decodeByteArray(objData.m_btData, 0, objData.m_iLength);
                    if(null != source) {
                        strErrTxt = "获取验证码成功!";
                        Log.i(TAG, source.getWidth() + "Height:" + source.getHeight());
                    } else
                    {
                        strErrTxt = "验证码格式错误!";
                    }
                } else strErrTxt = "获取验证码失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            case OPERATION_GET_RESOURCE:
                int nNum = 0;

                if (iRetCode == 0) {
                    // Both resource arrays are stored in App before counting, so they stay
                    // available after the service starts.
                    App.m_briArrayResInfo = (BaseResourceInfo[])oErrImgData;
                    App.m_rifcpArrayConnectResInfo = (ResourceInfoForConnect[])oRetText;
                    if(null != App.m_briArrayResInfo) {
                        // Example: with work module 1, resources whose modules are "pf", "na" and
                        // "PF" count 2, since the match ignores case. Adding 3 connect entries
                        // gives 5. With module 2, only "na" entries count and the connect array is
                        // ignored.
                        String strModule = (1 == m_iWorkModule) ? "pf" : "na";
                        for (int i = 0; i < App.m_briArrayResInfo.length; i++) {
                            if (strModule.equalsIgnoreCase(App.m_briArrayResInfo[i].m_strModule)) nNum++;
                        }
                    }
                    if((1 == m_iWorkModule) && (null != App.m_rifcpArrayConnectResInfo)) {
                        nNum += App.m_rifcpArrayConnectResInfo.length;
                    }

                    if (nNum > 0) {
                        strErrTxt = "获取资源数据成功，总共" + nNum + "个";
                        // The service starts only when at least one resource matched; the progress
                        // bar then stays until OPERATION_START_SERVICE arrives.
                        startService();
                        break;
                    } else {
                        strErrTxt = "暂无可用资源数据";
                        hideProgressBar();
                    }
                } else {
                    strErrTxt = "获取资源数据失败，返回" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                    hideProgressBar();
                }
                break;
            case OPERATION_AUTH_LOGININFO:
                if (iRetCode == 0) {
                    strErrTxt = "验证用户账户信息成功! ";
                    if(null != oRetText) {
                        String strTokenID = (String)oRetText;
                        // The token is shown in a toast only when it is non-empty.
                        if(0 < strTokenID.length()) {
                            Toast.makeText(getBaseContext(), "Token:" + strTokenID, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    strErrTxt = "非法的验证信息，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                    hideProgressBar();
                }
                break;
            case OPERATION_LOGIN_SYSTEM:
                if (iRetCode == 0) {
                    strErrTxt = "成功登入VPN系统! ";
                    Log.i(TAG, "证书内容：" + App.m_ihVPNService.getCertificateContentInSyncMode());
                    // A successful login chains straight into the resource request that
                    // OPERATION_GET_RESOURCE handles.
                    App.m_ihVPNService.requestVPNResInfo();
                } else {
                    // 用户已登录，询问是否踢出
                    if(-40077 == iRetCode)  {
                        // Returning here skips hideProgressBar and the final log, so the progress
                        // bar stays up while the kick dialog is open. The -40039 branch below does
                        // the same for the SMS dialog.
                        showKickUserDialog();
                        return ;
                    // 需要短信认证码
                    } else if(-40039 == iRetCode) {
                        showSMSDialog();
                        return ;
                    } else if(null != App.m_sacAuthCfgInfo &&
                            ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType) {
                        // 登录失败的时候，刷新验证码
                        App.m_ihVPNService.requestCaptcha();
                    }
                    hideProgressBar();
                    strErrTxt = "登入VPN系统失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                }
                break;
            case OPERATION_START_SERVICE:
                if (iRetCode == 0) {
                    if(1 == m_iWorkModule) Log.i(TAG, "data:" + App.m_ihVPNService.getExchangeDataFromMode(0));
                    TrafficStatistic trafficStatistic = App.m_ihVPNService.getTrafficStatisticInstance();
                    Log.i(TAG, "syncTrafficStatisticData ret:" + trafficStatistic.syncTrafficStatisticData());
                    // iRetCode is reused for the sent packet count, so the negative-code check
                    // after the switch tests that count, not the service result.
                    iRetCode = trafficStatistic.getSendPacketCount();
                    Log.i(TAG, "getSendPacketCount ret:" + iRetCode);
                    long lRet = trafficStatistic.getRecvBytes();
                    Log.i(TAG, "getRecvBytes ret:" + lRet);
                    /**
                     * 需要在 prepareSystemLogin() 函数中进行登录系统的实现
                     */
                    prepareSystemLogin();
                    strErrTxt = "启动VPN服务成功! ";
                } else strErrTxt = "启动VPN服务失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                // Runs for both success and failure of the service start, ending the progress
                // shown by DoConfigurationVPN.
                hideProgressBar();
                break;
            case OPERATION_CLOSE_SERVICE:
                if (iRetCode == 0) {
                    strErrTxt = "VPN服务已成功关闭! ";
                } else strErrTxt = "关闭VPN失败，原因：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            case OPERATION_LOGOUT_SYSTEM:
                if (iRetCode == 0) {
                    strErrTxt = "成功登出VPN系统! ";
                    // The captcha is refreshed after logout when no server config was ever stored,
                    // or when the stored one has captcha enabled.
                    if (null != App.m_sacAuthCfgInfo) {
                        if (ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType) {
                            // 退出成功之后自动更新验证码
                            App.m_ihVPNService.requestCaptcha();
                        }
                    } else {
                        App.m_ihVPNService.requestCaptcha();
                    }
                } else strErrTxt = "登出VPN系统失败，" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            case OPERATION_UPLOAD_FEATURECODE:
                if (iRetCode == 0) {
                    strErrTxt = "校验硬件特征码成功! ";
                } else strErrTxt = "校验硬件特征码失败 ";
                break;
            case OPERATION_MODIFY_PASSWORD:
                if (iRetCode == 0) {
                    strErrTxt = "修改密码成功，请使用新密码重新登陆";
                } else strErrTxt = "修改密码失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            case OPERATION_GET_KEEPSTATUS:
                strErrTxt = "当前VPN状态：";
                // Here iRetCode is a status value read by the VPNStaus helpers, not an error code,
                // and the raw value is appended to the message.
                strErrTxt += VPNStaus.IsUserLoggedin(iRetCode) ? "用户已成功登入VPN系统" : "用户尚未登入VPN系统";
                strErrTxt += "，";
                strErrTxt += VPNStaus.IsVPNServiceRunning(iRetCode) ? "VPN服务正在运行" : "VPN服务尚未启动";
                strErrTxt += "(当前系统返回：" + iRetCode + ")";
                break;
            case OPERATION_CHECK_NETSTATUS:
                strErrTxt = "网络状态检测：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            case OPERATION_TRYFIX_VPNTUNNEL:
                strErrTxt = 0 == iRetCode ? "修复隧道成功! " : "修复隧道失败：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
            // This result returns at once, with no message and no log.
            case OPERATION_NETCONFIG_NETACCESS: return;
            case OPERATION_MODIFY_TELPHONE:
                // A non-negative result leaves strErrTxt null, so nothing is logged. The email
                // case below behaves the same way.
                if (iRetCode < 0) {
                    strErrTxt = "修改手机号码失败：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                }
                break;
            case OPERATION_MODIFY_EMAIL:
                if (iRetCode < 0) {
                    strErrTxt = "修复邮箱地址失败：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                }
                break;
            case OPERATION_FORGET_PASSWD:
                if (iRetCode < 0) {
                    strErrTxt = "找回密码失败：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                } else {
                    strErrTxt = "密码已成功发送到：" + oErrImgData;
                }
                break;
            default:
                // Unlisted operations treat zero and above as success and print the raw operation
                // number.
                if(0 <= iRetCode) strErrTxt = "执行操作" + iOperate + "成功完成! ";
                else strErrTxt = "执行操作" + iOperate + "失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iRetCode);
                break;
        }

        // For a negative code, a non-empty oRetText is read as a String. If it parses as a decimal
        // code, its description is appended; for example, "-40077" appends "&" plus the text for
        // -40077. Otherwise the raw text is appended.
        if(0 > iRetCode && null != oRetText && !"".equals(oRetText)) {
            try {
                strErrTxt += "&" + App.m_ihVPNService.getErrorInfoByCode(Integer.parseInt((String) oRetText, 10));
            } catch (NumberFormatException e) {
                strErrTxt += "&" + (String)oRetText;
            }
        }
        // Log.i 不接受空消息
        if (null != strErrTxt) {
            Log.i("GarnezaVPN", strErrTxt);
        }
    }

    @Override
    public void onAcceptSysLogInfo(int logLevel, String tag, String msg) {
        // SDK log lines are passed on under the SDK's own tag; logLevel is not used.
        Log.i(tag, msg);
    }

    private void startService() {
        // With work module 2, the overload taking this activity and null is called; any other
        // module uses the no-argument start.
        if(2 == m_iWorkModule) App.m_ihVPNService.startService(this, null);
        else App.m_ihVPNService.startService();
    }

    // Empty hook, called only after OPERATION_START_SERVICE succeeds and before the progress bar
    // is hidden.
    public void prepareSystemLogin() {
    }

    /**
     * 使用账户和密码登入VPN系统
     */
    private void login() {
        BaseAccountInfo mBAInfo = new BaseAccountInfo();
        // Selects the password-type login, which uses the account and password set below.
        mBAInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CODEWORD.value();
        // 密码认证相关信息
        mBAInfo.m_strAccount = userName;
        mBAInfo.m_strLoginPasswd = userPass;
        // The device feature code is filled in only when the new account object does not already
        // hold one.
        if (null == mBAInfo.m_strPhoneFeatureCode) {
            mBAInfo.m_strPhoneFeatureCode =FeatureCodeHelper.getPhoneFeatureCode(getApplicationContext());
        }
        // The outcome arrives later as OPERATION_LOGIN_SYSTEM, where a success requests resources
        // and -40077 or -40039 opens a dialog.
        App.m_ihVPNService.loginVOne(mBAInfo);
    }
}
