package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.concurrent.Callable;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app against the OA server stand-in, started on a free port of this machine; the
 * settings point the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OaTestCase {
    protected OaServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new OaServer(0).start();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("host_desktop", server.hostDesktop())
                .putString("update_url", server.hostDesktop() + "update.txt").commit();
        Global.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
        Global.sPerson = null;
        // Static screen state outlives a test in the same sandbox: the drawer's item and the picks.
        BaseNaviActivity.sCurrentPos = R.id.nav_home;
        SelectorFragment.clearAllStatic();
        SelectorPersonListFragment.chooseUser = null;
    }

    /** Runs the main looper until the condition holds; the HTTP replies arrive on it. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the next activity that the given one (or the app) starts. */
    protected Intent nextIntent(Activity from) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Starts the activity that the given one (or the app) starts next, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for a while, for what must not happen. */
    protected void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the app and logs in on its login screen. */
    protected LoginActivity_ typeLogin(String loginName, String password) throws Exception {
        EntranceActivity_ entrance = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        LoginActivity_ login = next(entrance, LoginActivity_.class);
        ((EditText) login.findViewById(R.id.userName)).setText(loginName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in from the app's start and returns the desktop. */
    protected DesktopActivity login(String loginName, String password) throws Exception {
        return next(typeLogin(loginName, password), DesktopActivity.class);
    }

    protected DesktopActivity login() throws Exception {
        return login("zhangsan", "zs123456");
    }

    /** Runs the action and waits for the dialog that it brings up. */
    protected Dialog dialogAfter(Runnable action) throws Exception {
        Dialog shown = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }
}
