/*
 * Robolectric tests of the meeting, meeting issue and meeting room screens against the server
 * object inherited from OaTestCase. Each test logs in, reaches a screen through the desktop drawer
 * with open, drives its rows and dialogs through the helpers here, and checks both the texts on
 * screen and the records the server keeps. Loading is asynchronous, so the helpers wait on adapter
 * counts, toasts and footers instead of reading results at once. The selection map of the person
 * picker is static, so it is emptied after every test.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.meetingmgr.EditMeetingIssueActivity_;
import cn.brilelix.goa.meetingmgr.MeetingAuditDetailActivity;
import cn.brilelix.goa.meetingmgr.MeetingIssueDetailActivity;
import cn.brilelix.goa.meetingmgr.MeetingIssuesActivity_;
import cn.brilelix.goa.meetingmgr.MeetingMaterialsActivity_;
import cn.brilelix.goa.meetingmgr.MeetingRoomDetailActivity;
import cn.brilelix.goa.meetingmgr.MeetingRoomStatusActivity_;
import cn.brilelix.goa.meetingmgr.MeetingRoomsActivity_;
import cn.brilelix.goa.meetingmgr.MeetingRoomsAuditActivity_;
import cn.brilelix.goa.meetingmgr.MeetingsActivity_;
import cn.brilelix.goa.model.SelectorPersonItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oaserver.Meetings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meetings, meeting issues and meeting rooms, from the drawer. */
public class MeetingsTest extends OaTestCase {

    /** Opens the drawer item, clicks the entry and builds the screen it starts. */
    private <T extends Activity> T open(DesktopActivity desktop, int navId, int entryId, Class<T> type) throws Exception {
        // The drawer section has to be opened first; its entry view exists only after that, hence
        // the wait before the click.
        desktop.navigationView.getMenu().performIdentifierAction(navId, 0);
        waitFor(() -> desktop.findViewById(entryId) != null);
        desktop.findViewById(entryId).performClick();
        return next(desktop, type);
    }

    private ListFragment tab(MeetingsActivity_ activity, int position) throws Exception {
        // Waiting for both fragments makes positions 0 and 1 valid; their order is the order the
        // fragment manager holds them in.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        return (ListFragment) activity.getSupportFragmentManager().getFragments().get(position);
    }

