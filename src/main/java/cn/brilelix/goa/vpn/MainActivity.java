/*
 * Demo screen that drives an SSL VPN SDK instance held in App.m_ihVPNService, from gateway
 * configuration through login, resource query and tunnel start, then opens LoginActivity_. At
 * creation it fills the form, registers itself as the SDK's result and log listener, and passes
 * the parsed gateway address to setConfigInfo. SDK results arrive in onAcceptExecResultListener
 * and chain the next step. A successful server-config result stores App.m_sacAuthCfgInfo and calls
 * login(). A successful login requests resources, a non-zero resource count starts the service,
 * and a successful start opens the next page. The static m_iWorkModule is shared by the
 * configuration, the resource count and startService.
 */
package cn.brilelix.goa.vpn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import cn.brilelix.goa.App;
import cn.brilelix.goa.LoginActivity_;
import cn.brilelix.goa.R;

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

/**
 * Every button and the captcha image use this activity as their click listener, and it also
 * receives every SDK result callback and SDK log line.
 */
@SuppressLint({ "NewApi", "ShowToast" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends Activity implements OnAcceptSysLogListener,OnAcceptResultListener,View.OnClickListener
{
	// Log tag for this activity's own log lines; SDK log lines keep the tag the SDK supplies in
	// onAcceptSysLogInfo.
	public final static String TAG = "VPNSDK";
	private Dialog m_smsDlg;
	// Selects the SDK module: 1 means the "pf" resources and the no-argument startService, and 2
	// means the "na" resources and startService(this, null). Initialize sets it to 2 before
	// building the configuration, so the initial 1 never reaches DoConfigurationVPN.
	public static int	m_iWorkModule = 1;
	// The result of any started activity is passed to toGrantStartVpnService, whatever requestCode
	// it carries.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		App.m_ihVPNService.toGrantStartVpnService(resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void onResume() 
	{
		super.onResume();
	}
	// ComponentInit must run before Initialize, because Initialize reads the gateway address that
	// setAccountInfo has just written into the address field.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vpn);
		ComponentInit();
		Initialize();
		m_iWorkModule = 2;
	}

	// Preset 1 fills the gateway, user name and password fields. Preset 2 fills the gateway,
	// clears user name and password and sets the certificate password. Any other value only moves
	// focus to the address field.
	private void setAccountInfo(int iWhich)
	{
		EditText ctlETVPN = (EditText)findViewById(R.id.edtVPNAddr);
        ctlETVPN.setFocusable(true);
        ctlETVPN.setFocusableInTouchMode(true);
        ctlETVPN.requestFocus();
		switch(iWhich)
		{
		case 1:
			ctlETVPN.setText("203.0.113.10");

			((EditText)findViewById(R.id.edtUserName)).setText("demo_user");
			((EditText)findViewById(R.id.edtUserPasswd)).setText("PASSWORD_PLACEHOLDER");
			break;

		case 2:
			ctlETVPN.setText("203.0.113.20");

			((EditText)findViewById(R.id.edtUserName)).setText("");
			((EditText)findViewById(R.id.edtUserPasswd)).setText("");
			((EditText)findViewById(R.id.edtCerPasswd)).setText("1234");
			break;

		default:
			break;
		}
	}
	
	private void ComponentInit()
	{
		setAccountInfo(1);
		
		findViewById(R.id.ivCaptcha).setOnClickListener(this);

		Button btnRun = (Button)findViewById(R.id.btnLogIn);
		btnRun.setOnClickListener(this);
		// Login stays disabled until a successful server-config result or a decoded captcha image
		// enables it.
		btnRun.setEnabled(false);		
		
		((Button)findViewById(R.id.btnLogout)).setOnClickListener(this);
		((Button)findViewById(R.id.btnBrowser)).setOnClickListener(this);
		((Button)findViewById(R.id.btnGetState)).setOnClickListener(this);
		((Button)findViewById(R.id.btnGetRes)).setOnClickListener(this);
		((Button)findViewById(R.id.btnStartService)).setOnClickListener(this);
		((Button)findViewById(R.id.btnCloseService)).setOnClickListener(this);		
		((Button)findViewById(R.id.btnModifyPasswd)).setOnClickListener(this);
	}

	// Both buttons only change m_iWorkModule. A configuration already sent keeps the module it was
	// built with, because the new value is read only at the next DoConfigurationVPN, resource
	// count or startService.
	private void showNormalDialog() {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		normalDialog.setTitle("模块选择");
		normalDialog.setMessage("请选择一个功能模块（默认端口转发）：");
		normalDialog.setPositiveButton("端口转发",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_iWorkModule = 1;						
					}
				});
		normalDialog.setNegativeButton("全网接入",					
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_iWorkModule = 2;						
					}
				});
		// 显示
		normalDialog.show();
	}
	private void showKickUserDialog() 
	{
		final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		final EditText et = new EditText(this);
		// Without auth config, or when captcha is not GID_TYPE_ON, no input view is attached, so
		// the kick call below receives the empty text of the unattached EditText.
		if(null == App.m_sacAuthCfgInfo || ServiceAuthCfg.eCaptchaType.GID_TYPE_ON != App.m_sacAuthCfgInfo.m_ectCaptchaType)
		{
			normalDialog.setTitle("温馨提示");
			normalDialog.setTitle("当前用户已经登录，是否继续登录（踢出）？");
		}
		else
		{
			et.setHint("请输入验证码");
			normalDialog.setView(et);
		}		
		normalDialog.setPositiveButton("取消",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		// Only this button acts; it sends the typed code, which may be empty, to
		// kickTheCurrentUserOffImmediately.
		normalDialog.setNegativeButton("踢出", 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strCodeValue = et.getText().toString();
					App.m_ihVPNService.kickTheCurrentUserOffImmediately(strCodeValue);
				}
			});
		normalDialog.show();
	}
	// Opened when login fails with result -40039. The typed code continues the pending login as an
	// SMS extra code.
	private void showSMSDialog()
	{
		final EditText et = new EditText(this);
		new AlertDialog.Builder(this).setTitle("请输入短信认证码")
				.setIcon(android.R.drawable.ic_dialog_info).setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = et.getText().toString();
						// Empty input only shows a toast and the dialog closes anyway, so the
						// pending login is not continued unless the dialog is opened again.
						if (input.equals("")) {
							Toast.makeText(getApplicationContext(), "内容不能为空！" + input,
									Toast.LENGTH_LONG).show();
						}
						else
						{
							int iRet = App.m_ihVPNService
									.continueToLoginWithExtraCode(input,
											eExtraCodeType.EXTRA_CODE_SMS);
							Log.i(TAG, "continueToLoginWithExtraCode return:"+ iRet);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
	// With no SDK instance it returns after a toast, so no listener is registered, no
	// configuration is sent and onClick refuses every action.
	private void Initialize()
	{
		if(null == App.m_ihVPNService)
		{
			Toast.makeText(getApplicationContext(),
					"VPN 实例初始化失败！", Toast.LENGTH_LONG).show();
			return;
		}
		m_iWorkModule = 2;
		
		// Listeners are registered before setConfigInfo so that results produced by the
		// configuration reach this activity.
		App.m_ihVPNService.setOnAcceptResultListener(this);		
		App.m_ihVPNService.setOnAcceptSysLogListener(MainActivity.this);
		
		EditText ctlETVPN = (EditText)findViewById(R.id.edtVPNAddr);
		String strVPNIP = ctlETVPN.getText().toString().trim();

		DoConfigurationVPN(strVPNIP);
	}
	
	public void DoConfigurationVPN(String strVPNIP)
	{
		if("".equals(strVPNIP))
		{
			Toast.makeText(getApplicationContext(), "VPN网关地址不能为空！", Toast.LENGTH_LONG).show();
			return ;
		}	
		
		if(-1 < strVPNIP.indexOf("http://"))
		{
			Toast.makeText(getApplicationContext(), "VPN网关地址不支持HTTP，请输入HTTPS协议地址！", Toast.LENGTH_LONG).show();
			return ;
		}

		int stIndex = strVPNIP.indexOf("https://");
		if(-1 < stIndex)
		{
			stIndex += "https://".length();
			strVPNIP = strVPNIP.substring(stIndex);
		}

		int iServerPort = 4433;
		// Only an exact two-part split is treated as host:port. "a:b:c" gives three parts and is
		// passed whole as the host with port 4433. "host:" gives one part because split drops
		// trailing empty strings, so it also uses 4433.
		String[] aryIPStrings = strVPNIP.split(":");
		if(2 == aryIPStrings.length)	
		{
			// ":443" splits into an empty host and "443", so it is rejected here.
			if( 1 > aryIPStrings[0].length() ||
				1 > aryIPStrings[1].length() )
			{
				Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
				return ;
			}
			strVPNIP = aryIPStrings[0];
			
			// -1 marks a failed parse, so "host:abc" and "host:-5" are both rejected by the check
			// below. Only negative or unparsable ports are refused.
			iServerPort = -1;
			try 
			{
				iServerPort = Integer.parseInt(aryIPStrings[1],10);
			} 
			catch (NumberFormatException e) { }
			
			if(iServerPort < 0)
			{
				Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
				return ;
			}
		}
		
		// Log level 255, auto reconnect with 10 retries, timeout 5 and work mode 0 are passed to
		// the SDK unchanged. The SDK defines what these values mean.
		BaseConfigInfo cfgInfoObj = new BaseConfigInfo();
		
		cfgInfoObj.m_iLogLevel = 255;
		cfgInfoObj.m_blAutoReConnect = true;
		cfgInfoObj.m_iRetryCount = 10;
		cfgInfoObj.m_iTimeOut = 5;		
		// The module is taken from m_iWorkModule at this moment, so it must already hold the
		// wanted value.
		cfgInfoObj.m_iEnableModule = m_iWorkModule;
		cfgInfoObj.m_strVPNIP = strVPNIP;	
		cfgInfoObj.m_iServerPort = iServerPort;
		cfgInfoObj.m_iWorkMode = 0;
		App.m_ihVPNService.setConfigInfo(cfgInfoObj);
	}

	// Posts strSrc as the message object to hHandler; what and arg1 stay at their defaults.
	public static void SendMessage(Handler hHandler, String strSrc)
	{
		Message msgObj = new Message();
		msgObj.obj = strSrc;
		msgObj.setTarget(hHandler);
		msgObj.sendToTarget();
	}
	// Packs both objects into a two-element Object[] in msg.obj, so the receiving handler must
	// cast obj to Object[] and read index 0 and 1.
	public static void SendMessage(Handler hHandler,int what, int arg1, Object obj1,Object obj2)
	{
		Message msgObj = new Message();
		msgObj.what = what;
		msgObj.arg1 = arg1;
		msgObj.obj = new Object[] {obj1,obj2};
		msgObj.setTarget(hHandler);
		msgObj.sendToTarget();
	}

	@SuppressLint("NewApi")
	@Override
	public void onAttachedToWindow()
	{
		// From API 10 on, the thread policy is replaced by one that permits everything, so disk or
		// network access from the synchronous SDK calls made in this activity's handlers is not
		// flagged by StrictMode.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		super.onAttachedToWindow();

	}
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        // The instance is held in App: a destroy for a configuration change keeps it for the new
        // instance of this activity, and it is missing when Initialize found none.
        if (null != App.m_ihVPNService && !isChangingConfigurations()) {
            App.m_ihVPNService.recycle();
        }
        super.onDestroy();
    }

	// Maps each SDK result to a toast text and, on success, starts the next step of the flow. Most
	// cases treat 0 as success, some treat any non-negative value as success, and the captcha case
	// tests oData instead of iResultCode.
	@Override
	@SuppressLint("ShowToast")
	public void onAcceptExecResultListener(int iOperatorCode, int iResultCode,Object oData, Object oExtra)
	{
		String strInfoMessage = null;
		// eOperateType.valueOf turns the numeric operation code into its enum constant, and each
		// case below handles one operation.
		switch( eOperateType.valueOf(iOperatorCode) )
		{
		case OPERATION_GET_SERVERCFG:
			if( 0 == iResultCode )
			{
		        Log.i(TAG, "证书内容："+App.m_ihVPNService.getCertificateContentInSyncMode());
				findViewById(R.id.btnLogIn).setEnabled(true);				
				// With auth config present, login starts at once. The break below leaves the outer
				// switch, so the generic success text is used only when oData is null.
				if(null != oData )
				{
					App.m_sacAuthCfgInfo = (ServiceAuthCfg)oData;
					switch(App.m_sacAuthCfgInfo.m_ectCaptchaType)
					{
					case GID_TYPE_OFF:
						strInfoMessage = "获取服务器配置成功，无验证码";
						break;
						
					case GID_TYPE_ON:
						strInfoMessage = "获取服务器配置成功，有验证码";
						break;

					case GID_TYPE_AUTO:
						strInfoMessage = "获取服务器配置成功，验证码自动启用";
						break;						

					default:
						break;
					}
					findViewById(R.id.btnLogIn).setEnabled(true);	
					login();
					break;
				}
				strInfoMessage = "获取服务器配置成功!";
			}
			else
			{
				strInfoMessage = "获取服务端配置失败，返回："+App.m_ihVPNService.getErrorInfoByCode(iResultCode) ;
			}
			break;
			
		// Success is judged by oData being present, not by iResultCode. The image bytes are
		// decoded, scaled into the captcha view and the login button is enabled.
		case OPERATION_GET_CAPTCHA:
		{
			if(null != oData ) 
			{
				((EditText)findViewById(R.id.edtCaptcha)).setText("");
				
				BaseCaptchaInfo oCaptchaInfo = (BaseCaptchaInfo)oData;
				// decodeByteArray returns null for bytes it cannot decode, which leads to the
				// format-error text below.
				Bitmap imBitmap = BitmapFactory.decodeByteArray(oCaptchaInfo.m_btData, 0, oCaptchaInfo.m_iLength);
				if(null != imBitmap)
				{
					strInfoMessage = "获取验证码成功!";
					ImageScaled.ShowScaledGid((ImageView)findViewById(R.id.ivCaptcha), imBitmap);
					Log.i(TAG, imBitmap.getWidth()+"Height:"+imBitmap.getHeight());
					((ImageView)findViewById(R.id.ivCaptcha)).setLayoutParams(new TableRow.LayoutParams(200,70));

					((Button)findViewById(R.id.btnLogIn)).setEnabled(true);
				}
				else
				{
					strInfoMessage = "验证码格式错误!";
				}
			}
			else
			{
				strInfoMessage = "获取验证码失败，返回："+App.m_ihVPNService.getErrorInfoByCode(iResultCode) ;
			}			
		}
		break;
			
		// Stores both resource arrays in App, counts the ones that match the current module and
		// starts the service only when the count is above zero.
		case OPERATION_GET_RESOURCE:
		{
			if(0 == iResultCode)
			{	
				App.m_briArrayResInfo = (BaseResourceInfo[]) oData;
				App.m_rifcpArrayConnectResInfo = (ResourceInfoForConnect[]) oExtra;

				int iCountIPs = 0;
				
				if( null != App.m_briArrayResInfo )
				{
					// Example: in module 1, three resources where two have m_strModule "pf" (case
					// ignored), plus four connect entries, give a count of 6, so the service
					// starts.
					String strModule = (1 == m_iWorkModule) ? "pf" : "na";
					for( int iIndex = 0; iIndex < App.m_briArrayResInfo.length; iIndex++)
					{
						if( strModule.equalsIgnoreCase(App.m_briArrayResInfo[iIndex].m_strModule))
						{
							iCountIPs += 1;
						}
					}
				}

				// Connect entries are counted only in module 1; in module 2 only the "na"
				// resources count.
				if( 1 ==  m_iWorkModule )
				{
					if( null != App.m_rifcpArrayConnectResInfo )
					{
						iCountIPs += App.m_rifcpArrayConnectResInfo.length;
					}
				}
				
				if(iCountIPs > 0)
				{
					strInfoMessage = "获取资源数据成功，总共" + iCountIPs+"个";
					startService();
				}
				else
				{
					strInfoMessage = "暂无可用资源数据";
				}
			}
			else
			{
				strInfoMessage = "获取资源数据失败，返回" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}			
		}
		break;
		
		case OPERATION_AUTH_LOGININFO:
			if(0 == iResultCode)
			{
				strInfoMessage = "验证用户账户信息成功! ";
				((EditText)findViewById(R.id.edtCaptcha)).setText("");

				// On success, a non-empty string in oExtra is shown as a token toast.
				if (null != oExtra )
				{
					String strToken = (String)oExtra;
					if(0 < strToken.length())
					{
						Toast.makeText(getBaseContext(),"Token:" + strToken, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				strInfoMessage = "非法的验证信息，返回：" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}
			break;
			
		// On success it enables logout and the resource button and requests resources, whose
		// result continues the chain in OPERATION_GET_RESOURCE.
		case OPERATION_LOGIN_SYSTEM:
		{
			if(0 == iResultCode )
			{
				strInfoMessage = "成功登入VPN系统! ";
				((Button)findViewById(R.id.btnLogout)).setEnabled(true);
				((Button)findViewById(R.id.btnGetRes)).setEnabled(true);

				 Log.i(TAG, "证书内容："+App.m_ihVPNService.getCertificateContentInSyncMode());					
				App.m_ihVPNService.requestVPNResInfo();
			}
			else
			{	
				// Results -40077 and -40039 open the kick dialog and the SMS dialog, and return at
				// once, so no failure toast is shown for them.
				if( -40077 == iResultCode )
				{
					showKickUserDialog();
					return ;
				}
				if( -40039 == iResultCode)
				{
					showSMSDialog();
					return ;
				}
				// For other failures a new captcha is requested whenever auth config exists and
				// captcha is not GID_TYPE_OFF.
				if(null != App.m_sacAuthCfgInfo && ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType)
				{
					App.m_ihVPNService.requestCaptcha();
				}				
				strInfoMessage = "登入VPN系统失败，返回："+ App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}
		}
		break;
		
		case OPERATION_START_SERVICE:
			if(0 == iResultCode )
			{
				strInfoMessage = "启动VPN服务成功! ";
				if( 1 == m_iWorkModule )
				{
					String strNetConfig = App.m_ihVPNService.getExchangeDataFromMode(0);
					Log.i(TAG, "data:"+strNetConfig);
				}

				// The traffic statistic counters are synced and logged before the next page opens.
				TrafficStatistic trafficStatistic = App.m_ihVPNService.getTrafficStatisticInstance();
				boolean blRet = trafficStatistic.syncTrafficStatisticData();
				Log.i(TAG, "syncTrafficStatisticData ret:"+blRet);

				int iRet  = trafficStatistic.getSendPacketCount();
				Log.i(TAG, "getSendPacketCount ret:"+ iRet);

				Log.i(TAG, "getRecvBytes ret:"+ trafficStatistic.getRecvBytes());
				// Opens LoginActivity_ on top of this activity after the service has started.
				gotoLoginPage();
			}
			else
			{
				strInfoMessage = "启动VPN服务失败，返回："+ App.m_ihVPNService.getErrorInfoByCode(iResultCode) ;				
			}
		break;
		
		case OPERATION_CLOSE_SERVICE:
			if(0 == iResultCode )
			{
				strInfoMessage = "VPN服务已成功关闭! ";
			}
			else
			{
				strInfoMessage = "关闭VPN失败，原因：" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}
		break;
		
		case OPERATION_LOGOUT_SYSTEM:
			if( 0 == iResultCode )
			{
				strInfoMessage = "成功登出VPN系统! ";

				// After logout a captcha is requested unless auth config says GID_TYPE_OFF.
				// Without auth config one is always requested.
				if(null != App.m_sacAuthCfgInfo)
				{
					if(ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType)
					{
						App.m_ihVPNService.requestCaptcha();
					}				
				}
				else
				{
					App.m_ihVPNService.requestCaptcha();
				}				

				((Button)findViewById(R.id.btnLogout)).setEnabled(false);
				((Button)findViewById(R.id.btnLogIn)).setEnabled(true);
				((Button)findViewById(R.id.btnGetRes)).setEnabled(false);				
			}
			else 
			{
				strInfoMessage = "登出VPN系统失败，" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}
		break;
		
		case OPERATION_UPLOAD_FEATURECODE:
		{
			if( 0 == iResultCode ) 
			{
				strInfoMessage = "校验硬件特征码成功! ";
			}
			else 
			{
				strInfoMessage = "校验硬件特征码失败 ";
			}
		}
		break;
		
		case OPERATION_MODIFY_PASSWORD:
		{
			if(0 == iResultCode )
			{
				strInfoMessage = "修改密码成功，请使用新密码重新登陆";
			}
			else 
			{
				strInfoMessage = "修改密码失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			}			
		}
		break;

		// Here iResultCode is a status word decoded by VPNStaus, not a success flag, so it is
		// shown in the text together with its decoded meaning.
		case OPERATION_GET_KEEPSTATUS:
			strInfoMessage = "当前VPN状态：";
			strInfoMessage += VPNStaus.IsUserLoggedin(iResultCode) ? "用户已成功登入VPN系统" : "用户尚未登入VPN系统";	
			strInfoMessage += "，";	
			strInfoMessage += VPNStaus.IsVPNServiceRunning(iResultCode) ? "VPN服务正在运行" : "VPN服务尚未启动";
			strInfoMessage += "(当前系统返回：" + iResultCode + ")";
			break;
			
		case OPERATION_CHECK_NETSTATUS:
			strInfoMessage = "网络状态检测：" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			break;

		case OPERATION_TRYFIX_VPNTUNNEL:
			strInfoMessage = 0 == iResultCode ? "修复隧道成功! " : "修复隧道失败：" + App.m_ihVPNService.getErrorInfoByCode(iResultCode);
			break;
			
		// Returns before the toast, so this operation produces no message at all.
		case OPERATION_NETCONFIG_NETACCESS:
			return;
			
		// Success leaves the text null, and that null is passed to the toast below.
		case OPERATION_MODIFY_TELPHONE:
			strInfoMessage = iResultCode < 0 ? 
				("修改手机号码失败："+App.m_ihVPNService.getErrorInfoByCode(iResultCode) ) : null;
			break;

		case OPERATION_MODIFY_EMAIL:
			strInfoMessage = iResultCode < 0 ? 
			("修复邮箱地址失败："+App.m_ihVPNService.getErrorInfoByCode(iResultCode)) : null;
			break;

		case OPERATION_FORGET_PASSWD:
			strInfoMessage = iResultCode < 0 ? 
			("找回密码失败："+App.m_ihVPNService.getErrorInfoByCode(iResultCode)) : ("密码已成功发送到："+oData);
			break;			

		// Any operation not listed counts as successful when its result is zero or higher.
		default:
			strInfoMessage = (0 <= iResultCode) ?
				("执行操作" + iOperatorCode+"成功完成! ") : 
				("执行操作" + iOperatorCode+"失败，返回："+App.m_ihVPNService.getErrorInfoByCode(iResultCode));
		}

		// For failures, oExtra may hold extra detail. A numeric string is translated as a second
		// error code, and any other text is appended as is, after "&".
		if(0 > iResultCode && null != oExtra && "".equals(oExtra) == false)
		{				
			strInfoMessage += "&";
			
			try 
			{
				int ierrCode = Integer.parseInt( (String)oExtra );
				strInfoMessage += App.m_ihVPNService.getErrorInfoByCode(ierrCode);
			} 
			catch (NumberFormatException e) 
			{
				strInfoMessage += (String) oExtra;
			}					
		}
		Toast.makeText(getApplicationContext(), strInfoMessage, Toast.LENGTH_SHORT).show();				
	}

	@Override
	public void onAcceptSysLogInfo(int iSysLevel, String strTag, String strMessage)
	{
		Log.i(strTag, strMessage);
	}
	// Every action goes through the shared SDK instance, so a missing instance stops all of them
	// with a single toast.
	@Override
	public void onClick(View v) 
	{
		if (null == App.m_ihVPNService ) 
		{
			Toast.makeText(getApplicationContext(), 
				"VPN 实例已经初始化失败改操作无法执行！", 
				Toast.LENGTH_SHORT).show();
			return ;
		}
		
		switch(v.getId())
		{
		case R.id.ivCaptcha:
			App.m_ihVPNService.requestCaptcha();
			break;
		case R.id.btnLogIn:
			login();
			break;
		// Builds the same status text as OPERATION_GET_KEEPSTATUS from the synchronous state call,
		// but only logs it.
		case R.id.btnGetState:
        	int iRet = App.m_ihVPNService.getVPNRunningStateInSyncMode();
        	String strInfoMessage = "当前VPN状态：";
			strInfoMessage += VPNStaus.IsUserLoggedin(iRet) ? "用户已成功登入VPN系统" : "用户尚未登入VPN系统";	
			strInfoMessage += "，";	
			strInfoMessage += VPNStaus.IsVPNServiceRunning(iRet) ? "VPN服务正在运行" : "VPN服务尚未启动";
			strInfoMessage += "(当前系统返回：" + iRet + ")";

			Log.i(TAG, strInfoMessage);
			break;
			
		case R.id.btnLogout:
			App.m_ihVPNService.logoutVOne();
			break;
		case R.id.btnGetRes:
			App.m_ihVPNService.requestVPNResInfo();
			break;
		case R.id.btnStartService:
			startService();
			break;
		case R.id.btnCloseService:
			App.m_ihVPNService.closeService();
			break;
		case R.id.btnBrowser:
			gotoLoginPage();

			break;
		// The new password is read from the user password field and the old one from the
		// certificate password field, in that order of arguments to modifyPassword(old, new).
		case R.id.btnModifyPasswd:
			String strNewPass = ((EditText)findViewById(R.id.edtUserPasswd)).getText().toString();
			String strOldPass = ((EditText)findViewById(R.id.edtCerPasswd)).getText().toString();
			
			int iRetCode = App.m_ihVPNService.modifyPassword(strOldPass, strNewPass);
			
			Log.i(TAG, "modifyPasswordInSyncMode ret:" + iRetCode);
			break;

		default:
			break;
		}
	}
	private void gotoLoginPage(){
		Intent intent =new Intent();
		intent.setClass(this, LoginActivity_.class);
		startActivity(intent);
	}

	// Module 2 uses the two-argument startService with this activity; module 1 uses the
	// no-argument form. Both results arrive as OPERATION_START_SERVICE.
	private void startService(){
		if( 2 == m_iWorkModule)
		{
			App.m_ihVPNService.startService(this,null);
		}			
		else
		{
			App.m_ihVPNService.startService();
		}
	}
	// Builds a codeword login from the form fields and sends it with loginVOne. The login results
	// are handled in onAcceptExecResultListener.
	private void login() {
		BaseAccountInfo oAccountInfo = new BaseAccountInfo();

		oAccountInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CODEWORD.value();

		oAccountInfo.m_strAccount = ((EditText) findViewById(R.id.edtUserName)).getText().toString();
		oAccountInfo.m_strLoginPasswd = ((EditText) findViewById(R.id.edtUserPasswd)).getText().toString();
		oAccountInfo.m_strCerPasswd = ((EditText) findViewById(R.id.edtCerPasswd)).getText().toString();

		oAccountInfo.m_strExtraCode = ((EditText) findViewById(R.id.edtCaptcha)).getText().toString();
		// The captcha code type is set only when the captcha field is not empty, so an empty field
		// sends no extra code type.
		if (oAccountInfo.m_strExtraCode.length() > 0)
			oAccountInfo.m_iExtraCodeType = eExtraCodeType.EXTRA_CODE_CAPTCHA.value();

		// Fills the phone feature code from FeatureCodeHelper only while the account object has
		// none.
		if (null == oAccountInfo.m_strPhoneFeatureCode) {
			oAccountInfo.m_strPhoneFeatureCode = FeatureCodeHelper.getPhoneFeatureCode(getApplicationContext());
		}
		App.m_ihVPNService.loginVOne(oAccountInfo);
	}

}
