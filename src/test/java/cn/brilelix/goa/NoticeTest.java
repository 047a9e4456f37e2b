/*
 * Drives the app's notice and file-distribution screens end to end under Robolectric against the
 * test server held in `server`. Each test logs in, opens a drawer module, walks from list rows
 * into detail activities and their menus, and checks the rows, toasts, server records and
 * downloaded files that result. Static helpers locate pages, rows and texts in the view tree.
 * Instance helpers wrap the inherited waitFor, next, nextIntent and dialogAfter calls so that one
 * user step is one call. Tests share the static SelectorPersonListFragment.sChoosedUserMap, which
 * pick fills before a forward or send, and some switch accounts through relogin to check the
 * receiving side.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.filedp.InboxFileDetailActivity;
import cn.brilelix.goa.filedp.SendFileActivity_;
import cn.brilelix.goa.model.SelectorPersonItem;
import cn.brilelix.goa.notice.NoticeDetailActivity;
import cn.brilelix.goa.notice.NoticeListActivity;
import cn.brilelix.goa.notice.NoticeListFragment;

import java.io.File;
import java.nio.file.Files;

import oaserver.Notices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Notice categories, lists, detail, reply and attend, forward, announcements. */
public class NoticeTest extends OaTestCase {

    /** Opens a drawer item and returns the list view of the page at this position. */
    static ListView drawerList(DesktopActivity desktop, int item, int position) {
        // Calls the navigation listener directly instead of tapping the drawer, then idles the
        // main looper so the module fragment's pending transaction and the pager's pages exist
        // before page() looks them up.
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        // getView() is null until the pager has created that page, so only positions the pager has
        // instantiated can be read here.
        return (ListView) page(desktop, position).getView().findViewById(android.R.id.list);
    }