    /** The list of a screen, once it has rows. */
    private ListView rows(Activity activity, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The wait is for an exact count, so a call after a refresh can also wait for the list to
        // grow, for example from 1 row to 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private View row(ListView list, int position) {
        // Each call builds a fresh row from the adapter's current data, so after data changes a
        // row has to be fetched again, as the waitFor lambdas below do.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks a row button and waits for the toast that the server's answer brings. */
    private void act(ListView list, int position, int button, String toast) throws Exception {
        // Resetting clears the latest toast, so a toast with the same text from an earlier action
        // cannot end the wait.
        ShadowToast.reset();
        row(list, position).findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Meetings.Booking booking(long meetingId) {
        // A linear search that returns null for an unknown id, so tests that change a booking's
        // fields expect it to exist.
        for (Meetings.Booking booking : server.meetings.bookings) {
            if (booking.meetingId == meetingId) return booking;
        }
        return null;
    }

    /** Loads the last page from the list's footer, refreshes, and waits for the footer to offer it again. */
    private void moreAgainAfterRefresh(ListView list, int rows, Runnable refresh) throws Exception {
        // The adapter count includes the footer, so 16 means one page of 15 rows plus the
        // load-more footer at index 15.
        waitFor(() -> list.getFooterViewsCount() == 1 && list.getAdapter().getCount() == 16);
        list.getAdapter().getView(15, null, list).performClick();
        // After the last page the footer is gone and the count is the full number of rows, 16 for
        // the rooms in use.
        waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == rows);
        refresh.run();
        // The refresh has to go back to the first page and offer the footer again instead of
        // keeping the end-of-list state.
        waitFor(() -> list.getFooterViewsCount() == 1 && list.getAdapter().getCount() == 16);
    }

    @After
    public void clearSelection() {
        // The map is static and outlives a test, so a receiver chosen in one test would otherwise
        // carry into the next.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    @Test
    public void receivedMeetingReplyShowsReplied() throws Exception {
        MeetingsActivity_ meetings = open(login(), R.id.nav_meeting, R.id.meeting_created_by_me, MeetingsActivity_.class);
        // Tab 0 holds meetings that can still be answered and tab 1 answered ones, as the reply
        // status and the hidden reply button below show.
        ListFragment attend = tab(meetings, 0), attended = tab(meetings, 1);
        waitFor(() -> attend.getListView().getAdapter() != null && attended.getListView().getAdapter() != null);
        assertEquals(2, attend.getListView().getAdapter().getCount());
        View past = row(attended.getListView(), 0);
        assertEquals("反馈状态：已反馈", text(past, R.id.meetingIsReplied));
        assertEquals(View.GONE, past.findViewById(R.id.replyMeeting).getVisibility());

        View first = row(attend.getListView(), 0);
        assertEquals("反馈状态：未反馈", text(first, R.id.meetingIsReplied));
        // dialogAfter returns the dialog that the click opens; the checkbox and the text field
        // make up the reply form.
        Dialog dialog = dialogAfter(() -> first.findViewById(R.id.replyMeeting).performClick());
        ((CheckBox) dialog.findViewById(R.id.isGo)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.reply)).setText("准时参加");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is rebuilt inside the lambda because the view taken earlier still shows the old
        // status.
        waitFor(() -> text(row(attend.getListView(), 0), R.id.meetingIsReplied).equals("反馈状态：已反馈"));
        assertEquals(View.GONE, row(attend.getListView(), 0).findViewById(R.id.replyMeeting).getVisibility());
        Meetings.Receive receive = server.meetings.receives.get(0);
        // The server stores the checked box as isGo 0, so 0 is the expected value here.
        assertEquals(Integer.valueOf(0), receive.isGo);
        assertEquals("准时参加", receive.content);
    }

    @Test
    public void auditedMeetingMovesToTheAuditedTab() throws Exception {
        MeetingsActivity_ audit = open(login(), R.id.nav_meeting, R.id.meeting_auditing, MeetingsActivity_.class);
        ListFragment toAudit = tab(audit, 0), audited = tab(audit, 1);
        // The audited tab must first show its nodata view, so that the later move into it can be
        // seen.
        waitFor(() -> toAudit.getListView().getAdapter() != null
                && audited.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        View first = row(toAudit.getListView(), 0);
        assertEquals("会议送审时间：2026-12-15 10:20", text(first, R.id.datetime));
        Dialog dialog = dialogAfter(() -> first.findViewById(R.id.auditMeeting).performClick());
        ((EditText) dialog.findViewById(R.id.auditOption)).setText("请补充安全检查材料");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        // The audited meeting leaves the to-audit list, which drops from two rows to one.
        waitFor(() -> toAudit.getListView().getAdapter().getCount() == 1);

        ((SwipeRefreshLayout.OnRefreshListener) audited).onRefresh();
        waitFor(() -> audited.getListView().getAdapter() != null && audited.getListView().getAdapter().getCount() == 1);
        View moved = row(audited.getListView(), 0);
        assertEquals("安全生产专题会", text(moved, R.id.meetingName));
        assertEquals(View.GONE, moved.findViewById(R.id.auditMeeting).getVisibility());
        assertEquals(View.GONE, audited.getView().findViewById(R.id.nodata).getVisibility());
        // Confirming with an opinion is recorded by the server as a failed audit carrying that
        // opinion.
        assertEquals("ALREAD_FAIL", server.meetings.audits.get(0).auditStatus);
        assertEquals("请补充安全检查材料", server.meetings.audits.get(0).auditOpinion);
    }

    @Test
    public void materialDownloadsAndOpens() throws Exception {
        MeetingsActivity_ meetings = open(login(), R.id.nav_meeting, R.id.meeting_created_by_me, MeetingsActivity_.class);
        ListFragment attend = tab(meetings, 0);
        waitFor(() -> attend.getListView().getAdapter() != null);
        row(attend.getListView(), 0).performClick();
        // The materials screen is built from the started intent and its controller kept, so the
        // screen can be destroyed later in this test.
        ActivityController<MeetingMaterialsActivity_> controller = Robolectric.buildActivity(MeetingMaterialsActivity_.class, nextIntent(meetings)).setup();
        MeetingMaterialsActivity_ materials = controller.get();
        waitFor(() -> text(materials.getWindow().getDecorView(), R.id.meetingName).equals("会议名称：第一季度工作部署会"));
        assertEquals("会议地点：三楼第一会议室", text(materials.getWindow().getDecorView(), R.id.location));
        ListView after = (ListView) materials.findViewById(R.id.fileAfterList);
        assertEquals("会议纪要.txt", text(row(after, 0), R.id.title));
        ListView before = (ListView) materials.findViewById(R.id.fileBeforeList);
        row(before, 0).performClick();

        Intent view = nextIntent(materials);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = Global.FILE_SERVER + "/meeting/agenda.txt";
        // The download is saved in the public downloads folder as "documentNo" plus the URL's
        // hashCode plus the extension, here ".txt".
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "documentNo" + url.hashCode() + ".txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("会议议程"));

        // A file without an extension opens too, though the screen is closed during its download.
        assertEquals("签到表", text(row(after, 1), R.id.title));
        row(after, 1).performClick();
        // The screen is destroyed while the second download runs; the viewer intent still arrives,
        // and the last segment of its data names the saved file.
        controller.pause().stop().destroy();
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                nextIntent(null).getData().getLastPathSegment());
        assertEquals("签到表：张三、李四、王五。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void newIssueWithFileAndReceiverIsReportedAndShown() throws Exception {
        DesktopActivity desktop = login();
        MeetingIssuesActivity_ issues = open(desktop, R.id.nav_meeting, R.id.meeting_issue, MeetingIssuesActivity_.class);
        rows(issues, 1);
        shadowOf(issues).clickMenuItem(R.id.add_meeting_issue);
        Intent editIntent = nextIntent(issues);
        EditMeetingIssueActivity_ edit = Robolectric.buildActivity(EditMeetingIssueActivity_.class, editIntent).setup().get();

        edit.findViewById(R.id.chooseFile).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        File file = new File(app.getCacheDir(), "议题材料.txt");
        Files.write(file.toPath(), "议题说明".getBytes(StandardCharsets.UTF_8));
        // The picker's answer is fed back as an OK result carrying a file URI for the file just
        // written.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The chosen file's name is shown followed by a newline, which the expected text includes.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.chooseFile).equals("议题材料.txt\n"));

        ((EditText) edit.findViewById(R.id.mobile)).setText("关于新建档案室的议题");
        edit.findViewById(R.id.sendAndReport).performClick();
        // Sending and reporting without a receiver only shows a toast and keeps the screen open.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.selectReceiver).performClick();
        // The picker is added as a fragment tagged "selectors"; waiting for it makes sure the
        // screen is ready to take a selection.
        waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("selectors") != null);
        SelectorPersonItem.DataEntity lisi = new SelectorPersonItem.DataEntity();
        lisi.setId("12");
        lisi.setPersonId(12);
        lisi.setName("李四");
        // Putting a person straight into the static map counts as a selection without using the
        // picker's rows.
        SelectorPersonListFragment.sChoosedUserMap.put(lisi.getId(), lisi);
        edit.findViewById(R.id.sendAndReport).performClick();
        // The edit screen finishes after a successful send; passing its result code back makes the
        // list reload with the new row.
        waitFor(() -> edit.isFinishing());
        shadowOf(issues).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);

        View created = row(rows(issues, 2), 1);
        assertEquals("关于新建档案室的议题", text(created, R.id.name));
        assertEquals("状态：已上报", text(created, R.id.status));
        // Index 3 is the issue just created, after the three the server already holds.
        Meetings.Issue issue = server.meetings.issues.get(3);
        assertEquals(Integer.valueOf(12), issue.receiverId);
        created.performClick();
        MeetingIssueDetailActivity detail = next(issues, MeetingIssueDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.name).equals("关于新建档案室的议题"));
        ListView fileList = (ListView) detail.findViewById(R.id.fileList);
        assertEquals("议题材料.txt", text(row(fileList, 0), R.id.title));
        // The file's content is read back from the server's file store under the URI saved with
        // the issue.
        assertEquals("议题说明", new String(server.files.get(issue.fileList.get(0).uri), StandardCharsets.UTF_8));
    }

    @Test
    public void issueAuditSendsToAuditApprovesAndReturns() throws Exception {
        MeetingIssuesActivity_ audit = open(login(), R.id.nav_meeting, R.id.meeting_issue_audit, MeetingIssuesActivity_.class);
        ListView list = rows(audit, 2);
        assertEquals("状态：已上报", text(row(list, 0), R.id.status));
        // Each action waits for its toast and then for the new status, since a row changes only
        // after the server answers.
        act(list, 0, R.id.sendToAudit, "处理成功");
        waitFor(() -> text(row(list, 0), R.id.status).equals("状态：审核中"));
        act(list, 1, R.id.approveIssue, "处理成功");
        waitFor(() -> text(row(list, 1), R.id.status).equals("状态：同意"));
        act(list, 0, R.id.turnBack, "处理成功");
        waitFor(() -> text(row(list, 0), R.id.status).equals("状态：退回"));
        // A returned issue no longer offers the approve button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.approveIssue).getVisibility());
        assertEquals("BACK", server.meetings.issues.get(0).status);
        assertEquals("PASS", server.meetings.issues.get(1).status);
    }

    @Test
    public void refreshOnAScreenWithoutPagesKeepsItOpen() throws Exception {
        DesktopActivity desktop = login();
        desktop.navigationView.getMenu().performIdentifierAction(R.id.nav_meeting_room, 0);
        waitFor(() -> desktop.findViewById(R.id.meeting_rooms) != null);
        // On a drawer section without a paged list, the refresh item must still be reported as
        // handled.
        assertTrue(desktop.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_refresh)));
    }

    @Test
    public void roomStatusCountsListsAndDetail() throws Exception {
        MeetingRoomStatusActivity_ status = open(login(), R.id.nav_meeting_room, R.id.meeting_rooms, MeetingRoomStatusActivity_.class);
        // The counts appear only after loading: one room in use and two free, matching the lists
        // opened below.
        waitFor(() -> text(status.getWindow().getDecorView(), R.id.rooms_in_using).equals("使用中的会议室(1)"));
        assertEquals("空闲会议室(2)", text(status.getWindow().getDecorView(), R.id.rooms_available));
        status.findViewById(R.id.rooms_available).performClick();
        ListView free = rows(next(status, MeetingRoomsActivity_.class), 2);
        assertEquals("第二会议室", text(row(free, 0), R.id.roomName));
        assertEquals("状态：未使用", text(row(free, 0), R.id.roomState));

        status.findViewById(R.id.rooms_in_using).performClick();
        MeetingRoomsActivity_ using = next(status, MeetingRoomsActivity_.class);
        View room = row(rows(using, 1), 0);
        assertEquals("状态：使用中", text(room, R.id.roomState));
        room.performClick();
        MeetingRoomDetailActivity detail = next(using, MeetingRoomDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.roomName).equals("会议室名称：第一会议室"));
        assertEquals("容纳人数：30", text(detail.getWindow().getDecorView(), R.id.roomCapacity));
        assertEquals("状态：使用中", text(detail.getWindow().getDecorView(), R.id.roomState));
    }

    @Test
    public void bookingsAskApprovalInvalidateApproveReturnAndDetail() throws Exception {
        DesktopActivity desktop = login();
        MeetingRoomsAuditActivity_ mine = open(desktop, R.id.nav_meeting_room, R.id.meeting_rooms_applying_history, MeetingRoomsAuditActivity_.class);
        ListView list = rows(mine, 3);
        // Row 1's approve button is labelled as a request for audit, so acting on it sets booking
        // 402 to AUDITING.
        assertEquals("申请审核", text(row(list, 1), R.id.approveMeeting));
        act(list, 1, R.id.approveMeeting, "反馈成功");
        waitFor(() -> text(row(list, 1), R.id.status).equals("状态：审核中"));
        assertEquals("AUDITING", booking(402).status);
        // The invalidate button on row 0 ends that booking.
        act(list, 0, R.id.invalidMeeting, "反馈成功");
        waitFor(() -> text(row(list, 0), R.id.status).equals("状态：已结束"));

        MeetingRoomsAuditActivity_ audit = open(desktop, R.id.nav_meeting_room, R.id.meeting_room_audit, MeetingRoomsAuditActivity_.class);
        ListView toAudit = rows(audit, 4);
        assertEquals("会议主題：党建学习会", text(row(toAudit, 2), R.id.meetingName));
        // Approving row 2 and returning row 1 of the audit list set bookings 403 and 402 to PASS
        // and BACK, as checked below.
        act(toAudit, 2, R.id.approveMeeting, "反馈成功");
        waitFor(() -> text(row(toAudit, 2), R.id.status).equals("状态：已同意"));
        act(toAudit, 1, R.id.returnBackMeeting, "反馈成功");
        waitFor(() -> text(row(toAudit, 1), R.id.status).equals("状态：已退回"));
        assertEquals("PASS", booking(403).status);
        assertEquals("BACK", booking(402).status);
        row(toAudit, 2).performClick();
        MeetingAuditDetailActivity detail = next(audit, MeetingAuditDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.roomName).equals("会议室：大会议室"));
        assertEquals("会议名称：党建学习会", text(detail.getWindow().getDecorView(), R.id.meetingName));
    }

    @Test
    public void savedIssueIsReportedFromTheList() throws Exception {
        MeetingIssuesActivity_ issues = open(login(), R.id.nav_meeting, R.id.meeting_issue, MeetingIssuesActivity_.class);
        ListView list = rows(issues, 1);
        shadowOf(issues).clickMenuItem(R.id.add_meeting_issue);
        EditMeetingIssueActivity_ edit = next(issues, EditMeetingIssueActivity_.class);
        ((EditText) edit.findViewById(R.id.mobile)).setText("关于节能改造的议题");
        // The plain send button saves the issue as a draft without a receiver, so reporting it
        // later first fails.
        edit.findViewById(R.id.send).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("DRAFT", server.meetings.issues.get(3).status);
        issues.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2);
        act(list, 1, R.id.reportIssue, "请选择接收人");
        // Giving the stored issue a receiver on the server lets the next report succeed without
        // reopening the editor.
        server.meetings.issues.get(3).receiverId = 13;
        act(list, 1, R.id.reportIssue, "处理成功");
        assertEquals("REPORT", server.meetings.issues.get(3).status);
    }

    @Test
    public void listsThatStartEmptyShowTheRowsOfALaterRefresh() throws Exception {
        // Invalidating booking 401 before a second user logs in makes both lists below start with
        // their nodata view.
        booking(401).status = "INVALID";
        DesktopActivity desktop = login("wangwu", "ww123456");
        MeetingRoomStatusActivity_ status = open(desktop, R.id.nav_meeting_room, R.id.meeting_rooms, MeetingRoomStatusActivity_.class);
        status.findViewById(R.id.rooms_in_using).performClick();
        MeetingRoomsActivity_ using = next(status, MeetingRoomsActivity_.class);
        MeetingRoomsAuditActivity_ mine = open(desktop, R.id.nav_meeting_room, R.id.meeting_rooms_applying_history, MeetingRoomsAuditActivity_.class);
        waitFor(() -> using.findViewById(R.id.nodata).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

        // Server data is changed only after the empty first load, so the refreshes must replace
        // the nodata view with the new rows.
        booking(403).status = "PASS";
        booking(402).personId = 13;
        using.onRefresh();
        mine.onRefresh();
        assertEquals("大会议室", text(row(rows(using, 1), 0), R.id.roomName));
        assertEquals("会议主題：档案整理工作会", text(row(rows(mine, 1), 0), R.id.meetingName));
        assertEquals(View.GONE, mine.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void listsOfSeveralPagesOfferTheirNextPageAgainAfterARefresh() throws Exception {
        // Fifteen extra rooms, passed bookings and meeting receipts push each list past one page:
        // with the room already in use the rooms list reaches 16 rows.
        for (int i = 0; i < 15; i++) {
            Meetings.Room room = new Meetings.Room();
            room.meetRoomId = 10 + i;
            room.meetRoomName = "会议室" + i;
            server.meetings.rooms.add(room);
            Meetings.Booking booking = new Meetings.Booking();
            booking.meetingId = 500 + i;
            booking.meetRoomId = room.meetRoomId;
            booking.status = "PASS";
            server.meetings.bookings.add(booking);
            Meetings.Receive receive = new Meetings.Receive();
            receive.receiveId = 600 + i;
            receive.meetingId = 2;
            receive.personId = 11;
            server.meetings.receives.add(receive);
        }
        DesktopActivity desktop = login();
        MeetingRoomStatusActivity_ status = open(desktop, R.id.nav_meeting_room, R.id.meeting_rooms, MeetingRoomStatusActivity_.class);
        status.findViewById(R.id.rooms_in_using).performClick();
        MeetingRoomsActivity_ using = next(status, MeetingRoomsActivity_.class);
        moreAgainAfterRefresh((ListView) using.findViewById(R.id.listView), 16, using::onRefresh);
        MeetingRoomsAuditActivity_ audit = open(desktop, R.id.nav_meeting_room, R.id.meeting_room_audit, MeetingRoomsAuditActivity_.class);
        // The audit list ends at 18 rows and the attend tab below at 17, the 15 additions plus the
        // rows each list already had.
        moreAgainAfterRefresh((ListView) audit.findViewById(R.id.listView), 18, audit::onRefresh);
        ListFragment attend = tab(open(desktop, R.id.nav_meeting, R.id.meeting_created_by_me, MeetingsActivity_.class), 0);
        waitFor(() -> attend.getView() != null);
        // The tab is refreshed through its listener interface because the fragment is held only as
        // a ListFragment here.
        moreAgainAfterRefresh(attend.getListView(), 17, ((SwipeRefreshLayout.OnRefreshListener) attend)::onRefresh);
    }

    @Test
    public void aMeetingsTabMadeAgainFromItsKeptFragmentShowsItsRows() throws Exception {
        MeetingsActivity_ meetings = open(login(), R.id.nav_meeting, R.id.meeting_created_by_me, MeetingsActivity_.class);
        ListFragment attend = tab(meetings, 0);
        waitFor(() -> attend.getListView().getAdapter() != null);
        // As the back stack or a pager does: the view goes and comes back, the fragment stays.
        meetings.getSupportFragmentManager().beginTransaction().detach(attend).commitNow();
        meetings.getSupportFragmentManager().beginTransaction().attach(attend).commitNow();
        // The new list view must get an adapter that again holds both rows.
        waitFor(() -> attend.getListView().getAdapter() != null && attend.getListView().getAdapter().getCount() == 2);
        // Idling afterwards lets any remaining work run, so the final check shows the rows stay.
        idleFor(300);
        assertEquals(2, attend.getListView().getAdapter().getCount());
    }

    @Test
    public void anIssueFileThatIsGoneEndsTheUploadWithAMessage() throws Exception {
        MeetingIssuesActivity_ issues = open(login(), R.id.nav_meeting, R.id.meeting_issue, MeetingIssuesActivity_.class);
        shadowOf(issues).clickMenuItem(R.id.add_meeting_issue);
        EditMeetingIssueActivity_ edit = next(issues, EditMeetingIssueActivity_.class);
        edit.findViewById(R.id.chooseFile).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        File gone = new File(app.getCacheDir(), "已删除的材料.txt");
        // The URI points to a file that was never written.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // No dialog may be left showing after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
