/*
 * A base fragment for a screen with a toolbar, optional tabs and a view pager of child fragments.
 * Once views are injected, setupViews makes the toolbar the activity's action bar with a drawer
 * icon, calls setupViewPager and wires tabs to the pager. setupViewPager only creates an empty
 * Adapter on the child fragment manager, and pages reach it through Adapter.addFragment.
 * mCurrentPosition follows the selected page, survives recreation under the key "pos", picks the
 * tab to select on setup, and decides which page receives the refresh menu action.
 */
package cn.brilelix.goa.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BaseNaviFragment extends Fragment {

    /**
     * AndroidAnnotations binds these by view ID matching the field name. A layout without tabs or
     * a pager leaves that field null, which setupViews checks for.
     */
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TabLayout tabs;
    @ViewById
    public ViewPager viewpager;
    protected Adapter adapter;

    private static final boolean DEBUG = false;

    /**
     * Index of the selected page. It starts at 0 and is changed only by onPageSelected or by
     * restored state.
     */
    protected int mCurrentPosition = 0;//当前选中的page的pos

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same "pos" key is read back in both onCreate and onViewStateRestored.
        outState.putInt("pos", mCurrentPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onCreate reads the key before views exist and this reads it again after. Passing the
        // current value as the default keeps it when the key is absent.
        if (savedInstanceState != null)
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, and the refresh item
        // never appears.
        setHasOptionsMenu(true);
        if (savedInstanceState != null)
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_navi_pop, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CloudOALog.v("title" + item.getTitle());
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh goes only to the visible page, and only if that page implements
                // OnRefreshListener. Otherwise the menu item is still consumed. adapter is
                // assigned only in setupViewPager, so a screen without pages has nothing to refresh.
                if (adapter != null && adapter.getItem(mCurrentPosition) instanceof SwipeRefreshLayout.OnRefreshListener)
                    ((SwipeRefreshLayout.OnRefreshListener) adapter.getItem(mCurrentPosition)).onRefresh();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @AfterViews
    protected void setupViews() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Page tracking is added only when the layout has a pager.
        if (viewpager != null) {
            setupViewPager(viewpager);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every swipe or tab tap updates the position that refresh and saved state
                    // use.
                    mCurrentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }
        CloudOALog.d("tabLayout = " + tabs + ", mCurrentPosition = " + mCurrentPosition);
        if (tabs != null) {
            // With more than three pages the tabs scroll. For example, 4 pages give scrollable
            // tabs, while 3 share the width as fixed tabs.
            if (viewpager.getAdapter().getCount() > 3) {
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabs.setTabMode(TabLayout.MODE_FIXED);
            }
            tabs.setupWithViewPager(viewpager);
            // Reselects the restored page, e.g. pos 2 after rotation. The position must be below
            // the tab count.
            tabs.getTabAt(mCurrentPosition).select();
        }
    }

    /**
     * Each call replaces adapter with a new, empty one. Using the child fragment manager nests the
     * page fragments inside this fragment.
     */
    protected void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
        CloudOALog.v("viewPager = " + viewPager + ", adapter = " + adapter + ", ChildFragmentManager = " + getChildFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps two parallel lists in which index i of each describes page i. addFragment appends to
     * both, so they always have the same length.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * A screen made again, e.g. after rotation, shows the pages that the fragment manager
         * restored, not the ones added here; the list takes the shown page, so refresh reaches it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CloudOALog.v("title = " + mFragmentTitles.get(position));
            return mFragmentTitles.get(position);
        }
    }
}
