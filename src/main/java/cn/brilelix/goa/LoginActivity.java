package cn.brilelix.goa;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;
import cn.brilelix.goa.vpn.BaseGarnezaVpnActivity;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Login: the VPN comes up first, then the OA login is posted from prepareSystemLogin().
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseGarnezaVpnActivity {

    @ViewById
    EditText userName;
    @ViewById
    EditText password;

    String HOST_LOGIN = Global.HOST + "/login?etc=" + Util.getTimestamp();

    @Click
    void login() {
        if (TextUtils.isEmpty(userName.getText()) || TextUtils.isEmpty(password.getText())) {
            ToastUtils.showShort("请输入用户名和密码");
            return;
        }
        DoConfigurationVPN();
    }

    @Override
    public void prepareSystemLogin() {
        RequestParams rp = new RequestParams();
        rp.put("loginName", userName.getText().toString().trim());
        rp.put("password", password.getText().toString());
        HOST_LOGIN = Global.HOST + "/login?etc=" + Util.getTimestamp();
        postRequest(HOST_LOGIN, rp, HOST_LOGIN);
    }

    @Override
    public void parseJson(int type, JSONObject result, String code) {
        if (!HOST_LOGIN.equals(code) || result == null || result.optInt("status") != 1) return;
        try {
            JSONObject data = result.getJSONObject("data");
            Global.sPerson = gson.fromJson("" + result, Person.class);
            Global.FILE_SERVER = data.getString("downLoadIp");
            BaseNaviActivity.sIsMRDocEnabled = data.optBoolean("isMRDocEnabled");
            startActivity(new Intent(this, DesktopActivity.class));
            finish();
        } catch (Exception e) {
            CloudOALog.e("parse person info error", e);
        }
    }
}