    /** The page at this position of the module that the desktop shows. */
    static RefreshBaseListFragment page(DesktopActivity desktop, int position) {
        // The desktop hosts one module fragment in content_frame, and that fragment holds the
        // pager pages in its child manager.
        Fragment screen = desktop.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" scheme,
        // so position 1 looks up "android:switcher:" + R.id.viewpager + ":1".
        return (RefreshBaseListFragment) screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    static String text(View row, int id) {
        // Fails with a cast or null-pointer exception if the id is missing from the row or is not
        // a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at this position (headers and footers counted) once the list has that many. */
    View row(final ListView list, final int position) throws Exception {
        // Position 12 needs a count of at least 13. The count includes any header or footer,
        // because ListView wraps the adapter when those exist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // A null convertView makes the adapter build a fresh row, so each call reflects the
        // adapter's current data rather than a recycled view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Logs in and opens the category at this position. */
    NoticeListActivity category(DesktopActivity desktop, int position) throws Exception {
        // Page 0 of the notice module lists the categories. The tests use position 0 for personal
        // notices, 1 for unit, 2 for audit, 3 for approve and 4 for announcements.
        row(drawerList(desktop, R.id.nav_notice, 0), position).performClick();
        return next(desktop, NoticeListActivity.class);
    }

    NoticeDetailActivity detail(Activity from, int position) throws Exception {
        // The position counts rows as row() does, so a header at 0 shifts the items by one.
        row(list(from), position).performClick();
        return next(from, NoticeDetailActivity.class);
    }

    /** Downloads by a click and returns the text of the file that the viewer is asked to open. */
    String opened(Activity activity, View clicked) throws Exception {
        clicked.performClick();
        // The click downloads the file, and the app then starts a view intent for it. That intent
        // is taken here, so a missing download fails at the action check below.
        Intent view = nextIntent(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the last path segment of the intent's URI is used, resolved against the public
        // Downloads folder. For example, a URI ending in 会议议程.txt is read from Downloads/会议议程.txt.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                view.getData().getLastPathSegment());
        // The file is decoded as UTF-8 so it can be compared with the expected Chinese text.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    Dialog menu(final Activity activity, final int item) throws Exception {
        // dialogAfter runs the menu click and hands back the dialog it opens, so the caller can
        // fill in and press that dialog.
        return dialogAfter(() -> shadowOf(activity).clickMenuItem(item));
    }

    void reply(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.reply)).setText(text);
        // The positive button submits, so the text must be set first.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for this toast and then forgets the toasts shown so far. */
    void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after the match keeps a later toast() with the same text from passing on this
        // earlier toast.
        ShadowToast.reset();
    }

    /**
     * The cast requires the dialog to be the support-library AlertDialog, since only that class
     * has getButton here.
     */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    /** Logs out (the app opens its login screen) and logs in as another person. */
    DesktopActivity relogin(String loginName, String password) throws Exception {
        Global.logout();
        // Takes the login-screen intent that logout starts, so a later nextIntent call in the test
        // does not receive it.
        nextIntent(null);
        return login(loginName, password);
    }

    /** The options menu that the activity and its fragments make. */
    static Menu menuOf(Activity activity) {
        // A new RoboMenu on each call, so the result reflects the activity's current state rather
        // than a menu built earlier.
        Menu menu = new RoboMenu(activity);
        // Dispatching the options panel lets both the activity and its attached fragments add
        // items, which is how fragment-owned actions such as reply appear.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    static View find(View root, String text) {
        // Depth-first search: the view itself is checked before its children, and only an exact
        // text match counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The instanceof test inside the loop condition also stops leaf views from entering the
        // loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until root shows the text, then taps it or the row around it that takes the tap. */
    void tap(final View root, final String text) throws Exception {
        waitFor(() -> find(root, text) != null);
        // The view is looked up again because the waited condition does not return it.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    static void pick(int personId, String name) {
        SelectorPersonItem.DataEntity person = new SelectorPersonItem.DataEntity();
        // The map key is the id as a string, for example 12 becomes "12". Picking the same id
        // twice overwrites the entry instead of adding a second one.
        person.setId("" + personId);
        person.setName(name);
        person.setPersonId(personId);
        // The forward and send steps in these tests read their receivers from this static map, so
        // it carries over between steps until the app empties it.
        SelectorPersonListFragment.sChoosedUserMap.put(person.getId(), person);
    }

    @Test
    public void categoriesWithUnreadCountsListPagesDetailBodyAndAttachment() throws Exception {
        DesktopActivity desktop = login();
        View personal = row(drawerList(desktop, R.id.nav_notice, 0), 0);
        assertEquals("个人通知", text(personal, R.id.title));
        // The unread count for this category is checked before any notice is opened, because
        // reading one lowers it (see readingMarksRead…).
        assertEquals("(13)", text(personal, R.id.unReadNum));
        personal.performClick();
        NoticeListActivity list = next(desktop, NoticeListActivity.class);
        assertEquals("个人通知", list.getTitle().toString());
        // The wait for position 12 only passes once the list holds 13 entries. Clicking position
        // 10 is what makes the list grow past that point.
        row(list(list), 10).performClick();
        View last = row(list(list), 12);
        assertEquals("关于清理办公设备的通知", text(last, R.id.title));
        assertEquals("其他通知", text(last, R.id.noticeType));

        NoticeDetailActivity detail = detail(list, 1);
        View header = row(list(detail), 0);
        assertEquals("关于召开周五工作例会的通知", text(header, R.id.title));
        assertEquals("李四", text(header, R.id.createPersonName));
        // The header's content view opens the notice body as a download, the same way an
        // attachment row does.
        assertEquals("会议通知：周五上午九点在三楼会议室开会。", opened(detail, header.findViewById(R.id.content)));
        assertEquals("会议议程.txt", text(row(list(detail), 1), R.id.title));
        assertEquals("一、上周工作小结；二、本周工作安排。", opened(detail, row(list(detail), 1)));

        View noDoc = row(list(detail(list, 2)), 0);
        // A notice without a body shows placeholder text whose view cannot be clicked, so there is
        // nothing to download.
        assertEquals("无正文", text(noDoc, R.id.content));
        assertFalse(noDoc.findViewById(R.id.content).isClickable());
    }

    @Test
    public void replyToOtherNoticeAttendAndDeclineMeetingsAndBlockedCasesToast() throws Exception {
        NoticeListActivity list = category(login(), 0);
        NoticeDetailActivity other = detail(list, 2);
        // Waits for the detail's header so the notice has loaded before the reply menu is used.
        row(list(other), 0);
        assertNotNull(menuOf(other).findItem(R.id.action_reply));
        reply(menu(other, R.id.action_reply), "收到，按时报送。");
        toast("回复成功");

        NoticeDetailActivity meeting = detail(list, 1);
        row(list(meeting), 0);
        // For the meeting notice, the reply action asks whether the user will attend. The positive
        // button attends without any text.
        click(menu(meeting, R.id.action_reply), DialogInterface.BUTTON_POSITIVE);
        toast("回复成功");

        final NoticeDetailActivity declined = detail(list, 0);
        row(list(declined), 0);
        final Dialog ask = menu(declined, R.id.action_reply);
        // Declining does not send at once. It opens a second dialog for the reason, which is
        // captured here.
        Dialog reason = dialogAfter(() -> click(ask, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("请填写不参加会议原因", ((EditText) reason.findViewById(R.id.reply)).getHint().toString());
        reply(reason, "出差在外，无法参加。");
        toast("回复成功");

        ((NoticeListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        // Only row 0 is waited on, because all three replies were made before the refresh. Once
        // that row shows the replied prefix, rows 1 and 2 are checked directly.
        waitFor(() -> text(row(list(list), 0), R.id.title).startsWith("[已回复]"));
        assertEquals("[已回复]关于召开周五工作例会的通知", text(row(list(list), 1), R.id.title));
        assertEquals("[已回复]关于报送年度工作总结的通知", text(row(list(list), 2), R.id.title));
        // Neither the detail's rows nor a dialog is waited for. The blocked cases toast straight
        // from the menu click, so the latest toast can be read at once.
        shadowOf(detail(list, 0)).clickMenuItem(R.id.action_reply);
        assertEquals("回复按钮不可操作", ShadowToast.getTextOfLatestToast());
        shadowOf(detail(list, 3)).clickMenuItem(R.id.action_reply);
        assertEquals("回复按钮不可操作", ShadowToast.getTextOfLatestToast());
        shadowOf(detail(list, 4)).clickMenuItem(R.id.action_reply);
        assertEquals("该通知由会务管理模块生成，请到会务管理模块反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardNoticeToPickedPersonsAndWarningWithNobodyPicked() throws Exception {
        NoticeDetailActivity detail = detail(category(login(), 0), 1);
        row(list(detail), 0);
        // Pressing OK with nobody picked only warns and forwards nothing.
        click(menu(detail, R.id.action_forward), DialogInterface.BUTTON_POSITIVE);
        toast("请选择接收人");
        Dialog forward = menu(detail, R.id.action_forward);
        // Opens the person selector from the dialog's receiver field.
        forward.findViewById(R.id.choosed).performClick();
        final FragmentManager notice = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        // The selector lives in the detail fragment's child manager under this tag. Both the
        // fragment and its view must exist before the selector can be tapped.
        waitFor(() -> notice.findFragmentByTag("datePicker") != null && notice.findFragmentByTag("datePicker").getView() != null);
        View selector = notice.findFragmentByTag("datePicker").getView();
        // The department is tapped first, which makes its members available to tap.
        tap(selector, "财务科");
        tap(selector, "李四");
        selector.findViewById(R.id.ok).performClick();
        // The dialog's receiver field shows the name picked in the selector.
        assertEquals("李四", text(forward.getWindow().getDecorView(), R.id.choosed));
        click(forward, DialogInterface.BUTTON_POSITIVE);
        toast("转发成功");
        // After a successful forward the shared selection is empty, so a later forward does not
        // reuse these receivers.
        assertTrue(SelectorPersonListFragment.sChoosedUserMap.isEmpty());

        // The recipient's personal category shows the forwarded notice at the top.
        View row = row(list(category(relogin("lisi", "ls123456"), 0)), 0);
        assertEquals("关于召开周五工作例会的通知", text(row, R.id.title));
    }

    @Test
    public void announcementsListAndHtmlDetail() throws Exception {
        NoticeListActivity list = category(login(), 4);
        assertEquals("关于元旦放假安排的公告", text(row(list(list), 0), R.id.title));
        assertEquals("李四", text(row(list(list), 0), R.id.startDate));
        final TextView content = (TextView) detail(list, 0).findViewById(R.id.content);
        // The body arrives after the activity starts, so the test waits for its start and only
        // then compares the whole text.
        waitFor(() -> content.getText().toString().startsWith("元旦放假"));
        // trim() drops whitespace around the text rendered from the HTML body.
        assertEquals("元旦放假1月1日至1月3日，共3天。", content.getText().toString().trim());
        final TextView empty = (TextView) detail(list, 1).findViewById(R.id.content);
        waitFor(() -> "无正文".equals(empty.getText().toString()));
    }

    @Test
    public void receivedAndSentFilesOpenTheirDetailWithAttachments() throws Exception {
        DesktopActivity desktop = login();
        // In the file module, page 0 is the received files and page 1 the sent files.
        View received = row(drawerList(desktop, R.id.nav_filedp, 0), 0);
        assertEquals("关于印发2027年工作要点的通知", text(received, R.id.title));
        assertEquals("李四", text(received, R.id.createPersonName));
        assertEquals("市政府", text(received, R.id.createUnitName));
        received.performClick();
        InboxFileDetailActivity detail = next(desktop, InboxFileDetailActivity.class);
        View header = row(list(detail), 0);
        // The header joins several receiver names with a comma.
        assertEquals("张三,王五", text(header, R.id.recPersonNames));
        // trim() drops whitespace around the file's detail text.
        assertEquals("请各科室认真贯彻落实。", text(header, R.id.detailInfo).trim());
        assertEquals("工作要点.txt", text(row(list(detail), 1), R.id.title));
        assertEquals("2027年工作要点：一、深化改革；二、优化服务。", opened(detail, row(list(detail), 1)));

        // Reopening the module through the drawer at position 1 reads the sent-files page.
        View sent = row(drawerList(desktop, R.id.nav_filedp, 1), 0);
        assertEquals("李四", text(sent, R.id.receivers));
        sent.performClick();
        View sentHeader = row(list(next(desktop, InboxFileDetailActivity.class)), 0);
        assertEquals("2027年部门预算表", text(sentHeader, R.id.title));
        assertEquals("张三", text(sentHeader, R.id.sendPersonName));
    }

    @Test
    public void replyToReceivedFileAndForwardSentFileToPickedPerson() throws Exception {
        DesktopActivity desktop = login();
        row(drawerList(desktop, R.id.nav_filedp, 0), 0).performClick();
        InboxFileDetailActivity received = next(desktop, InboxFileDetailActivity.class);
        row(list(received), 0);
        // An empty reply is rejected with a toast instead of being sent.
        reply(menu(received, R.id.action_reply), "");
        toast("回复内容不能为空");
        // new char[401] holds 401 '\0' characters, and replace turns each into one character,
        // giving a 401-character reply that is just over the limit.
        reply(menu(received, R.id.action_reply), new String(new char[401]).replace('\0', '字'));
        toast("回复内容不能超过400字");
        reply(menu(received, R.id.action_reply), "已收到，将认真落实。");
        // The file module's toasts end in "!", unlike the notice ones, and toast() compares the
        // text exactly.
        toast("回复成功!");

        row(drawerList(desktop, R.id.nav_filedp, 1), 0).performClick();
        InboxFileDetailActivity sent = next(desktop, InboxFileDetailActivity.class);
        row(list(sent), 0);
        // A sent file offers forward but no reply item.
        assertNull(menuOf(sent).findItem(R.id.action_reply));
        // The receiver is placed in the shared selection before the dialog opens, so OK forwards
        // without using the selector.
        pick(13, "王五");
        click(menu(sent, R.id.action_forward), DialogInterface.BUTTON_POSITIVE);
        toast("转发成功!");
        // Logs in as the picked person, whose received list then shows the forwarded file first.
        View inbox = row(drawerList(relogin("wangwu", "ww123456"), R.id.nav_filedp, 0), 0);
        assertEquals("2027年部门预算表", text(inbox, R.id.title));
    }

    @Test
    public void sendNewFileWithReceiverAndAttachmentReachesSentListAndInbox() throws Exception {
        DesktopActivity desktop = login();
        // Opening the file module first lets the desktop's menu handle action_send.
        drawerList(desktop, R.id.nav_filedp, 0);
        shadowOf(desktop).clickMenuItem(R.id.action_send);
        final SendFileActivity_ send = next(desktop, SendFileActivity_.class);
        ((TextView) send.findViewById(R.id.fileTitle)).setText("关于报送季度统计数据的通知");
        ((TextView) send.findViewById(R.id.detailInfo)).setText("请于月底前报送。");
        pick(12, "李四");
        File file = new File(app.getCacheDir(), "统计表.txt");
        // The attachment is written to the app's cache directory, so a plain file URI can point to
        // it.
        Files.write(file.toPath(), "一季度：100".getBytes("UTF-8"));
        send.findViewById(R.id.chooseFile).performClick();
        // The file chooser is not run. Its start intent is taken and answered with a result
        // carrying the file's URI, as if the user had chosen it.
        Intent chooser = shadowOf(send).getNextStartedActivity();
        shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The chooser result is handled asynchronously. The button's label naming the file shows
        // the attachment was accepted.
        waitFor(() -> text(send.getWindow().getDecorView(), R.id.chooseFile).contains("统计表.txt"));
        send.findViewById(R.id.send).performClick();
        // The send screen finishes after sending succeeds, which is the signal that the upload is
        // done.
        waitFor(send::isFinishing);

        View sent = row(drawerList(desktop, R.id.nav_filedp, 1), 0);
        assertEquals("关于报送季度统计数据的通知", text(sent, R.id.title));
        assertEquals("李四", text(sent, R.id.receivers));
        DesktopActivity lisi = relogin("lisi", "ls123456");
        row(drawerList(lisi, R.id.nav_filedp, 0), 0).performClick();
        InboxFileDetailActivity detail = next(lisi, InboxFileDetailActivity.class);
        assertEquals("关于报送季度统计数据的通知", text(row(list(detail), 0), R.id.title));
        // The receiver downloads the attachment and finds the same bytes that were written to the
        // cache file above.
        assertEquals("一季度：100", opened(detail, row(list(detail), 1)));
    }

    @Test
    public void replyTextMustHaveOneTo400Characters() throws Exception {
        NoticeDetailActivity other = detail(category(login(), 0), 2);
        row(list(other), 0);
        reply(menu(other, R.id.action_reply), "");
        toast("回复内容不能为空");
        reply(menu(other, R.id.action_reply), new String(new char[401]).replace('\0', '字'));
        toast("回复内容不能超过400字");
        // 400 characters is the largest reply that is accepted, so the limit is inclusive.
        reply(menu(other, R.id.action_reply), new String(new char[400]).replace('\0', '字'));
        toast("回复成功");
    }

    @Test
    public void auditAndApproveNoticesLoadByTheirOwnIdsWithoutActions() throws Exception {
        DesktopActivity desktop = login();
        NoticeDetailActivity audit = detail(category(desktop, 2), 0);
        assertEquals("关于印发考勤管理办法的通知（待审核）", text(row(list(audit), 0), R.id.title));
        // An empty menu means neither reply nor forward is offered for audit or approve notices.
        assertEquals(0, menuOf(audit).size());
        NoticeDetailActivity approve = detail(category(desktop, 3), 0);
        assertEquals("关于采购办公用品的通知（待审批）", text(row(list(approve), 0), R.id.title));
        assertEquals(0, menuOf(approve).size());
    }

    @Test
    public void readingMarksReadInTheListsAndTheUnreadCounts() throws Exception {
        DesktopActivity desktop = login();
        // Unread titles are drawn in this highlight color, and read ones in black (see the check
        // at the end).
        int highlight = app.getResources().getColor(R.color.list_item_title_highlight_color);
        NoticeListActivity list = category(desktop, 0);
        assertEquals(highlight, ((TextView) row(list(list), 0).findViewById(R.id.title)).getCurrentTextColor());
        // Waiting for the detail's header means the notice has loaded, which marks it read before
        // the count is checked.
        row(list(detail(list, 0)), 0);
        // Reopening the drawer reloads the categories, so the personal count drops from (13) to
        // (12) after one notice is read.
        assertEquals("(12)", text(row(drawerList(desktop, R.id.nav_notice, 0), 0), R.id.unReadNum));
        final TextView announcement = (TextView) detail(category(desktop, 4), 0).findViewById(R.id.content);
        waitFor(() -> announcement.getText().toString().startsWith("元旦放假"));
        // The announcement is counted as read only once its body has appeared, which is why the
        // test waits for the content first.
        assertEquals("(1)", text(row(drawerList(desktop, R.id.nav_notice, 0), 4), R.id.unReadNum));

        View file = row(drawerList(desktop, R.id.nav_filedp, 0), 0);
        assertEquals(highlight, ((TextView) file.findViewById(R.id.title)).getCurrentTextColor());
        file.performClick();
        row(list(next(desktop, InboxFileDetailActivity.class)), 0);
        file = row(drawerList(desktop, R.id.nav_filedp, 0), 0);
        // After the detail is opened, the reloaded inbox draws the same file's title in black.
        assertEquals(app.getResources().getColor(R.color.md_black), ((TextView) file.findViewById(R.id.title)).getCurrentTextColor());
    }

    /** Taps the screen's refresh and waits until the list has a new adapter. */
    void refreshes(Activity activity, final ListView list) throws Exception {
        // The adapter is captured before the click, because the comparison below relies on object
        // identity.
        final ListAdapter before = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Passes only if the refresh installs a different adapter object. An adapter updated in
        // place would not satisfy this condition.
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void refreshReachesTheShownPageOfAScreenMadeAgainAndEndsWhenOffline() throws Exception {
        ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class,
                nextIntent(typeLogin("zhangsan", "zs123456"))).setup();
        row(drawerList(controller.get(), R.id.nav_notice, 0), 0);
        // Recreation destroys the activity and restores its fragments into a new instance, so the
        // page is looked up again from the new activity.
        DesktopActivity desktop = controller.recreate().get();
        Fragment screen = desktop.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The restored page is read as a plain ListFragment, because only its list view is needed.
        ListFragment page = (ListFragment) screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        row(page.getListView(), 0);
        refreshes(desktop, page.getListView());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(desktop).clickMenuItem(R.id.action_refresh);
        // Offline, the refresh stops with the no-network toast instead of a request.
        toast("未连接网络！");
        final View progress = page.getView().findViewById(R.id.progressContainer);
        // The progress view must be hidden again, otherwise the page would stay stuck in its
        // loading state.
        waitFor(() -> progress.getVisibility() == View.GONE);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the same page refreshes again and gets a new adapter.
        refreshes(desktop, page.getListView());
    }

    @Test
    public void attachmentWithoutExtensionOpensThoughTheDetailIsClosedDuringTheDownload() throws Exception {
        NoticeListActivity list = category(login(), 0);
        row(list(list), 2).performClick();
        // The detail is built from the list's intent, rather than taken through next(), so the
        // test controls its lifecycle.
        ActivityController<NoticeDetailActivity> detail = Robolectric.buildActivity(NoticeDetailActivity.class, nextIntent(list)).setup();
        assertEquals("报送说明", text(row(list(detail.get()), 1), R.id.title));
        row(list(detail.get()), 1).performClick();
        // The activity is destroyed right after the download starts.
        detail.pause().stop().destroy();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                nextIntent(null).getData().getLastPathSegment());
        assertEquals("请于月底前报送年度工作总结。", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsTheFirstPageAndAnEmptiedInboxNoRows() throws Exception {
        DesktopActivity desktop = login();
        // A pull to refresh while the footer's next page is still loading.
        NoticeListActivity notices = category(desktop, 0);
        // Clicking position 10 starts loading the next page, and the refresh below runs while that
        // load is still in progress.
        row(list(notices), 10).performClick();
        final NoticeListFragment noticeList = (NoticeListFragment) notices.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        noticeList.onRefresh();
        // isLoading is the fragment's own flag, so a false value means both the refresh and the
        // page load have settled.
        waitFor(() -> !noticeList.isLoading);
        // 11 entries, with the newest notice first, means the refresh's first page replaced the
        // list rather than having the next page appended to it.
        assertEquals(11, list(notices).getAdapter().getCount());
        assertEquals("关于召开年终总结会议的通知", text(row(list(notices), 0), R.id.title));

        final ListView inbox = drawerList(desktop, R.id.nav_filedp, 0);
        row(inbox, 0);
        // Zhang San's only received file is gone from the server: the refresh gets an empty page.
        server.fileDistribution.inbox.removeIf(r -> r.personId == 11);
        page(desktop, 0).onRefresh();
        // The list view must know of the emptied rows as soon as the reply is handled, not only at
        // its next layout: the reply's task is run alone.
        for (long end = System.currentTimeMillis() + 10000; page(desktop, 0).isLoading && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // inbox is the ListView captured before the refresh, and getCount returns the count the
        // view last took from its adapter.
        assertEquals(0, inbox.getCount());

        DesktopActivity lisi = relogin("lisi", "ls123456");
        // For this person the footer sits at position 15, and clicking it starts loading the next
        // page before the refresh.
        row(drawerList(lisi, R.id.nav_filedp, 0), 15).performClick();
        page(lisi, 0).onRefresh();
        waitFor(() -> !page(lisi, 0).isLoading);
        ListView files = (ListView) page(lisi, 0).getListView();
        // 16 entries, with the newest file first, again means the refresh's first page replaced
        // the list.
        assertEquals(16, files.getAdapter().getCount());
        assertEquals("2027年部门预算表", text(row(files, 0), R.id.title));
    }

    /** A copy of the intent that a row opens, without the list item ("notice"). */
    NoticeDetailActivity detailWithoutItem(Activity from, int position) throws Exception {
        row(list(from), position).performClick();
        // The intent taken is the one the row click started.
        Intent intent = nextIntent(from);
        // Without the "notice" extra, the detail has to learn the notice's type from the loaded
        // detail itself.
        intent.removeExtra("notice");
        return Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void replyWithoutTheListItemBeforeTheDetailAndDeclineAfterAnOfflineAttend() throws Exception {
        DesktopActivity desktop = login();
        // A unit and a personal notice opened without their list item: the detail gives the type.
        NoticeDetailActivity unit = detailWithoutItem(category(desktop, 1), 0);
        row(list(unit), 0);
        reply(menu(unit, R.id.action_reply), "收到。");
        toast("回复成功");
        NoticeListActivity personal = category(desktop, 0);
        NoticeDetailActivity other = detailWithoutItem(personal, 2);
        row(list(other), 0);
        reply(menu(other, R.id.action_reply), "收到，按时报送。");
        toast("回复成功");

        // The server is busy (its lock held), so the detail has not come back when the user attends.
        synchronized (server) {
            NoticeDetailActivity early = detail(personal, 0);
            // No wait for the detail's header here: attend is pressed before the detail has come
            // back.
            click(menu(early, R.id.action_reply), DialogInterface.BUTTON_POSITIVE);
            // The main looper runs for a while with the lock still held.
            idleFor(200);
        }
        // The success toast is waited for only after the lock is released, once the server can
        // answer.
        toast("回复成功");

        // Attending fails offline; back online the user declines with a reason.
        NoticeDetailActivity meeting = detail(personal, 1);
        row(list(meeting), 0);
        ConnectivityManager network = (ConnectivityManager) meeting.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Attending while offline shows the no-network toast and sends nothing.
        click(menu(meeting, R.id.action_reply), DialogInterface.BUTTON_POSITIVE);
        toast("未连接网络！");
        shadowOf(network).setActiveNetworkInfo(online);
        final Dialog ask = menu(meeting, R.id.action_reply);
        // The ask dialog is captured first, so its negative button can open the reason dialog that
        // receives the text.
        reply(dialogAfter(() -> click(ask, DialogInterface.BUTTON_NEGATIVE)), "出差在外，无法参加。");
        toast("回复成功");
        Notices.Received declined = null;
        // Searches the server's received records and keeps the last one with id 1012. If none has
        // that id, declined stays null and the assertion throws.
        for (Notices.Received r : server.notices.received) {
            if (r.id == 1012) declined = r;
        }
        // An isAttend of 0 shows the later decline was stored, not the failed offline attend.
        assertEquals(Integer.valueOf(0), declined.isAttend);
    }

    @Test
    public void forwardThatFailsIsNotShownAsDone() throws Exception {
        NoticeDetailActivity detail = detail(category(login(), 0), 1);
        row(list(detail), 0);
        // A receiver is picked, so pressing OK sends a real forward request instead of warning
        // that nobody is picked.
        pick(12, "李四");
        Dialog forward = menu(detail, R.id.action_forward);
        // The server cannot be reached when the user forwards.
        server.stop();
        // Earlier toasts are cleared, so the count below only counts toasts caused by this
        // forward.
        ShadowToast.reset();
        click(forward, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Idling a little longer lets any later toast show. A success toast arriving after the
        // failure would then become the latest one and fail the check.
        idleFor(200);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
    }
}
