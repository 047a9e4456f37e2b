/*
 * Runs the document screens end to end under Robolectric. Each test logs in to the desktop, opens
 * a pager tab from the drawer and taps a row to start the detail activity. It then presses
 * action-menu items and dialog controls, and checks the UI (menu titles, form rows, toasts) and
 * also the server's document and task maps. The helpers build on each other: page loads a tab, row
 * lays the list out so its holders exist, open waits for a loaded detail, and menu fires a button
 * by its code. Tests change server state, so later assertions in a test depend on its earlier
 * steps.
 */
package cn.brilelix.goa.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.OaTestCase;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import oaserver.Documents;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The documents, from the drawer of the desktop against the stand-in server. */
public class DocumentsTest extends OaTestCase {

    /** The page of the pager that the drawer item shows, loaded. */
    private Fragment page(DesktopActivity desktop, int item, int tab) throws Exception {
        // The home screen is already showing after login, so its item is not selected again. Any
        // other drawer item goes through the activity's navigation handler, as a tap would.
        if (item != R.id.nav_home) desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(item));
        // the new screen's pager fills on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = (ViewPager) desktop.findViewById(R.id.viewpager);
        // The tab is selected before its fragment is fetched. The page counts as loaded only once
        // it has a view and its RecyclerView has an adapter, so callers can count rows at once.
        pager.setCurrentItem(tab);
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter() != null);
        return page;
    }

    /**
     * Assumes the page already has a view. Called before page has loaded it, getView() is null and
     * this throws.
     */
    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    /** The row at the position, laid out. */
    private static View row(Fragment page, int position) {
        RecyclerView list = list(page);
        // scrollToPosition only records the target. Without the explicit measure and layout at a
        // fixed 1080x1920 size, no holders are bound, and findViewHolderForAdapterPosition would
        // return null for the row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and returns the detail it opens, loaded. */
    private DocumentBaseDetailFragment open(DesktopActivity desktop, Fragment page, int position) throws Exception {
        // The click queues a start of the detail activity; next is expected to hand back that
        // DocumentDetailActivity so its fragment can be found in fragment_container.
        row(page, position).performClick();
        DocumentDetailActivity activity = next(desktop, DocumentDetailActivity.class);
        final DocumentBaseDetailFragment detail = (DocumentBaseDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // menu taps are dropped while the requests that follow the load are out
        waitFor(() -> detail.data != null && detail.mActionMenu != null && detail.mActionMenu.size() > 0 && !detail.isLoading);
        return detail;
    }

    /** Chooses the menu item of the button code. */
    private static void menu(DocumentBaseDetailFragment detail, String code) {
        // Menu items are looked up by the String hashCode of their button code, so "step_next"
        // finds the item whose id is "step_next".hashCode(). The code doubles as the failure
        // message when no item has that id.
        MenuItem item = detail.mActionMenu.findItem(code.hashCode());
        assertNotNull(code, item);
        // Dispatching through the activity with FEATURE_OPTIONS_PANEL follows the same path as a
        // real options tap, so the activity's and the fragment's item handlers both run.
        detail.getActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /**
     * Joins the item titles in menu order with single spaces. An empty menu gives "", and three
     * items give "A B C" with no trailing space after trim.
     */
    private static String titles(DocumentBaseDetailFragment detail) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < detail.mActionMenu.size(); i++) names.append(detail.mActionMenu.getItem(i).getTitle()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void pendingListsPageToTheLastPageAndRefresh() throws Exception {
        DesktopActivity desktop = login();
        final Fragment received = page(desktop, R.id.nav_home, 0);
        // The first page of the received tab holds 11 rows. The footer loads one more page, which
        // brings the count to 12. Refresh must drop back to the first page alone, so the count
        // returns to 11.
        assertEquals(11, list(received).getAdapter().getItemCount());
        ((CategoryListFragment) received).footer.performClick();
        waitFor(() -> list(received).getAdapter().getItemCount() == 12);
        assertTrue(((TextView) row(received, 11).findViewById(R.id.title)).getText().toString().contains("会议通知（7）"));
        desktop.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> list(received).getAdapter().getItemCount() == 11);
        // The sent tab (index 1) loads on its own, with 4 rows, whose first title carries the
        // draft step in brackets.
        Fragment sent = page(desktop, R.id.nav_home, 1);
        assertEquals(4, list(sent).getAdapter().getItemCount());
        assertEquals("[拟稿] 关于调整办公时间的通知", ((TextView) row(sent, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
        DesktopActivity desktop = login();
        final Fragment received = page(desktop, R.id.nav_home, 0);
        String first = title(received, 0);
        // The adapter object is kept so the wait below can tell, by identity, when refresh has
        // installed a new one.
        final Object shown = list(received).getAdapter();
        ((CategoryListFragment) received).footer.performClick();
        desktop.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> list(received).getAdapter() != shown);
        // The extra 300 ms lets any late next-page reply arrive. The list must still hold only the
        // first page's 11 rows, with the same first title, so a late page neither appends to nor
        // replaces the refreshed list.
        idleFor(300);
        assertEquals(11, list(received).getAdapter().getItemCount());
        assertEquals(first, title(received, 0));
    }

    /** The texts of the views in the form row of the label. */
    private static String form(DocumentBaseDetailFragment detail, String label) {
        // Walks the adapter's holders by index up to getCount and matches the label text exactly.
        // Each child of the row's multiedit becomes SimpleName, then "#tag" when tagged, then
        // ":text" for any TextView (EditText and Button included), ending in "|". Example:
        // "EditText#ldps:|Button:…|" is an empty editor tagged ldps followed by a button. Null
        // means no row has the label; "" means the row exists but has no children.
        for (int i = 0; i < detail.documentDetailAdapter.getCount(); i++) {
            DocumentDealDetailAdapter.ViewHolder holder = detail.documentDetailAdapter.getViewHolders().get(i);
            if (!label.equals(holder.label.getText().toString())) continue;
            StringBuilder texts = new StringBuilder();
            for (int k = 0; k < holder.multiedit.getChildCount(); k++) {
                View child = holder.multiedit.getChildAt(k);
                texts.append(child.getClass().getSimpleName()).append(child.getTag() != null ? "#" + child.getTag() : "");
                if (child instanceof TextView) texts.append(":").append(((TextView) child).getText());
                texts.append("|");
            }
            return texts.toString();
        }
        return null;
    }

    /** The opened download: the intent of the file and the file's text. */
    private String opened(Activity activity, String path) throws Exception {
        // The next started intent must be a view intent. The file is then found by the name the
        // app gives downloads: "documentNo", then the hashCode of FILE_SERVER + "/" + path, then
        // the extension from the last dot. For "doc/anquan.doc" that is documentNo<hash>.doc in
        // the public Downloads folder. The path must contain a dot, and the file is read as UTF-8.
        assertEquals(Intent.ACTION_VIEW, nextIntent(activity).getAction());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "documentNo" + (Global.FILE_SERVER + "/" + path).hashCode() + path.substring(path.lastIndexOf('.')));
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void detailShowsFormMenuBodyAttachmentsAndCrossUnitHistory() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 0);
        assertEquals("关于做好年底安全生产工作的通知", detail.getActivity().getTitle());
        // The exact button order matters, since titles compares the whole joined string.
        assertEquals("办理 退回 办结 查看正文 编辑正文 批注正文 查看附件 办理过程", titles(detail));
        assertEquals("TextView:办公室|TextView:财务科|", form(detail, "主送单位"));
        assertEquals("TextView:急件|", form(detail, "紧急程度"));
        // The opinion row holds an icon, the opinion text and a signer line, so only its start is
        // compared.
        assertTrue(form(detail, "拟办意见").startsWith("ImageView|TextView:请领导批示|TextView:张三 20"));
        // The sign row is editable here: an empty EditText tagged ldps followed by the handwriting
        // button.
        assertEquals("EditText#ldps:|Button:手写签批|", form(detail, "领导批示"));

        menu(detail, "view_doc");
        assertEquals("正文：关于做好年底安全生产工作的通知", opened(detail.getActivity(), "doc/anquan.doc"));
        Dialog attachments = dialogAfter(() -> menu(detail, "view_attachment"));
        ListView files = (ListView) attachments.findViewById(R.id.list);
        assertEquals(2, files.getAdapter().getCount());
        // getView builds a fresh row for the second attachment. Clicking it relies on the adapter
        // wiring the listener inside getView.
        files.getAdapter().getView(1, null, files).performClick();
        assertEquals("附件：安全须知.pdf", opened(detail.getActivity(), "doc/xuzhi.pdf"));
    }

    @Test
    public void formRowsAndButtonsShowWhenTheFormArrivesBeforeTheMenu() throws Exception {
        DesktopActivity desktop = login();
        row(page(desktop, R.id.nav_home, 0), 0).performClick();
        // the window is not shown yet, so the menu is not made before the form's reply
        ActivityController<DocumentDetailActivity> controller = Robolectric.buildActivity(DocumentDetailActivity.class, nextIntent(desktop)).create().start();
        final DocumentBaseDetailFragment detail = (DocumentBaseDetailFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only the form data is awaited here. The null menu proves the reply landed before
        // onCreateOptionsMenu ran.
        waitFor(() -> detail.data != null);
        assertEquals(null, detail.mActionMenu);
        // Resuming and showing the window builds the menu late. The buttons and the urgency row
        // must still appear, so the early reply was kept and applied afterwards.
        controller.resume().visible();
        assertEquals("办理 退回 办结 查看正文 编辑正文 批注正文 查看附件 办理过程", titles(detail));
        assertEquals("TextView:急件|", form(detail, "紧急程度"));
    }

    /** The form widget tagged with the element's name. */
    private static View widget(DocumentBaseDetailFragment detail, String name) {
        // Returns the first view in any row's multiedit whose tag equals the element name. Throws
        // AssertionError naming it when none has it.
        for (int i = 0; i < detail.documentDetailAdapter.getCount(); i++) {
            View view = detail.documentDetailAdapter.getViewHolders().get(i).multiedit.findViewWithTag(name);
            if (view != null) return view;
        }
        throw new AssertionError(name);
    }

    /** Taps the child of the dialog's group that shows the text. */
    private static void tap(Dialog dialog, int group, String text) {
        tap((ViewGroup) dialog.findViewById(group), text);
    }

    private static void tap(ViewGroup parent, String text) {
        // Every child is cast to TextView, so the group must hold only text views. The first child
        // with exactly the text is clicked; when none matches, AssertionError carries the text.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (text.equals(((TextView) parent.getChildAt(i)).getText().toString())) {
                parent.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Assumes the dialog is a support AlertDialog and presses its positive button.
     */
    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String title(Fragment page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.title)).getText().toString();
    }

    /** The person's open tasks, as "recordId@step". */
    private String tasksOf(int personId) {
        // Collects tasks that are open, not waiting and assigned to the person, in the iteration
        // order of the server's task map. Waiting tasks, such as the later holders of a serial
        // step, are left out. Example result: "13@fw_hg 15@fw_ff" for two tasks.
        StringBuilder open = new StringBuilder();
        for (Documents.Task task : server.documents.tasks.values()) {
            if (task.open && !task.waiting && task.assignee == personId) open.append(task.recordId).append('@').append(task.activity).append(' ');
        }
        return open.toString().trim();
    }

    @Test
    public void claimChangesTheButtonsAndReadTaskLeavesTheList() throws Exception {
        DesktopActivity desktop = login();
        final Fragment received = page(desktop, R.id.nav_home, 0);
        final DocumentBaseDetailFragment detail = open(desktop, received, 1);
        // Row 1 is not yet claimed, so only the claim button and the view buttons show.
        assertEquals("签收 查看正文 编辑正文 批注正文 查看附件 办理过程", titles(detail));
        menu(detail, "claim");
        // Claiming rebuilds the menu; the wait is for the handle button to lead the list.
        waitFor(() -> titles(detail).startsWith("办理 "));
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("办理 退回 办理完毕 查看正文 编辑正文 批注正文 查看附件 办理过程", titles(detail));
        // After the claim, the opinion row turns into an empty editor tagged nbyj.
        assertEquals("EditText#nbyj:|Button:手写签批|", form(detail, "拟办意见"));

        // Row 2 is a read-only notice whose single action is marking it read, which closes the
        // detail.
        final DocumentBaseDetailFragment read = open(desktop, received, 2);
        assertEquals("已阅 查看正文 编辑正文 批注正文 查看附件 办理过程", titles(read));
        menu(read, "has_read");
        waitFor(() -> read.getActivity().isFinishing());
        assertEquals("阅件成功", ShadowToast.getTextOfLatestToast());
        ((CategoryListFragment) received).onRefresh();
        waitFor(() -> title(received, 2).contains("关于开展消防检查的通知"));
    }

    @Test
    public void nextStepDialogSendsTheDocumentToTheChosenPerson() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 0);
        // With the sign field empty, the first step_next fails validation and shows a toast
        // instead of the dialog.
        menu(detail, "step_next");
        waitFor(() -> "领导批示不合法".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) widget(detail, "ldps")).setText("请李四阅知");
        Dialog dialog = dialogAfter(() -> menu(detail, "step_next"));
        assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.next_steps_radio_group)).getChildCount());
        // Picking the read step hides the approval options and the limit date, since that step
        // needs neither.
        tap(dialog, R.id.next_steps_radio_group, "阅知");
        assertEquals(View.GONE, dialog.findViewById(R.id.group1_approve_options).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.group3_limit_date).getVisibility());
        // These are radio buttons, so the second tap replaces the first. Only person 12 gets the
        // task, and person 13 gets none.
        tap(dialog, R.id.users_radio_group, "王五");
        tap(dialog, R.id.users_radio_group, "李四");
        dialog.findViewById(R.id.sendSms).performClick();
        ok(dialog);
        waitFor(() -> detail.getActivity().isFinishing());
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1@sw_yz", tasksOf(12));
        assertEquals("", tasksOf(13));
        // The lookup takes task ids to run consecutively from 100, so the newest task is size +
        // 99; with 5 tasks that is id 104.
        assertTrue(server.documents.tasks.get(server.documents.tasks.size() + 99).smsRemind);
        // The text typed into ldps is stored as the first comment under that element of document
        // 1.
        assertEquals("请李四阅知", server.documents.docs.get(1).comments.get("ldps").get(0).get("content"));
    }

    @Test
    public void registrationFillsTheNextNumberChecksTheDateAndSendsToTheOneNextStep() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 3);
        // Row 3 is a registration step. Its number row combines a type spinner, a year spinner and
        // a number editor, and its urgency is an editable radio group.
        assertTrue(form(detail, "收文编号").startsWith("Spinner#docTypeId|Spinner#recYear|EditText#docNo:"));
        assertEquals("RadioGroup#urgency|", form(detail, "紧急程度"));
        ((Spinner) widget(detail, "docTypeId")).setSelection(1, false);
        waitFor(() -> "6".equals(((TextView) widget(detail, "docNo")).getText().toString()));
        menu(detail, "step_next");
        waitFor(() -> "收文日期不合法".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) widget(detail, "receiveDate")).setText("2026-12-17");
        Dialog dialog = dialogAfter(() -> menu(detail, "step_next"));
        // Only one next step is offered, so no step is tapped before the person is chosen.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.next_steps_radio_group)).getChildCount());
        tap(dialog, R.id.users_radio_group, "张三");
        ok(dialog);
        waitFor(() -> detail.getActivity().isFinishing());
        // contains is used because person 11 may hold other open tasks.
        assertTrue(tasksOf(11).contains("4@sw_nb"));
        // The number and date entered on the form reach the server's values for document 4.
        assertEquals("6", server.documents.docs.get(4).values.get("docNo"));
        assertEquals("2026-12-17", server.documents.docs.get(4).values.get("receiveDate"));
    }

    @Test
    public void numberRowWithAnEmptySelectAndAnUncheckedRadioGetsTheNumberAndIsNotValid() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 3);
        // the number row as a form may also send it: a select with no options, a radio with none checked
        DocumentDealDetailAdapter.ViewHolder row = new DocumentDealDetailAdapter.ViewHolder((View) widget(detail, "docNo").getParent());
        // org.json accepts these unquoted keys and single-quoted values. The select has an empty
        // data array; the radio has one option, and none is checked.
        detail.documentDetailAdapter.parseEditItem(new JSONObject("{attribute:{name:'docNoSub',type:'select'},data:[]}"), row);
        detail.documentDetailAdapter.parseEditItem(new JSONObject("{attribute:{name:'docNoKind',type:'radio'},data:[{text:'正式',value:'1'}]}"), row);
        ((Spinner) widget(detail, "docTypeId")).setSelection(1, false);
        waitFor(() -> "6".equals(((TextView) widget(detail, "docNo")).getText().toString()));
        menu(detail, "step_next");
        // Even after the number arrives, the row must be rejected as a whole, since its added
        // select and radio carry no value.
        waitFor(() -> "收文编号不合法".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void defaultHandlerRouteAfterTheSendNumberAndAutoToOwner() throws Exception {
        DesktopActivity desktop = login();
        Fragment sent = page(desktop, R.id.nav_home, 1);
        final DocumentBaseDetailFragment draft = open(desktop, sent, 0);
        // The draft has no send number yet, so step_next is refused with a toast.
        menu(draft, "step_next");
        waitFor(() -> "发文字号不合法".equals(ShadowToast.getTextOfLatestToast()));
        ((Spinner) widget(draft, "organGenerationWordId")).setSelection(1, false);
        waitFor(() -> "8".equals(((TextView) widget(draft, "docNum")).getText().toString()));
        // With the number filled, step_next opens no dialog: the step's default handler takes the
        // document, and a toast names that handler and the step.
        menu(draft, "step_next");
        waitFor(() -> draft.getActivity().isFinishing());
        assertTrue(ShadowToast.showedToast("提交给 李四 进行 核稿"));
        assertEquals("13@fw_hg", tasksOf(12));
        // The server composes the send number from the chosen word, the year and the fetched 8.
        assertEquals("市政办〔2026〕8号", server.documents.docs.get(13).meta.get("sendDocNum"));

        // Sent row 2 finishes with no dialog, and a new fw_ff task goes to person 12, alongside
        // the earlier review task.
        final DocumentBaseDetailFragment proof = open(desktop, sent, 2);
        menu(proof, "step_next");
        waitFor(() -> proof.getActivity().isFinishing());
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13@fw_hg 15@fw_ff", tasksOf(12));
    }

    @Test
    public void serialStepWithLimitDateAndAgentThenAnEndStepCompletes() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment sign = open(desktop, page(desktop, R.id.nav_home, 1), 1);
        ((TextView) widget(sign, "qfyj")).setText("同意印发");
        Dialog dialog = dialogAfter(() -> menu(sign, "step_next"));
        tap(dialog, R.id.next_steps_radio_group, "校对");
        // Parallel approval is preselected. Clicking serial makes the two chosen people take the
        // step one after the other.
        assertTrue(((RadioButton) dialog.findViewById(R.id.parallel_approve)).isChecked());
        dialog.findViewById(R.id.serial_approve).performClick();
        // For this step both taps count, and each chosen person gets a task, unlike the read step
        // above.
        tap(dialog, R.id.users_radio_group, "李四");
        tap(dialog, R.id.users_radio_group, "王五");
        ((TextView) dialog.findViewById(R.id.date)).setText("2026-12-31");
        dialog.findViewById(R.id.canAgent).performClick();
        ok(dialog);
        waitFor(() -> sign.getActivity().isFinishing());
        String serial = "";
        for (Documents.Task task : server.documents.tasks.values()) {
            // Builds "assignee[ waits] limitDate;" for each fw_jd task of record 14. Both orders
            // are accepted because the map decides which task comes first.
            if (task.recordId == 14 && task.activity.equals("fw_jd")) serial += task.assignee + (task.waiting ? " waits " : " ") + task.limitDate + ";";
        }
        // serial: one of the two has the task now, the other after them
        assertTrue(serial, serial.equals("12 2026-12-31;13 waits 2026-12-31;") || serial.equals("13 2026-12-31;12 waits 2026-12-31;"));

        // Home row 0 is now record 1 at the leader's step, whose end step closes the whole
        // process.
        final DocumentBaseDetailFragment end = open(desktop, page(desktop, R.id.nav_home, 0), 0);
        ((TextView) widget(end, "ldps")).setText("已阅，办结");
        dialog = dialogAfter(() -> menu(end, "step_next"));
        tap(dialog, R.id.next_steps_radio_group, "办结");
        // The end step hides the handler area, since nobody receives the document after it.
        assertEquals(View.GONE, dialog.findViewById(R.id.group2_handle_persons).getVisibility());
        ok(dialog);
        waitFor(() -> end.getActivity().isFinishing());
        assertEquals("办结成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.documents.docs.get(1).done);
    }

    @Test
    public void dialogChoiceWinsOverADefaultHandlerWithoutNextStep() throws Exception {
        DesktopActivity desktop = login();
        // Row 5 has a default handler, but a step chosen in the dialog must still win: the task
        // goes to person 13 at the read step.
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 5);
        ((TextView) widget(detail, "nbyj")).setText("请王五阅知");
        Dialog dialog = dialogAfter(() -> menu(detail, "step_next"));
        tap(dialog, R.id.next_steps_radio_group, "阅知");
        tap(dialog, R.id.users_radio_group, "王五");
        ok(dialog);
        waitFor(() -> detail.getActivity().isFinishing());
        assertEquals("6@sw_yz", tasksOf(13));
    }

    /** The last log row of the document, as "step person descr". */
    private String lastLog(int recordId) {
        // The log must be non-empty, since size() - 1 is read. Each part comes from the row's map
        // and becomes "null" when absent.
        List<Map<String, Object>> log = server.documents.docs.get(recordId).log;
        Map<String, Object> row = log.get(log.size() - 1);
        return row.get("activityName") + " " + row.get("assigneeName") + " " + row.get("descr");
    }

    @Test
    public void fallBackToThePreviousStepOrAChosenEarlierStepWithAReason() throws Exception {
        DesktopActivity desktop = login();
        Fragment sent = page(desktop, R.id.nav_home, 1);
        final DocumentBaseDetailFragment check = open(desktop, sent, 3);
        Dialog dialog = dialogAfter(() -> menu(check, "fall_back"));
        // The history list is hidden, so this step can only return to the previous one.
        assertEquals(View.GONE, dialog.findViewById(R.id.historySteps).getVisibility());
        // OK with no reason shows a toast and leaves the dialog open, which lets the same dialog
        // be used again below.
        ok(dialog);
        assertEquals("退回原因不能为空", ShadowToast.getTextOfLatestToast());
        StringBuilder longReason = new StringBuilder();
        // 101 characters, one over the 100 the toast allows.
        for (int i = 0; i < 101; i++) longReason.append('长');
        ((TextView) dialog.findViewById(R.id.reason)).setText(longReason);
        ok(dialog);
        assertEquals("退回原因不能超过100字", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.reason)).setText("请补充依据");
        ok(dialog);
        waitFor(() -> check.getActivity().isFinishing());
        // The fall back returns record 16 to the draft step for person 12 and logs the step, the
        // person and the reason.
        assertEquals("16@fw_ng", tasksOf(12));
        assertEquals("核稿 张三 退回：请补充依据", lastLog(16));

        final DocumentBaseDetailFragment sign = open(desktop, sent, 1);
        dialog = dialogAfter(() -> menu(sign, "fall_back"));
        // Here the history list is shown, and an earlier step with its performer can be picked by
        // its label.
        tap(dialog, R.id.historySteps, "拟稿（李四）");
        ((TextView) dialog.findViewById(R.id.reason)).setText("格式不对");
        ok(dialog);
        waitFor(() -> sign.getActivity().isFinishing());
        assertEquals("16@fw_ng 14@fw_ng", tasksOf(12));
    }

    @Test
    public void fallBackNotAllowedOrNotSetIsShown() throws Exception {
        DesktopActivity desktop = login();
        Fragment received = page(desktop, R.id.nav_home, 0);
        DocumentBaseDetailFragment registration = open(desktop, received, 3);
        // The registration step forbids falling back, and the undertaking step has no fall-back
        // type; each case only shows its toast.
        menu(registration, "fall_back");
        waitFor(() -> "当前活动不允许退回".equals(ShadowToast.getTextOfLatestToast()));
        DocumentBaseDetailFragment undertaking = open(desktop, received, 4);
        menu(undertaking, "fall_back");
        waitFor(() -> "当前活动未设置回退类型".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishOwnTaskAndCompleteTheProcess() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment undertaking = open(desktop, page(desktop, R.id.nav_home, 0), 4);
        // finish closes only this user's task; the process stays open.
        menu(undertaking, "finish");
        waitFor(() -> undertaking.getActivity().isFinishing());
        assertEquals("办理完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("承办 张三 办理完毕", lastLog(5));
        // The leading space makes " 5@" match record 5 only at the start of a token, so a task
        // such as 15@… cannot satisfy it.
        assertTrue(!server.documents.docs.get(5).done && !(" " + tasksOf(11)).contains(" 5@"));

        final DocumentBaseDetailFragment sign = open(desktop, page(desktop, R.id.nav_home, 1), 1);
        ((TextView) widget(sign, "qfyj")).setText("同意");
        // complete ends the whole process at once, and the sign opinion becomes the description of
        // its log row.
        menu(sign, "complete");
        waitFor(() -> sign.getActivity().isFinishing());
        assertEquals("办结成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.documents.docs.get(14).done);
        assertEquals("签发 张三 同意", lastLog(14));
    }

    @Test
    public void handledListsOpenTheReadOnlyDetailWithTheHistoryList() throws Exception {
        DesktopActivity desktop = login();
        Fragment received = page(desktop, R.id.nav_document_handled, 0);
        assertEquals(1, list(received).getAdapter().getItemCount());
        assertEquals("[领导批示] 关于做好年底安全生产工作的通知", title(received, 0));
        DocumentBaseDetailFragment detail = open(desktop, received, 0);
        // Handled documents open the read-only inquiry fragment, so only view buttons appear and
        // the sign row is empty.
        assertTrue(detail instanceof DocumentInQuiryDetailFragment_);
        assertEquals("查看正文 查看附件 办理过程", titles(detail));
        assertEquals("TextView:急件|", form(detail, "紧急程度"));
        assertEquals("", form(detail, "领导批示"));

        final DocumentBaseDetailFragment sent = open(desktop, page(desktop, R.id.nav_document_handled, 1), 0);
        assertEquals("关于举办培训班的通知", sent.getActivity().getTitle());
        Dialog history = dialogAfter(() -> menu(sent, "view_processHistLog"));
        ListView rows = (ListView) history.findViewById(R.id.list);
        assertEquals(3, rows.getAdapter().getCount());
        // Rows render as "[step]person", built by getView for the second history entry.
        assertEquals("[核稿]张三", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.activityName)).getText().toString());
        // The home button finishes the detail activity.
        sent.getActivity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(sent.getActivity().isFinishing());
    }

    @Test
    public void manualRegisterListOpensTheReadOnlyDetailWithTheCrossUnitHistory() throws Exception {
        DesktopActivity desktop = login();
        Fragment registered = page(desktop, R.id.nav_document_manual_register, 0);
        assertEquals(1, list(registered).getAdapter().getItemCount());
        final DocumentBaseDetailFragment detail = open(desktop, registered, 0);
        assertEquals("查看正文 查看附件 办理过程", titles(detail));
        Dialog history = dialogAfter(() -> menu(detail, "view_processHistLog"));
        // Manual registrations group their history by unit in an expandable list: two units, the
        // first titled with its unit name, and child 0 of group 1 a "[step]person" row.
        ExpandableListView units = (ExpandableListView) history.findViewById(R.id.list);
        assertEquals(2, units.getExpandableListAdapter().getGroupCount());
        assertEquals("市财政局", ((TextView) units.getExpandableListAdapter().getGroupView(0, true, null, units)).getText().toString());
        assertEquals("[拟办]张三", ((TextView) units.getExpandableListAdapter().getChildView(1, 0, true, null, units)
                .findViewById(R.id.activityName)).getText().toString());
    }

    @Test
    public void editingTheBodyAndHandwrittenSigningEndAtTheLicenceRefusal() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment detail = open(desktop, page(desktop, R.id.nav_home, 0), 0);
        // Toasts are cleared so the waits below see only the toast caused by the next action.
        ShadowToast.reset();
        menu(detail, "edit_doc");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Editing the body ends in a licence-refusal toast that starts with the expected prefix.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("产品"));
        menu(detail, "comment_doc");
        // Commenting on the body must start no activity, even after 300 ms of idling.
        idleFor(300);
        assertTrue(shadowOf(detail.getActivity()).getNextStartedActivity() == null);
        ShadowToast.reset();
        ViewGroup signRow = (ViewGroup) widget(detail, "ldps").getParent();
        // The handwriting button sits in the same row as the ldps editor, and it reports that
        // signing is not authorised.
        tap(signRow, "手写签批");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("手写签批未授权"));
        // the signing's cache is in the app's own files, not on shared storage
        assertTrue(new File(app.getFilesDir(), "iAppRevision_V4").isDirectory());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "iAppRevision_V4").exists());
    }

    /** The shown view under root with the text, or the row around it that takes the tap. */
    private static View shown(View root, String text) {
        // isShown needs the view and all its ancestors to be visible, so matching text in hidden
        // parts is skipped. From the match it climbs to the first clickable ancestor, so some
        // ancestor must be clickable.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            while (!root.isClickable()) root = (View) root.getParent();
            return root;
        }
        // Depth-first over children: the first match in child order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the person selector from the next-steps dialog and picks the names in turn. */
    private void pick(DocumentBaseDetailFragment detail, Dialog dialog, String... names) throws Exception {
        // Tapping the users area adds the selector as a child fragment of the detail, tagged
        // "selectors".
        dialog.findViewById(R.id.users_area).performClick();
        waitFor(() -> detail.getChildFragmentManager().findFragmentByTag("selectors") != null);
        final SelectorFragment selector = (SelectorFragment)
                detail.getChildFragmentManager().findFragmentByTag("selectors");
        waitFor(() -> selector.getView() != null);
        for (final String name : names) {
            // Each pick may load the next level (unit, then department, then person), so every
            // name is awaited before it is clicked.
            waitFor(() -> shown(selector.getView(), name) != null);
            shown(selector.getView(), name).performClick();
        }
        selector.getView().findViewById(R.id.ok).performClick();
        // OK removes the selector; waiting until it is no longer added ensures its choice has been
        // written back to the dialog.
        waitFor(() -> !selector.isAdded());
    }

    @Test
    public void selectorPicksForCrossDepartmentAndDepartmentSteps() throws Exception {
        DesktopActivity desktop = login();
        final DocumentBaseDetailFragment sign = open(desktop, page(desktop, R.id.nav_home, 1), 1);
        ((TextView) widget(sign, "qfyj")).setText("请会签");
        Dialog dialog = dialogAfter(() -> menu(sign, "step_next"));
        tap(dialog, R.id.next_steps_radio_group, "会签");
        // The countersign step uses the users area instead of the radio list.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.users_area).getVisibility());
        pick(sign, dialog, "市财政局", "综合科", "王五");
        // Only the final person shows as the choice, not the unit or department picked on the way.
        assertEquals("王五", ((TextView) dialog.findViewById(R.id.users_area)).getText().toString());
        ok(dialog);
        waitFor(() -> sign.getActivity().isFinishing());
        assertEquals("14@fw_hq", tasksOf(13));

        final DocumentBaseDetailFragment lead = open(desktop, page(desktop, R.id.nav_home, 0), 0);
        ((TextView) widget(lead, "ldps")).setText("请财务科承办");
        dialog = dialogAfter(() -> menu(lead, "step_next"));
        tap(dialog, R.id.next_steps_radio_group, "承办");
        // The department step ends at the department itself, and its task goes to person 12 at the
        // undertaking step.
        pick(lead, dialog, "财务科");
        ok(dialog);
        waitFor(() -> lead.getActivity().isFinishing());
        assertEquals("1@sw_cb", tasksOf(12));
    }
}
