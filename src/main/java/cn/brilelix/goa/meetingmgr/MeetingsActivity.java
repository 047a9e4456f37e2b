/*
 * Sets the screen title from the titleResId extra, then fills a pager with two
 * MeetingsListFragment pages. The tab pair depends on whether the screen is the auditing one. Each
 * page is built from both the screen's title id and its own tab title id, and the TabLayout reads
 * the tab labels from the pager adapter.
 */
package cn.brilelix.goa.meetingmgr;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 会议 / 会议审核: two tabs of MeetingsListFragment. titleResId (meeting_user or meeting_auditing)
 * picks the list, and each tab passes its own title to its fragment.
 */
@EActivity(R.layout.activity_container)
public class MeetingsActivity extends MeetingBaseActivity {

    @Extra
    int titleResId;

    @AfterViews
    void init() {
        setTitle(titleResId);
        // meeting_auditing gives the to-approve and audited tabs; any other value, meeting_user
        // included, gives the to-attend and attended tabs.
        final int[] tabTitles = titleResId == R.string.meeting_auditing
                ? new int[]{R.string.needApproveOrAudit, R.string.meeting_audited}
                : new int[]{R.string.needAttend, R.string.meeting_attended};
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page at position 0 gets the first tab title and the page at position 1 the
                // second, the same order getPageTitle uses for the labels.
                return MeetingsListFragment_.builder().titleResId(titleResId).tabTitleResId(tabTitles[position]).build();
            }

            @Override
            public int getCount() {
                // The page count follows the array, so both branches give two pages.
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabTitles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
    }
}
