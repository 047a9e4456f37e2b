package cn.brilelix.goa.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.brilelix.goa.OaTestCase;
import cn.brilelix.goa.R;
import cn.brilelix.goa.desktop.DesktopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** D1-D9 and L1: the documents, from the drawer of the desktop against the stand-in server. */
public class DocumentsTest extends OaTestCase {

    /** The page of the pager that the drawer item shows, loaded. */
    private Fragment page(DesktopActivity desktop, int item, int tab) throws Exception {
        if (item != R.id.nav_home) desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(item));
        idleFor(50);
        ViewPager pager = (ViewPager) desktop.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter() != null);
        return page;
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    /** The row at the position, laid out. */
    private static View row(Fragment page, int position) {
        RecyclerView list = list(page);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and returns the detail it opens, loaded. */
    private DocumentBaseDetailFragment open(DesktopActivity desktop, Fragment page, int position) throws Exception {
        row(page, position).performClick();
        DocumentDetailActivity activity = next(desktop, DocumentDetailActivity.class);
        final DocumentBaseDetailFragment detail = (DocumentBaseDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> detail.data != null && detail.mActionMenu != null && detail.mActionMenu.size() > 0);
        return detail;
    }

    /** Chooses the menu item of the button code. */
    private static void menu(DocumentBaseDetailFragment detail, String code) {
        MenuItem item = detail.mActionMenu.findItem(code.hashCode());
        assertNotNull(code, item);
        detail.getActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private static String titles(DocumentBaseDetailFragment detail) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < detail.mActionMenu.size(); i++) names.append(detail.mActionMenu.getItem(i).getTitle()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void pendingListsPageToTheLastPageAndRefresh() throws Exception {
        DesktopActivity desktop = login();
        final Fragment received = page(desktop, R.id.nav_home, 0);
        assertEquals(11, list(received).getAdapter().getItemCount());
        ((CategoryListFragment) received).footer.performClick();
        waitFor(() -> list(received).getAdapter().getItemCount() == 12);
        assertTrue(((TextView) row(received, 11).findViewById(R.id.title)).getText().toString().contains("会议通知（7）"));
        ((CategoryListFragment) received).onRefresh();
        waitFor(() -> list(received).getAdapter().getItemCount() == 11);
        Fragment sent = page(desktop, R.id.nav_home, 1);
        assertEquals(4, list(sent).getAdapter().getItemCount());
        assertEquals("[拟稿] 关于调整办公时间的通知", ((TextView) row(sent, 0).findViewById(R.id.title)).getText().toString());
    }
}
