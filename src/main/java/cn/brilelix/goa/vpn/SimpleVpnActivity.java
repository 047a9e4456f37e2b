/*
 * Runs a demo VPN login. The login button checks the gateway address and passes a BaseConfigInfo
 * to the shared SDK object in App. Every SDK result then arrives in onAcceptExecResultListener,
 * which picks the next step: a server-config result stores the auth settings and calls login(), a
 * successful login requests resources, a non-zero resource count starts the service, and a started
 * service opens LoginActivity_. State is shared through static fields: App holds the service
 * object, the auth config and the resource arrays, while m_iWorkModule sets the configured module,
 * the resource counting and how the service starts.
 */
package cn.brilelix.goa.vpn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
 * TOPVPN 接口调用示例：配置VPN网关、登录并启动VPN服务
 */
@SuppressLint({ "NewApi", "ShowToast" })
@TargetApi(9)
public class SimpleVpnActivity extends Activity implements OnAcceptSysLogListener, OnAcceptResultListener, View.OnClickListener {
	public static final String TAG = "VPNSDK";
	// Read by DoConfigurationVPN, the resource count and startService; Initialize sets it to 2 as
	// soon as the service object exists, so the initial 1 stays only when that object is null.
	public static int m_iWorkModule = 1;  //1 - pf模块，2 - na模块
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the SDK's grant step, whatever its request code,
		// before the default handling runs.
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
		
		setContentView(R.layout.activity_vpn_simple);
	    
		// ComponentInit prefills the fields that the login button and login() later read, and
		// Initialize then registers this activity for SDK results and log lines.
		ComponentInit();
		
