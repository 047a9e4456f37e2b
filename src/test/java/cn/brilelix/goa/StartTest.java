/*
 * Drives the app from its first screen through the base class's helpers: each test logs in via the
 * entrance and login screens, then works the desktop's drawer header, dialogs and options menu,
 * and checks both what the screen shows and what the server now holds (sessions, a person's organ,
 * the offered version). The tests rely on the base class's teardown, because Global.sPerson, the
 * drawer position and the selector picks are static and would otherwise carry into the next test
 * in the same sandbox.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.io.File;
import java.time.Duration;

import oaserver.OaServer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, drawer, switch organ, log out, update. */
public class StartTest extends OaTestCase {

    /**
     * The header's username view holds the person's name and organ on two lines, as the first and
     * the organ-switch tests expect.
     */
    private String header(DesktopActivity desktop) {
        return ((TextView) desktop.navigationView.getHeaderView(0).findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void loginOpensDesktopWithPersonAndOrgan() throws Exception {
        DesktopActivity desktop = login();
        assertEquals("张三\n办公室", header(desktop));
        // The file server follows the server's chosen port, so after login it must be the desktop
        // host with "files" appended.
        assertEquals(server.hostDesktop() + "files", Global.FILE_SERVER);
    }

    @Test
    public void wrongPasswordShowsServerDescAndStaysOnLogin() throws Exception {
        // typeLogin only clicks and does not wait, so the test waits for the toast carrying the
        // server's error text before checking that no screen was started and no person was stored.
        LoginActivity_ login = typeLogin("zhangsan", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Global.sPerson);
    }

    @Test
    public void drawerOpensFromHomeAndShowsManualRegisterOnlyWhenEnabled() throws Exception {
        DesktopActivity desktop = login();
        desktop.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The drawer slides in through a scroller, so each round advances the main looper's clock
        // by 200 ms and calls computeScroll to step the slide; ten rounds give it 2 s to report
        // open.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            desktop.mDrawerLayout.computeScroll();
        }
        assertTrue(desktop.mDrawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(desktop.navigationView.getMenu().findItem(R.id.nav_document_manual_register).isVisible());
        Global.logout();
        // Waits until logout has started an activity from the app and takes that intent off the
        // app's queue.
        nextIntent(null);
        // The second user's account lacks the manual register entry, so the same menu item must
        // now be hidden.
        desktop = login("lisi", "ls123456");
        assertFalse(desktop.navigationView.getMenu().findItem(R.id.nav_document_manual_register).isVisible());
    }

    @Test
    public void switchOrganShowsTheNewOrganAndTheSameOrganSendsNothing() throws Exception {
        final DesktopActivity desktop = login();
        Dialog dialog = dialogAfter(() -> desktop.navigationView.getHeaderView(0).findViewById(R.id.switchOrgan).performClick());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming while the current organ is still selected must start nothing.
        assertNull(shadowOf(desktop).getNextStartedActivity());
        dialog = dialogAfter(() -> desktop.navigationView.getHeaderView(0).findViewById(R.id.switchOrgan).performClick());
        // Each organ's radio is tagged with its organ id, so this picks the other organ;
        // confirming restarts the desktop, and the server's person record at 11 then carries that
        // organ id.
        RadioButton other = (RadioButton) dialog.getWindow().getDecorView().findViewWithTag(735866);
        other.performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(desktop, DesktopActivity.class);
        assertEquals("张三\n秘书科", header(desktop));
        assertEquals(735866, server.common.persons.get(11).organ.organId);
    }

    @Test
    public void logoutFromHeaderAndBackReturnToLogin() throws Exception {
        final DesktopActivity desktop = login();
        Dialog dialog = dialogAfter(() -> desktop.navigationView.getHeaderView(0).findViewById(R.id.logout).performClick());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(null, LoginActivity_.class);
        assertNull(Global.sPerson);
        // An empty session map shows that logout also ended the session on the server.
        assertTrue(server.sessions.isEmpty());

        final DesktopActivity again = login();
        // Back on the desktop asks the same confirmation as the header's logout and also ends on
        // the login screen.
        dialog = dialogAfter(() -> again.onBackPressed());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(null, LoginActivity_.class);
    }

    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        DesktopActivity desktop = login();
        // Clearing the server's sessions makes the next request (the organ list for switching)
        // fail as expired, which sends the app to login with the server's relogin text as a toast.
        server.sessions.clear();
        desktop.navigationView.getHeaderView(0).findViewById(R.id.switchOrgan).performClick();
        next(null, LoginActivity_.class);
        assertEquals(OaServer.RELOGIN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        // The installed package and the archive registered for the download path get the same
        // signature, so the app sees the downloaded file as signed alike; the path is the file the
        // app writes, read back at the end.
        Signature signature = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{signature};
        File apk = new File(app.getFilesDir(), "hefeioaapp.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Version 2 is newer than the installed app, so an update dialog with the server's change
        // notes follows login.
        server.common.versionCode = 2;

        login();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.修复已知问题\n2.新增短信审核", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming downloads the file; once done, the app starts a view intent with the
        // package-archive type and the progress dialog is no longer showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextIntent(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.findViewById(R.id.update_progress) != null && !progress.isShowing());
        assertEquals("stand-in apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        login();
        // Gives the version check 1.5 s to answer; with the server's default version no
        // non-progress framework alert may appear.
        idleFor(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }
}
