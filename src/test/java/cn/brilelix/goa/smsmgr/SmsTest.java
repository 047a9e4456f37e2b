/*
 * Drives the SMS screens end to end on a logged-in account under Robolectric. Each test opens a
 * list from the desktop's navigation drawer and reads its rows back as text through the list
 * adapter. It then acts by clicking row buttons or by composing in the editor. The test builds
 * each editor by hand from the intent the list started, and hands the editor's result back with
 * receiveResult so that the list reloads. Expected rows depend on the messages each account starts
 * with. Each action is checked by polling with waitFor until the list shows the new state.
 */
package cn.brilelix.goa.smsmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brilelix.goa.OaTestCase;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.model.SelectorPersonItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SMS lists by role, compose and edit, audit. */
public class SmsTest extends OaTestCase {

    /** Opens an SMS list from the drawer and waits for its first page. */
    private SmsLogActivity_ open(DesktopActivity desktop, int navId) throws Exception {
        // Selecting the item through the activity's own handler starts the list screen, which next
        // then takes up.
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(navId));
        final SmsLogActivity_ list = next(desktop, SmsLogActivity_.class);
        // mList stays null until the first load ends, and an empty first page still counts: the
        // account in the empty-list test gets back a list showing its no-data view.
        waitFor(() -> list.mList != null);
        return list;
    }

    /** Each row as "content status", with +mine or +audit for the button group it shows. */
    private String rows(SmsLogActivity list) {
        StringBuilder rows = new StringBuilder();
        ListAdapter adapter = list.listView.getAdapter();
        // A list without an adapter reads as an empty string instead of failing; the audit test
        // compares against that empty string once every row is gone.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so its views hold the
            // current item and not a recycled one.
            View row = adapter.getView(i, null, list.listView);
            // One line per row is content, a space, status text, then the visible button markers,
            // for example content followed by " 待审+mine".
            rows.append(((TextView) row.findViewById(R.id.smsContent)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.auditStatus)).getText())
                    .append(row.findViewById(R.id.sms_created_by_me_buttons).getVisibility() == View.VISIBLE ? "+mine" : "")
                    .append(row.findViewById(R.id.sms_audit_buttons).getVisibility() == View.VISIBLE ? "+audit" : "")
                    .append('\n');
        }
        return rows.toString();
    }

    private void click(SmsLogActivity list, int row, int button) {
        // The clicked view is a fresh one that is not attached to the list, so this only works if
        // the adapter wires its listeners inside getView.
        list.listView.getAdapter().getView(row, null, list.listView).findViewById(button).performClick();
    }

    /** Sends the editor's message and hands its result back to the list, as the system would. */
    private void send(SmsLogActivity_ list, Intent request, EditSmsActivity_ edit) throws Exception {
        edit.findViewById(R.id.send).performClick();
        // The editor finishing is the sign that the send went through; a refused send leaves it
        // open.
        waitFor(() -> edit.isFinishing());
        // Passing the original request intent lets Robolectric match the list's request code, so
        // the list's result handling runs and reloads.
        shadowOf(list).receiveResult(request, shadowOf(edit).getResultCode(), null);
    }

    @Test
    public void eachListFromTheDrawerShowsItsOwnMessagesAndButtons() throws Exception {
        DesktopActivity desktop = login();
        SmsLogActivity_ mine = open(desktop, R.id.nav_sms_created_by_me);
        assertEquals("我的短信", mine.getTitle());
        assertNotNull(shadowOf(mine).getOptionsMenu().findItem(R.id.add_sms));
        // Own messages show the owner's buttons whatever their status, returned and approved
        // included.
        assertEquals("下周一值班表已调整。 退回+mine\n本周六机关大院停电检修。 已审+mine\n"
                + "请各科室周五前报送年度总结。 待审+mine\n明天上午九点在三楼会议室召开周例会。 待审+mine\n", rows(mine));
        SmsLogActivity_ audit = open(desktop, R.id.nav_sms_audit);
        // The audit list offers no add item, and its rows show only the audit buttons.
        assertNull(shadowOf(audit).getOptionsMenu().findItem(R.id.add_sms));
        assertEquals("请于今日下班前提交差旅单据。 待审+audit\n财务报销截止日期为本月二十五日。 待审+audit\n", rows(audit));
        // The audited and log lists are read-only: none of their rows shows a button group.
        assertEquals("工资条已发放，请注意查收。 已审\n", rows(open(desktop, R.id.nav_sms_audited)));
        assertEquals("本周六机关大院停电检修。 已审\n工资条已发放，请注意查收。 已审\n", rows(open(desktop, R.id.nav_sms_log)));
    }

    @Test
    public void composeWithPickedAndTypedRecipientsThenEditLoadsAndSaves() throws Exception {
        final SmsLogActivity_ mine = open(login(), R.id.nav_sms_created_by_me);
        shadowOf(mine).clickMenuItem(R.id.add_sms);
        Intent request = nextIntent(mine);
        final EditSmsActivity_ edit = Robolectric.buildActivity(EditSmsActivity_.class, request).setup().get();
        edit.findViewById(R.id.selectReceiver).performClick();
        // The selector fragment must be attached before a pick is made; the pick is then put
        // straight into the static chosen map.
        waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("selectors") != null);
        SelectorPersonItem.DataEntity lisi = new SelectorPersonItem.DataEntity();
        lisi.setId("12");
        lisi.setName("李四");
        lisi.setPersonId(12);
        lisi.setMobile("13800000012");
        SelectorPersonListFragment.sChoosedUserMap.put(lisi.getId(), lisi);
        edit.mobile.setText("13900000009");
        edit.content.setText("周五下午开会。");
        send(mine, request, edit);
        // The chosen map is static and outlives the editor, so it is cleared here to keep the pick
        // from carrying into later editors.
        SelectorFragment.clearAllStatic();
        waitFor(() -> rows(mine).startsWith("周五下午开会。 待审+mine\n"));

        click(mine, 0, R.id.editSms);
        request = nextIntent(mine);
        final EditSmsActivity_ again = Robolectric.buildActivity(EditSmsActivity_.class, request).setup().get();
        // The editor loads the saved message asynchronously; the picked person's mobile comes
        // first, then the typed number, joined by a comma.
        waitFor(() -> "13800000012,13900000009".equals(again.mobile.getText().toString()));
        assertEquals("周五下午开会。", again.content.getText().toString());
        again.content.setText("周五下午三点开会。");
        send(mine, request, again);
        // Saving the edit keeps the message at the top, and the former first row follows it.
        waitFor(() -> rows(mine).startsWith("周五下午三点开会。 待审+mine\n下周一值班表已调整。"));
        // Five rows are the four the account started with plus the one composed here, so the edit
        // replaced its row and did not add one.
        assertEquals(5, mine.listView.getAdapter().getCount());
    }

    @Test
    public void sendToAuditApproveReturnAndDeleteEachRefreshTheirList() throws Exception {
        DesktopActivity desktop = login();
        final SmsLogActivity_ mine = open(desktop, R.id.nav_sms_created_by_me);
        // Row 0 is the returned message; sending it to audit turns its status to pending in place.
        click(mine, 0, R.id.sendToAudit);
        waitFor(() -> rows(mine).startsWith("下周一值班表已调整。 待审+mine\n"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // After the first action, row 1 is the approved power-outage notice, which this click
        // deletes.
        click(mine, 1, R.id.deleteSms);
        waitFor(() -> !rows(mine).contains("停电"));

        final SmsLogActivity_ audit = open(desktop, R.id.nav_sms_audit);
        // Approving the first pending row leaves only the second; turning that one back empties
        // the list, which then shows the no-data view.
        click(audit, 0, R.id.approveSms);
        waitFor(() -> rows(audit).equals("财务报销截止日期为本月二十五日。 待审+audit\n"));
        click(audit, 0, R.id.turnBackSms);
        waitFor(() -> rows(audit).isEmpty() && audit.nodata.getVisibility() == View.VISIBLE);
        // Both messages handled here now appear in the audited list, one as approved and one as
        // returned.
        assertEquals("工资条已发放，请注意查收。 已审\n请于今日下班前提交差旅单据。 已审\n财务报销截止日期为本月二十五日。 退回\n",
                rows(open(desktop, R.id.nav_sms_audited)));
        // The log gains the newly approved message, and it still holds the notice deleted from the
        // own list.
        assertEquals("请于今日下班前提交差旅单据。 已审\n本周六机关大院停电检修。 已审\n工资条已发放，请注意查收。 已审\n",
                rows(open(desktop, R.id.nav_sms_log)));
    }

    @Test
    public void firstMessageOnAnEmptyListAppearsAndAMessageWithoutRecipientsIsRefused() throws Exception {
        // This account has no messages, so its first load shows the no-data view.
        final SmsLogActivity_ mine = open(login("wangwu", "ww123456"), R.id.nav_sms_created_by_me);
        assertEquals(View.VISIBLE, mine.nodata.getVisibility());
        shadowOf(mine).clickMenuItem(R.id.add_sms);
        Intent request = nextIntent(mine);
        final EditSmsActivity_ edit = Robolectric.buildActivity(EditSmsActivity_.class, request).setup().get();
        edit.content.setText("预算会议改期。");
        // With content but neither a picked recipient nor a typed number, the send is refused with
        // a toast, and the editor stays open.
        edit.findViewById(R.id.send).performClick();
        waitFor(() -> "请选择接收人或填写手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        edit.mobile.setText("13900000013");
        send(mine, request, edit);
        // The first message replaces the no-data view with a single row.
        waitFor(() -> rows(mine).equals("预算会议改期。 待审+mine\n") && mine.nodata.getVisibility() == View.GONE);
    }

    @Test
    public void aRefreshAfterTheLastPageOffersTheNextPageAgain() throws Exception {
        final SmsLogActivity_ mine = open(login(), R.id.nav_sms_created_by_me);
        // Twelve new messages on top of the four existing ones make 16.
        for (int i = 0; i < 12; i++) {
            shadowOf(mine).clickMenuItem(R.id.add_sms);
            Intent request = nextIntent(mine);
            EditSmsActivity_ edit = Robolectric.buildActivity(EditSmsActivity_.class, request).setup().get();
            edit.mobile.setText("13900000013");
            edit.content.setText("通知" + i);
            send(mine, request, edit);
            final String sent = "通知" + i;
            // Waiting for each message to head mList keeps the sends in order, so no editor is
            // built before the list has reloaded.
            waitFor(() -> sent.equals(mine.mList.get(0).getSmsContent()));
        }
        // The adapter count includes footers, so 16 here is a page of 15 messages plus the
        // load-more footer.
        waitFor(() -> mine.listView.getFooterViewsCount() == 1 && mine.listView.getAdapter().getCount() == 16);
        // Position 15 is the footer; clicking it loads the 16th message, and with no page left the
        // footer goes (16 rows, 0 footers).
        mine.listView.getAdapter().getView(15, null, mine.listView).performClick();
        waitFor(() -> mine.listView.getFooterViewsCount() == 0 && mine.listView.getAdapter().getCount() == 16);
        // A refresh starts again from the first page, so the footer must return with 15 rows plus
        // 1.
        mine.onRefresh();
        waitFor(() -> mine.listView.getFooterViewsCount() == 1 && mine.listView.getAdapter().getCount() == 16);
    }
}
