/*
 * Tests the contacts screen opened from the drawer and the person selector dialog, finding views
 * by their shown text rather than by id: find walks the view tree, shows waits for a text to
 * appear, tap clicks the nearest clickable view around it, and page selects a tab and waits for
 * its fragment's view. select mimics the selector's callers by setting the static chooseUser field
 * before showing the fragment, so picks are written into that TextView, while sChoosedUserMap
 * keeps them keyed by user id as a string (user 2 under "2"). The tab order depends on crossDept:
 * with it, page 0 is the whole directory and the unit book moves to page 2; without it, page 0 is
 * the own unit and the unit book is page 1.
 */
package cn.brilelix.goa.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.OaTestCase;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** The contacts screen of the drawer, and the person selector opened as its callers do. */
public class ContactsTest extends OaTestCase {

    /** The shown TextView with this text under root, or null. */
    static TextView find(View root, String text) {
        // Depth-first, parent before children; the first match wins, and isShown skips hidden
        // views so a row off screen with the same text is not returned.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void shows(final View root, final String text) throws Exception {
        waitFor(() -> find(root, text) != null);
    }

    /** Waits until root shows the text, then taps it (or the row around it that takes the tap). */
    void tap(View root, String text) throws Exception {
        shows(root, text);
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Selects the tab and returns its page once it has a view. */
    View page(TabLayout tabs, ViewPager pager, int tab) throws Exception {
        tabs.getTabAt(tab).select();
        // Relies on getItem returning the same fragment the pager shows, since the wait is on that
        // instance's view.
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    View page(BaseNaviFragment navi, int tab) throws Exception {
        return page(navi.tabs, navi.viewpager, tab);
    }

    View page(SelectorFragment selector, int tab) throws Exception {
        return page((TabLayout) selector.getView().findViewById(R.id.tabs), (ViewPager) selector.getView().findViewById(R.id.viewpager), tab);
    }

    /** Opens the selector on the desktop as its callers do, with the field that shows the picks. */
    SelectorFragment select(DesktopActivity desktop, TextView field, boolean multi, boolean crossDept, boolean organ) throws Exception {
        // Set before show so the selector writes its picks into this field; teardown resets it to
        // null.
        SelectorPersonListFragment.chooseUser = field;
        final SelectorFragment selector = new SelectorFragment();
        selector.setIsMulti(multi);
        selector.setCrossDept(crossDept);
        selector.setIsOrgan(organ);
        selector.show(desktop.getSupportFragmentManager(), "selectors");
        // Fragment transactions commit asynchronously, so the view exists only after the main
        // looper has run.
        waitFor(() -> selector.getView() != null);
        return selector;
    }

    /** Opens the contacts item of the drawer. */
    BaseNaviFragment openContacts(final DesktopActivity desktop) throws Exception {
        // Goes through the drawer's own item listener, which swaps the content frame; the wait
        // covers that asynchronous replacement.
        desktop.navigationView.getMenu().performIdentifierAction(R.id.nav_contacts, 0);
        waitFor(() -> desktop.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ContactsFragment);
        return (BaseNaviFragment) desktop.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void treeDrillsDownAndBackAndCallsOrTexts() throws Exception {
        DesktopActivity desktop = login();
        View all = page(openContacts(desktop), 0);
        // Drills down two levels; each back-to-parent row climbs one level and is absent at the
        // top, then a number starts a tel: intent and the SMS button in a person's row starts sms:
        // with that person's mobile.
        tap(all, "驻市联络处");
        tap(all, "联络组");
        shows(all, "孙八");
        tap(all, "返回上级");
        shows(all, "联络组");
        tap(all, "返回上级");
        shows(all, "市政府");
        assertNull(find(all, "返回上级"));
        tap(all, "市政府");
        tap(all, "办公室");
        tap(all, "13800000011");
        assertEquals("tel:13800000011", shadowOf(desktop).getNextStartedActivity().getDataString());
        tap((View) find(all, "赵六").getParent(), "短信");
        assertEquals("sms:13800000014", shadowOf(desktop).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownUnitStartsAtTheUnitAndAShortNumberOffersNoCall() throws Exception {
        // Tab 1 starts at the user's own unit, so the outside top-level unit is missing; a person
        // with only a four-digit number shows neither that number nor an SMS button.
        View unit = page(openContacts(login()), 1);
        shows(unit, "秘书科");
        assertNull(find(unit, "驻市联络处"));
        tap(unit, "财务科");
        shows(unit, "13800000012");
        View row = (View) find(unit, "钱七").getParent();
        assertNull(find(row, "6688"));
        assertNull(find(row, "短信"));
    }

    @Test
    public void groupsOpenTheirMembersWithCallAndSms() throws Exception {
        DesktopActivity desktop = login();
        BaseNaviFragment contacts = openContacts(desktop);
        View personal = page(contacts, 2);
        // Only the user's own personal groups are listed; tapping one opens a member list showing
        // each member's department and unit path with callable numbers, while unit groups on tab 3
        // list organizations without SMS.
        tap(personal, "常用联系人");
        assertNull(find(personal, "李四的联系人"));
        PersonListGroupActivity members = next(desktop, PersonListGroupActivity.class);
        View list = members.getWindow().getDecorView();
        shows(list, "赵六");
        shows(list, "财务科>市政府");
        tap(list, "13800000012");
        assertEquals("tel:13800000012", shadowOf(members).getNextStartedActivity().getDataString());

        tap(page(contacts, 3), "兄弟单位");
        list = next(desktop, PersonListGroupActivity.class).getWindow().getDecorView();
        shows(list, "市财政局");
        assertNull(find(list, "短信"));
    }

    @Test
    public void groupsStopRefreshingWhenTheServerFails() throws Exception {
        BaseNaviFragment contacts = openContacts(login());
        View personal = page(contacts, 2);
        shows(personal, "常用联系人");
        // The refresh is fired with the server down, and setRefreshing(true) comes first, so the
        // wait proves the failure path turns the spinner off.
        server.stop();
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) personal.findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) contacts.viewpager.getAdapter()).getItem(2)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void selectorPicksOnEveryTabClearsAndLeavesThePicksInTheCallersField() throws Exception {
        DesktopActivity desktop = login();
        final TextView field = new TextView(desktop);
        SelectorFragment selector = select(desktop, field, true, true, false);
        assertEquals("全部通讯录", ((TabLayout) selector.getView().findViewById(R.id.tabs)).getTabAt(0).getText());
        View all = page(selector, 0);
        tap(all, "市政府");
        assertNull(find(all, "驻市联络处"));
        tap(all, "办公室");
        tap(all, "张三");
        tap(all, "赵六");
        // Picks on the tree tab are joined with bare commas, while the unit book tab rewrites the
        // field as each name followed by a comma and space, and its boxes show picks made on the
        // other tab.
        assertEquals("张三,赵六", field.getText().toString());

        final View unitBook = page(selector, 2);
        tap(unitBook, "科室负责人");
        shows(unitBook, "钱七");
        assertTrue(((CompoundButton) find(unitBook, "张三")).isChecked());
        tap(unitBook, "李四");
        assertEquals("张三, 李四, 赵六, ", field.getText().toString());
        assertEquals(2, SelectorPersonListFragment.sChoosedUserMap.get("2").getUserId());

        // Clear empties both the field and the pick map and unticks visible boxes; OK then
        // dismisses the selector, leaving only the later pick in the field.
        selector.getView().findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        assertTrue(SelectorPersonListFragment.sChoosedUserMap.isEmpty());
        waitFor(() -> !((CompoundButton) find(unitBook, "张三")).isChecked());
        tap(unitBook, "钱七");
        selector.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> !selector.isAdded());
        assertEquals("钱七, ", field.getText().toString());
    }

    @Test
    public void untickingTheLastPickEmptiesTheField() throws Exception {
        DesktopActivity desktop = login();
        TextView field = new TextView(desktop);
        View ownUnit = page(select(desktop, field, true, false, false), 0);
        tap(ownUnit, "办公室");
        tap(ownUnit, "张三");
        assertEquals("张三", field.getText().toString());
        // Tapping the only pick again removes it, leaving an empty field rather than a separator.
        tap(ownUnit, "张三");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void aGroupWithAnEmptyNameOpensItsMembers() throws Exception {
        DesktopActivity desktop = login("wangwu", "ww123456");
        final View personalBook = page(select(desktop, new TextView(desktop), true, false, false), 2);
        final RecyclerView groups = (RecyclerView) personalBook.findViewById(R.id.recyclerview);
        // This user's single group has an empty name, so the row is tapped by position instead of
        // by text; its members open within the same page.
        waitFor(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).performClick();
        shows(personalBook, "张三");
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastPick() throws Exception {
        DesktopActivity desktop = login();
        TextView field = new TextView(desktop);
        SelectorFragment selector = select(desktop, field, false, false, false);
        View ownUnit = page(selector, 0);
        tap(ownUnit, "办公室");
        tap(ownUnit, "张三");
        assertEquals("张三", field.getText().toString());
        View unitBook = page(selector, 1);
        tap(unitBook, "科室负责人");
        // In single choice a pick on another tab replaces the earlier one, so the map holds only
        // key "2".
        tap(unitBook, "李四");
        assertEquals("李四, ", field.getText().toString());
        assertEquals(Collections.singleton("2"), SelectorPersonListFragment.sChoosedUserMap.keySet());
    }

    @Test
    public void organSelectorShowsEarlierPicksWhenOpenedAgain() throws Exception {
        DesktopActivity desktop = login();
        TextView field = new TextView(desktop);
        SelectorFragment selector = select(desktop, field, true, false, true);
        // In the organ selector the unit itself is the pick.
        tap(page(selector, 0), "办公室");
        assertEquals("办公室, ", field.getText().toString());
        selector.getView().findViewById(R.id.ok).performClick();
        // A fresh selector instance shows the earlier pick ticked, so that state outlives the
        // first instance.
        final View again = page(select(desktop, field, true, false, true), 0);
        shows(again, "财务科");
        assertTrue(((CompoundButton) find(again, "办公室")).isChecked());
    }

    @Test
    public void singleChoiceOrganSelectorShowsOnlyRadiosAfterResuming() throws Exception {
        DesktopActivity desktop = login();
        View organs = page(select(desktop, new TextView(desktop), false, false, true), 0);
        shows(organs, "财务科");
        // Pausing and resuming the desktop rebuilds the page; the 200 ms idle lets that work run
        // before checking that the list view still has no adapter.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(desktop);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(desktop);
        idleFor(200);
        assertNull(((ListView) organs.findViewById(android.R.id.list)).getAdapter());
    }
}
