/*
 * Exercises the VPN screens as the launcher opens them, and the OA login screen that connects the
 * VPN itself. Each step is checked through the activity it starts, a toast, a dialog, a log line
 * or the state that App.m_ihVPNService reports. The account and address typed in choose the path a
 * login takes: plain, a kick-out dialog, an SMS code dialog, a captcha after a failure, or no
 * resource for the module. The VPN service instance is static on App, so starting, closing or
 * nulling it acts on the instance every screen uses.
 */
package cn.brilelix.goa.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.App;
import cn.brilelix.goa.LoginActivity_;
import cn.brilelix.goa.OaTestCase;
import cn.brilelix.goa.R;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The VPN screen and the VPN console, each from its launcher entry, on the VPN SDK stand-in. */
public class VpnTest extends OaTestCase {

    /**
     * Resolves the screen the way a launcher would, through MAIN/LAUNCHER in this package, so a
     * screen without a launcher entry fails with an AssertionError.
     */
    private <T extends Activity> T launch(Class<T> type) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (type.getName().equals(entry.activityInfo.name)) {
                // The intent keeps the MAIN action and gains the matched class, so the screen gets
                // what a launcher tap delivers.
                return Robolectric.buildActivity(type, main.setClassName(app, entry.activityInfo.name)).setup().get();
            }
        }
        throw new AssertionError(type.getName() + " is no launcher entry");
    }

    /** The app's login screen (a VPN screen) with the OA account typed in. */
    private ActivityController<LoginActivity_> loginScreen() {
        // setup brings the screen to resumed, so its fields exist before typing.
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        type(login.get(), R.id.userName, "zhangsan");
        type(login.get(), R.id.password, "zs123456");
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast that the result brings. */
    private void press(Activity activity, int id, String toast) throws Exception {
        // Clearing earlier toasts makes showedToast match only a toast that this click raises.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void vpnScreenLogsInStartsTheServiceAndOpensOaLogin() throws Exception {
        SimpleVpnActivity vpn = launch(SimpleVpnActivity.class);
        type(vpn, R.id.edtUserPasswd, "YOUR_VPN_PASSWORD");
        vpn.findViewById(R.id.btnLogIn).performClick();
        next(vpn, LoginActivity_.class);
        // State 3 is the one the console's log text calls logged in with the service running.
        assertTrue(ShadowToast.showedToast("获取资源数据成功，总共1个"));
        assertEquals(3, App.m_ihVPNService.getVPNRunningStateInSyncMode());
    }

    @Test
    public void userLoggedInElsewhereIsKickedFromTheDialog() throws Exception {
        final SimpleVpnActivity vpn = launch(SimpleVpnActivity.class);
        type(vpn, R.id.edtUserName, "demo_user");
        // The dialog raised by the login click asks whether to kick the session logged in
        // elsewhere; its negative button lets the login go on to the OA screen.
        Dialog dialog = dialogAfter(() -> vpn.findViewById(R.id.btnLogIn).performClick());
        assertEquals("当前用户已经登录，是否继续登录（踢出）？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(vpn, LoginActivity_.class);
    }

    @Test
    public void smsCodeFromTheDialogCompletesTheLogin() throws Exception {
        final SimpleVpnActivity vpn = launch(SimpleVpnActivity.class);
        type(vpn, R.id.edtUserName, "smsuser");
        type(vpn, R.id.edtUserPasswd, "sms-pass");
        AlertDialog dialog = (AlertDialog) dialogAfter(() -> vpn.findViewById(R.id.btnLogIn).performClick());
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("246810");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(vpn, LoginActivity_.class);
    }

    @Test
    public void captchaIsShownAfterAFailedLoginAndSentWithTheNext() throws Exception {
        SimpleVpnActivity vpn = launch(SimpleVpnActivity.class);
        type(vpn, R.id.edtVPNAddr, "203.0.113.30:4433");
        type(vpn, R.id.edtUserPasswd, "YOUR_VPN_PASSWORD");
        // With this gateway the first attempt fails and fetches a captcha image; the second press
        // sends the typed captcha and completes the login.
        press(vpn, R.id.btnLogIn, "获取验证码成功!");
        assertNotNull(((ImageView) vpn.findViewById(R.id.ivCaptcha)).getDrawable());
        type(vpn, R.id.edtCaptcha, "K7P2");
        vpn.findViewById(R.id.btnLogIn).performClick();
        next(vpn, LoginActivity_.class);
    }

    @Test
    public void emptyAddressIsRefusedAndSkipOpensOaLogin() throws Exception {
        SimpleVpnActivity vpn = launch(SimpleVpnActivity.class);
        // An address of only spaces counts as empty, so the address is trimmed before the check.
        type(vpn, R.id.edtVPNAddr, "  ");
        vpn.findViewById(R.id.btnLogIn).performClick();
        assertEquals("VPN网关地址不能为空！", ShadowToast.getTextOfLatestToast());
        // Idling 200 ms gives a late start the chance to happen before the test asserts that none
        // did.
        idleFor(200);
        assertNull(shadowOf(vpn).getNextStartedActivity());
        // Skipping opens the OA login without a VPN login, so the state stays 0.
        vpn.findViewById(R.id.btnNaviToGOA).performClick();
        next(vpn, LoginActivity_.class);
        assertEquals(0, App.m_ihVPNService.getVPNRunningStateInSyncMode());
    }

    @Test
    public void consoleRunsEachOperationWithItsToast() throws Exception {
        MainActivity console = launch(MainActivity.class);
        // The console shows a dialog when it starts; its negative button opens the OA login, as
        // the browser button does.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity_.class.getName(), nextIntent(console).getComponent().getClassName());
        console.findViewById(R.id.btnBrowser).performClick();
        assertEquals(LoginActivity_.class.getName(), nextIntent(console).getComponent().getClassName());
        console.findViewById(R.id.btnGetState).performClick();  // the state goes to the log, not a toast
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag(MainActivity.TAG);
        assertEquals("当前VPN状态：用户已成功登入VPN系统，VPN服务正在运行(当前系统返回：3)", log.get(log.size() - 1).msg);
        // Each press waits for its own toast, so the order is part of the test: the service closes
        // before it restarts, and logout precedes the captcha and the final login.
        press(console, R.id.btnCloseService, "VPN服务已成功关闭! ");
        press(console, R.id.btnStartService, "启动VPN服务成功! ");
        press(console, R.id.btnGetRes, "获取资源数据成功，总共1个");
        type(console, R.id.edtCerPasswd, "PASSWORD_PLACEHOLDER");
        type(console, R.id.edtUserPasswd, "new-pass");
        press(console, R.id.btnModifyPasswd, "修改密码成功，请使用新密码重新登陆");
        press(console, R.id.btnLogout, "成功登出VPN系统! ");
        press(console, R.id.ivCaptcha, "获取验证码成功!");
        type(console, R.id.edtCerPasswd, "");
        press(console, R.id.btnLogIn, "成功登入VPN系统! ");
    }

    @Test
    public void loginGoesOnAfterTheScreenTurnsWhileTheVpnConnects() throws Exception {
        ActivityController<LoginActivity_> login = loginScreen();
        // Recreating the screen while the VPN connects must not lose the pending login: the new
        // instance still reaches the desktop.
        login.get().findViewById(R.id.login).performClick();
        login.recreate();
        next(login.get(), DesktopActivity.class);
        ActivityController<SimpleVpnActivity> vpn = Robolectric.buildActivity(SimpleVpnActivity.class).setup();
        type(vpn.get(), R.id.edtUserPasswd, "YOUR_VPN_PASSWORD");
        vpn.get().findViewById(R.id.btnLogIn).performClick();
        // The same holds on the VPN screen: after recreation the login still opens the OA login.
        vpn.recreate();
        next(vpn.get(), LoginActivity_.class);
    }

    @Test
    public void vpnLoginWithNoResourceOfTheModuleEndsTheProgress() throws Exception {
        BaseGarnezaVpnActivity login = loginScreen().get();
        login.userName = "mailuser";  // the login screen's VPN account is set in code
        login.userPass = "mail-pass";
        login.findViewById(R.id.login).performClick();
        // This account's VPN login finds no resource for the module, and the last log line under
        // the GarnezaVPN tag says so.
        waitFor(() -> {
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("GarnezaVPN");
            return !log.isEmpty() && "暂无可用资源数据".equals(log.get(log.size() - 1).msg);
        });
        // The progress dialog must be dismissed on that outcome and not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAVpnInstanceTheScreensSaySoAndCloseCleanly() throws Exception {
        // With the static instance nulled, each screen reports the failed instance in a toast on
        // creation and must still get through pause, stop and destroy.
        App.m_ihVPNService = null;
        for (Class<? extends Activity> type : new Class[] {MainActivity.class, LoginActivity_.class}) {
            ShadowToast.reset();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            assertTrue(ShadowToast.showedToast("VPN 实例初始化失败！"));
            screen.pause().stop().destroy();
        }
    }
}