		Initialize();
	}
	
	// 设置默认账号信息
	private void setAccountInfo() {
		// 设置VPN网关地址
		EditText edtVPNAddr = (EditText)findViewById(R.id.edtVPNAddr);
		// These prefilled values are used only if the user leaves the fields unchanged: the login
		// button reads this address field, and login() reads the name and password fields.
		edtVPNAddr.setText("203.0.113.10:4433");
				
		// 设置VPN用户名和密码
		EditText edtUserName = (EditText)findViewById(R.id.edtUserName);
		edtUserName.setText("vpnuser");
		EditText edtPasswd = (EditText)findViewById(R.id.edtUserPasswd);
		edtPasswd.setText("PASSWORD_PLACEHOLDER");
	}
	
	private void ComponentInit(){
		setAccountInfo();
		// 构件菜单按钮事件
		Button btnLogin = (Button)findViewById(R.id.btnLogIn);
		btnLogin.setOnClickListener(this);
		Button btnNaviToGOA = (Button)findViewById(R.id.btnNaviToGOA);
		btnNaviToGOA.setOnClickListener(this);
	}
	
	private void showKickUserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The field is created in both branches but attached to the dialog only in captcha mode,
		// so in the plain confirmation case the kick call receives its empty text.
		final EditText et = new EditText(this);
		//获取登录认证参数
		if (null != App.m_sacAuthCfgInfo && ServiceAuthCfg.eCaptchaType.GID_TYPE_ON == App.m_sacAuthCfgInfo.m_ectCaptchaType) {
			et.setHint("请输入验证码");
			builder.setView(et);
		} else {
			builder.setTitle("温馨提示");
			builder.setMessage("当前用户已经登录，是否继续登录（踢出）？");
		}
		// The positive slot carries the cancel label and does nothing; the kick action sits on the
		// negative button.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				return;
			}
		});
		builder.setNegativeButton("踢出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				String strExtraCode = et.getText().toString();
				App.m_ihVPNService.kickTheCurrentUserOffImmediately(strExtraCode);
				return;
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
                    // 按下确定键后的事件
                    String input = et.getText().toString();
                    
                    // Empty input only shows a toast; non-empty input resumes the pending login
                    // with the text as an SMS extra code, and the call's return value is only
                    // logged.
                    if(input.equals(""))
                    {
                         Toast.makeText(getApplicationContext(), "内容不能为空！" + input, Toast.LENGTH_LONG).show();
                    }
                    else 
                    {
                    	int iRet = App.m_ihVPNService.continueToLoginWithExtraCode(input, eExtraCodeType.EXTRA_CODE_SMS);
                    	Log.i(TAG,"continueToLoginWithExtraCode return:"+iRet);
                    }
                }
            }).setNegativeButton("取消", null).show();
	}
	
	private void Initialize() {
		// Without the App-level service object nothing is registered, and onClick later refuses
		// every button with its own toast.
		if (App.m_ihVPNService == null) {
			Toast.makeText(getApplicationContext(), "VPN 实例初始化失败！", Toast.LENGTH_LONG).show();
			return;
		}
		// Set before any configuration, so DoConfigurationVPN copies module 2 into the config's
		// enabled-module field.
		m_iWorkModule = 2; // 使用na模块
		
		// 设置回调监听
		App.m_ihVPNService.setOnAcceptResultListener(this);
		App.m_ihVPNService.setOnAcceptSysLogListener(this);
	}
	
	/**
	 * 执行VPN配置
	 * @param strVPNIP VPN网关地址
	 */
	public void DoConfigurationVPN(String strVPNIP) {
		if ("".equals(strVPNIP)) {
			Toast.makeText(getApplicationContext(), "VPN网关地址不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (-1 < strVPNIP.indexOf("http://")) {
			Toast.makeText(getApplicationContext(), "VPN网关地址不支持HTTP，请输入HTTPS协议地址！", Toast.LENGTH_LONG).show();
			return;
		}
		
		// 去掉https前缀
		final String strHttpsPre = "https://";
		int iHttpsPos = -1;
		// indexOf is used rather than startsWith, so any text before the prefix is dropped along
		// with it.
		if (-1 < (iHttpsPos = strVPNIP.indexOf(strHttpsPre)))
			strVPNIP = strVPNIP.substring(iHttpsPos+strHttpsPre.length());
		
		// 对输入进行分割
		// 解析VPN服务器地址
		int iVPNPort = 443;
		// Only a split into exactly two parts takes a port: "host:4433" gives host and 4433, while
		// "host" keeps the default 443.
		String[] arrIP = strVPNIP.split(":");
		if (2 == arrIP.length) {
			if (1 > arrIP[0].length() || 1 > arrIP[1].length())
			{
				Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
				return;
			}
			strVPNIP = arrIP[0];
			// Reset to -1 so that a non-numeric port such as "host:abc", whose parse throws and is
			// swallowed, fails the check below; that check rejects only negative values, so a port
			// of 0 passes.
			iVPNPort = -1;
			try
			{
				iVPNPort = Integer.parseInt(arrIP[1], 10);
			}
			catch (NumberFormatException nfe)
			{}
			if (0 > iVPNPort)
			{
				Toast.makeText(getApplicationContext(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		BaseConfigInfo bciConfigInfo = new BaseConfigInfo();
		// Fixed settings: log level 0xff, automatic reconnect with 10 retries, and a timeout of 5
		// in whatever unit the SDK expects.
		bciConfigInfo.m_iLogLevel = 0xff;
		bciConfigInfo.m_blAutoReConnect = true;
		bciConfigInfo.m_iRetryCount = 10;
		bciConfigInfo.m_iTimeOut = 5;		
		// Copies the static module choice; the resource count and startService read the same field
		// later, so both follow what was configured here.
		bciConfigInfo.m_iEnableModule = m_iWorkModule;
		bciConfigInfo.m_strVPNIP = strVPNIP;	// VPN网关地址
		bciConfigInfo.m_iServerPort = iVPNPort;		// VPN网关端口
		
		bciConfigInfo.m_iWorkMode = 0;
		
		// Nothing further happens in this method; login() is reached only from the
		// OPERATION_GET_SERVERCFG branch of the result callback.
		App.m_ihVPNService.setConfigInfo(bciConfigInfo);
	}
	
	/** 发送文本消息   Handler所在的context   文本内容 */
	public static void SendMessage(Handler handler, String msg) {
        // The text goes in obj, and what and arg1 stay at 0.
        Message msgObj = new Message();
        msgObj.obj = msg;
        msgObj.setTarget(handler);
        msgObj.sendToTarget();
	}
	
	/** 发送带类型和状态的消息，obj 为 {msg, extra} */
	public static void SendMessage(Handler handler, int type, int status, Object msg, Object extra) {
        Message msgObj = new Message();
        msgObj.what = type;
        msgObj.arg1 = status;
        // Receivers must unpack obj as a two-element array, with msg first and extra second.
        msgObj.obj = new Object[]{msg, extra};
        msgObj.setTarget(handler);
        msgObj.sendToTarget();
	}
	
	@Override
    @SuppressLint("NewApi")
	public void onAttachedToWindow() {
		// 允许在主线程中进行网络读写
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		super.onAttachedToWindow();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (App.m_ihVPNService != null && !isChangingConfigurations()) {
			// The instance lives in App, so recycle() acts on the object every screen reaches
			// through App.m_ihVPNService, not only this one; a configuration change keeps it for
			// the new instance of this activity.
			App.m_ihVPNService.recycle();
		}
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onAcceptExecResultListener(int operationCode,
			int resultCode, Object valueObj, Object extraObj) {
		        String msg = null;
		        // valueOf maps the raw code to the enum. Each case sets msg for the single toast
		        // at the end, and the early returns skip that toast.
		        switch (eOperateType.valueOf(operationCode))
		        {
		        case OPERATION_GET_SERVERCFG:
		          if (resultCode == 0)
		          {
		        	Log.i(TAG, "证书内容：" + App.m_ihVPNService.getCertificateContentInSyncMode());
			        // The login button is re-enabled whenever the config request succeeds, even
			        // when no auth config object comes back.
			        findViewById(R.id.btnLogIn).setEnabled(true);
		            if (valueObj != null)
		            {
		              // Stored in App so that the kick dialog, the failed-login branch and the
		              // logout branch can check the captcha mode later.
		              App.m_sacAuthCfgInfo = ((ServiceAuthCfg)valueObj);
		              switch (App.m_sacAuthCfgInfo.m_ectCaptchaType)
		              {
		              case GID_TYPE_OFF: 
		                msg = "获取服务器配置成功，无验证码";
		                break;
		              case GID_TYPE_ON: 
		                msg = "获取服务器配置成功，有验证码";
		                break;
		              case GID_TYPE_AUTO: 
		                msg = "获取服务器配置成功，验证码自动启用";
		                break;
		              default:
		                break;
		              }
		              // 获取服务端配置成功后，执行登录操作
		              login();
		              // This break leaves the whole switch, so with a config object login() starts
		              // at once and the generic success text below is not used.
		              break;
		            }
		            msg = "获取服务器配置成功!";
		          }
		          else
		          {
		            msg = "获取服务端配置失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_GET_CAPTCHA: 
		          if (valueObj != null)
		          {
		            ((EditText) findViewById(R.id.edtCaptcha)).setText("");
		            BaseCaptchaInfo bciCaptchaInfo = (BaseCaptchaInfo)valueObj;
		            // Only the first m_iLength bytes of m_btData are decoded; a null bitmap means
		            // those bytes are not an image format that BitmapFactory recognises.
		            Bitmap map = BitmapFactory.decodeByteArray(bciCaptchaInfo.m_btData,0,bciCaptchaInfo.m_iLength);
		            if (map == null) {
		              msg = "验证码格式错误!";
		            } else {
		              msg = "获取验证码成功!";
		              ImageView iv=(ImageView)findViewById(R.id.ivCaptcha);
		              ImageScaled.ShowScaledGid(iv, map);
		              Log.i(TAG, map.getWidth()+"Height:"+map.getHeight());
		              // The view gets a fixed 200 by 70 pixel size after scaling, and then the
		              // login button is enabled so the typed captcha can be sent.
		              iv.setLayoutParams(new TableRow.LayoutParams(200, 70));
		              ((Button) findViewById(R.id.btnLogIn)).setEnabled(true);
		              break;
		              
		            }
		          }
		          else // Error ocurred!
		          {
		            msg = "获取验证码失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_GET_RESOURCE: 
		          if (resultCode == 0)
		          {
		            // Resources are cached in App only on success; a failure keeps the previous
		            // arrays and stops before counting.
		            App.m_briArrayResInfo = ((BaseResourceInfo[])valueObj);
		            App.m_rifcpArrayConnectResInfo = ((ResourceInfoForConnect[])extraObj);
		          }
		          else
		          {
		            msg = "获取资源数据失败，返回" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		            break;
		          }
		          int iDataCnt = 0;
		          int i = 0;
		          if (null != App.m_briArrayResInfo)
		          {
		        	// Only resources tagged with the active module name count, ignoring case: in
		        	// module 2 with tags na, pf and NA the count is 2. In module 1 the length of
		        	// the connect array is added as well.
		        	String szModule = 1 == m_iWorkModule ? "pf" : "na";
		        	for (i = 0; i < App.m_briArrayResInfo.length; ++i)
		        	{
		        		if (szModule.equalsIgnoreCase(App.m_briArrayResInfo[i].m_strModule))
		        			++iDataCnt;
		        	}
		          }
		          if (1 == m_iWorkModule && null != App.m_rifcpArrayConnectResInfo)
		        	  iDataCnt += App.m_rifcpArrayConnectResInfo.length;
		          if (iDataCnt > 0)
		          {
		            msg = "获取资源数据成功，总共" + iDataCnt + "个";
		          
		            // A zero count never starts the service, so the flow ends with the message.
		            startService();
		          }
		          else
		          {
		            msg = "暂无可用资源数据";
		          }
		          break;
		        case OPERATION_AUTH_LOGININFO: 
		          if (resultCode == 0)
		          {
		            msg = "验证用户账户信息成功! ";
	                // A non-empty token in extraObj gets its own long toast as well as the
	                // summary.
	                if (null != extraObj)
	                {
	                    String szToken = (String)extraObj;
	                    if (szToken.length() > 0)
	                        Toast.makeText(getBaseContext(), "Token:" + szToken, Toast.LENGTH_LONG).show();
	                }
		          }
		          else
		          {
		            msg = "非法的验证信息，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_LOGIN_SYSTEM: 
		          if (resultCode == 0)
		          {
		            msg = "成功登入VPN系统! ";
		            Log.i(TAG, "证书内容：" + App.m_ihVPNService.getCertificateContentInSyncMode());
		            App.m_ihVPNService.requestVPNResInfo(); // 登录VPN服务器之后立即请求资源数据
		          }
		          else
		          {
		        	// Result -40077 opens the kick dialog and -40039 the SMS dialog, and both
		        	// return without the summary toast. Any other failure requests a fresh captcha
		        	// unless the stored config has captcha off, and requests none when no config
		        	// was stored.
		        	if (-40077 == resultCode)
		        	{
		        		showKickUserDialog();
		        		return ;
		        	}
		        	else if(-40039 == resultCode)
		        	{
		        		showSMSDialog();
		        		return ;
		        	}
		        	else if (null != App.m_sacAuthCfgInfo && ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType) {
		        		App.m_ihVPNService.requestCaptcha();
		        	}
		        	
		        	msg = "登入VPN系统失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_START_SERVICE: 
		          if (resultCode == 0)
		          {
		            msg = "启动VPN服务成功! ";
		            
		            // In module 1 the exchange data for mode 0 is logged. The traffic counters are
		            // then synced and their values only logged before navigation.
		            if (1 == m_iWorkModule)
		            {
		            	Log.i(TAG, "data:" + App.m_ihVPNService.getExchangeDataFromMode(0));
		            }
		            TrafficStatistic traffic = App.m_ihVPNService.getTrafficStatisticInstance();
		            boolean blSyncRet = traffic.syncTrafficStatisticData();
		            Log.i(TAG, "syncTrafficStatisticData ret:" + blSyncRet);
		            int iTPS = traffic.getSendPacketCount();
		            Log.i(TAG, "getSendPacketCount ret:" + iTPS);
		            long iRecvBytes = traffic.getRecvBytes();
		            Log.i(TAG, "getRecvBytes ret:" + iRecvBytes);
		            gotoLoginPage();
		          }
		          else
		          {
		            msg = "启动VPN服务失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_CLOSE_SERVICE: 
		          if (resultCode == 0)
		          {
		            msg = "VPN服务已成功关闭! ";
		          }
		          else
		          {
		            msg = "关闭VPN失败，原因：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_LOGOUT_SYSTEM: 
		          if (resultCode == 0)
		          {
		            msg = "成功登出VPN系统! ";
		            // A missing auth config is treated like captcha on, so a captcha is requested
		            // both in that case and in any mode other than off.
		            if (App.m_sacAuthCfgInfo != null) {
		              if (ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != App.m_sacAuthCfgInfo.m_ectCaptchaType) {
		            	  App.m_ihVPNService.requestCaptcha();
		              }
		            } else {
		            	App.m_ihVPNService.requestCaptcha();
		            }
		            ((Button) findViewById(R.id.btnLogout)).setEnabled(false);
		            ((Button) findViewById(R.id.btnLogIn)).setEnabled(true);
		            ((Button) findViewById(R.id.btnGetRes)).setEnabled(false);
		          }
		          else
		          {
		            msg = "登出VPN系统失败，" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_UPLOAD_FEATURECODE: 
		          if (resultCode == 0)
		          {
		            msg = "校验硬件特征码成功! ";
		          }
		          else
		          {
		            msg = "校验硬件特征码失败 ";
		          }
		          break;
		        case OPERATION_MODIFY_PASSWORD:
		          if (resultCode == 0)
		          {
		            msg = "修改密码成功，请使用新密码重新登陆";
		          }
		          else
		          {	   	
		            msg = "修改密码失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        case OPERATION_GET_KEEPSTATUS:
		        	// Here resultCode is a status value decoded by the two VPNStaus checks, not an
		        	// error code, so it is also shown raw at the end.
		        	msg = "当前VPN状态：" + (VPNStaus.IsUserLoggedin(resultCode) ? "用户已成功登入VPN系统" : "用户尚未登入VPN系统") + "，";
		        	msg += VPNStaus.IsVPNServiceRunning(resultCode) ? "VPN服务正在运行" : "VPN服务尚未启动";
		        	msg += "(当前系统返回：" + resultCode + ")";
		        	break;
		        case OPERATION_CHECK_NETSTATUS: 
		        	msg = "网络状态检测：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		        	break;
		        case OPERATION_TRYFIX_VPNTUNNEL:
		        	msg = 0 == resultCode ? "修复隧道成功! " : "修复隧道失败：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		        	break;
		        case OPERATION_NETCONFIG_NETACCESS:
		        	// Returns before the summary toast, so this operation shows nothing.
		        	return;
		        case OPERATION_MODIFY_TELPHONE:
		        	// For phone, email and password recovery only negative codes produce a failure
		        	// message; for other codes the phone and email cases set no message.
		        	if (resultCode <0)
		        	{
		        		msg = "修改手机号码失败：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		        	}
		        	break;
		        case OPERATION_MODIFY_EMAIL:
		        	if (resultCode < 0)
		        	{
		        		msg = "修复邮箱地址失败：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		        	}
		        	break;
		        case OPERATION_FORGET_PASSWD:
		        	if (resultCode < 0)
		        	{
		        		msg = "找回密码失败：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		        	}
		        	else
		        	{
		        		// On success valueObj is appended to the message as it is.
		        		msg = "密码已成功发送到：" + valueObj;
		        	}
		        	break;
		        default: 
		          // Unlisted operations are judged by the sign of resultCode, so zero or above
		          // counts as success.
		          if (resultCode >= 0)
		          {
		            msg = "执行操作" + operationCode + "成功完成! ";
		          }
		          else
		          {
		            msg = "执行操作" + operationCode + "失败，返回：" + App.m_ihVPNService.getErrorInfoByCode(resultCode);
		          }
		          break;
		        }
			// On failure a non-empty extraObj is appended after "&". If it parses as an integer,
			// say "-3", its error text is looked up; otherwise the string itself is added.
			if (resultCode < 0 && null != extraObj)
			{
				if (!"".equals(extraObj))
				{
					msg += "&";
					try
					{
						int iRet = Integer.parseInt((String)extraObj);
						msg += App.m_ihVPNService.getErrorInfoByCode(iRet);
					}
					catch (NumberFormatException nfe)
					{
						msg += (String)extraObj;
					}
				}
			}
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAcceptSysLogInfo(int infoLevel, String package_tag, String msg) {
		// SDK log lines go straight to logcat at info level under the SDK's own tag, and infoLevel
		// is ignored.
		Log.i(package_tag, msg);
	}

	@Override
	public void onClick(View v) {
		if (App.m_ihVPNService == null) {
			Toast.makeText(getApplicationContext(), "VPN 实例已经初始化失败改操作无法执行！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (v.getId()) {
		case R.id.btnLogIn: {
			EditText edtVPNAddr = (EditText)findViewById(R.id.edtVPNAddr);
			String strVPNIP = edtVPNAddr.getText().toString();
			// Trimmed so that spaces around the address do not break the empty check or the port
			// parse.
			strVPNIP = strVPNIP.trim();
			DoConfigurationVPN(strVPNIP);
			break;
		}
		case R.id.btnNaviToGOA:
			// Skips the VPN flow and opens LoginActivity_ directly.
			gotoLoginPage();
			break;
		}
	}
	
	private void gotoLoginPage(){
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity_.class);
		startActivity(intent);
	}

	private void startService() {
		if (2 == m_iWorkModule) { // 启动NA模块
			// The module 2 start takes this activity as an argument; the module 1 call takes none.
			App.m_ihVPNService.startService(this, null);
		} else { // 启动PF模块
			App.m_ihVPNService.startService();
		}
	}
	
	private void login() {
		BaseAccountInfo baiAcctInfo = new BaseAccountInfo();
		// Codeword login sends the account and password taken from the two fields, and the
		// captcha as extra code when one is typed.
		baiAcctInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CODEWORD.value();                   
		EditText et = (EditText)findViewById(R.id.edtUserName);
		baiAcctInfo.m_strAccount = et.getText().toString();
        et = (EditText)findViewById(R.id.edtUserPasswd);
        baiAcctInfo.m_strLoginPasswd = et.getText().toString();
        baiAcctInfo.m_strExtraCode = ((EditText)findViewById(R.id.edtCaptcha)).getText().toString();
        // The extra code type is set only when a captcha was typed; an empty field sends an empty
        // string, and the type keeps the object's default.
        if (baiAcctInfo.m_strExtraCode.length() > 0)
        	baiAcctInfo.m_iExtraCodeType = eExtraCodeType.EXTRA_CODE_CAPTCHA.value();
         
		// 获取硬件特征码
		if (baiAcctInfo.m_strPhoneFeatureCode == null) {
			baiAcctInfo.m_strPhoneFeatureCode = FeatureCodeHelper.getPhoneFeatureCode(getApplicationContext());
		}
		// 发起V1 验证信息
		App.m_ihVPNService.loginVOne(baiAcctInfo);
	}
}
