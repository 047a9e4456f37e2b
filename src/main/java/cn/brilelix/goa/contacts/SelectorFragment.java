/*
 * Hosts contact-selection tabs in a ViewPager inside a full-screen dialog, set up by flags
 * assigned before the dialog is shown. setupViewPager chooses the tabs from isOrgan and
 * isCrossDept and gives each page an "id1" argument. The current tab index is saved under "pos"
 * and reselected in init. The most recently created instance is reachable through a static field
 * so that other code can read its flags. Clearing empties SelectorPersonListFragment's static map,
 * then walks the first- and second-level child fragments, clearing each page.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.ArrayList;
import java.util.List;

public class SelectorFragment extends BaseDialogFragment {

    /**
     * Updated by the page-change listener and saved under "pos". It indexes into whichever set of
     * tabs setupViewPager built.
     */
    protected int mCurrentPosition = 0;
    private static final boolean DEBUG = true;

    protected Adapter adapter;

    boolean isMulti = true;       //true:多选，false:单选
    /**
     * isContainsExternal and scope are only stored and exposed through getters in this class.
     */
    boolean isContainsExternal = false;
    int scope = 0;
    boolean isOrgan = false;     //true:只显示本单位页
    boolean isCrossDept = false; //true:额外显示全部通讯录页

    /**
     * Assigned in onCreate, so getInstance returns null until a dialog is created and afterwards
     * returns the latest one.
     */
    static SelectorFragment sInstance;

    public static SelectorFragment getInstance(){
        return sInstance;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setIsMulti(boolean b){
        isMulti = b;
    }

    public boolean isContainsExternal() {
        return isContainsExternal;
    }

    public void setIsContainsExternal(boolean b){
        isContainsExternal = b;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public boolean isOrgan(){
        return isOrgan;
    }

    public void setIsOrgan(boolean b){
        isOrgan = b;
    }

    public boolean isCrossDept(){
        return isCrossDept;
    }

    public void setCrossDept(boolean b){
        isCrossDept = b;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        CloudOALog.d( "mCurrentPosition :" + mCurrentPosition);
        // The same "pos" key is read back in both onCreate and onViewStateRestored.
        outState.putInt("pos", mCurrentPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
        }

        CloudOALog.d( "savedInstanceState = " + savedInstanceState + ", mCurrentPosition = " + mCurrentPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sInstance = this;

        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenSelectors);
        setHasOptionsMenu(true);

        CloudOALog.d( "savedInstanceState = " + savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DEBUG) CloudOALog.d( "this = " + this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (DEBUG) CloudOALog.d( "this = " + this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.v( "onCreateView" );
        View view = inflater.inflate(R.layout.include_list_selector_pager, container, false);

        init(view);
        return view;
    }

    protected void init(View view){

        CloudOALog.v( "view = " + view );

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        CloudOALog.v( "view = " + view );

        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        Button ok = (Button) view.findViewById(R.id.ok);
        Button clear = (Button) view.findViewById(R.id.clear);

        // OK only dismisses the dialog; nothing is collected here.
        ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.v( "v -> " + v);
                dismiss();
            }
        } );
        

        clear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.v( "v -> " + v);
                clearAll();
            }
        } );
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        CloudOALog.d( "tabLayout = " + tabLayout + ", mCurrentPosition = " + mCurrentPosition);
        if (tabLayout != null) {
            // setupWithViewPager builds the tabs from getPageTitle. The saved position is then
            // selected and must be below the tab count.
            tabLayout.setupWithViewPager(viewPager);

            if (tabLayout.getTabCount() >0) {
                tabLayout.getTabAt(mCurrentPosition).select();
            }
        }
        // The listener is added after the saved tab is selected, and from then on keeps
        // mCurrentPosition in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }



    protected void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
        // Organ mode builds a single SelectorGroupListFragment tab with id1 0.
        if(isOrgan()){
            SelectorGroupListFragment orgGroupFragment = new SelectorGroupListFragment();
            Bundle orgGroupFragmentBundle = new Bundle();
            orgGroupFragmentBundle.putInt("id1", 0);
            orgGroupFragment.setArguments(orgGroupFragmentBundle);
            adapter.addFragment(orgGroupFragment, "本单位");
        }else {
            //单位通讯簿
            SelectorCategoryListGroupFragment gCatagoryFragment = new SelectorCategoryListGroupFragment();
            Bundle gCatagoryBundle = new Bundle();
            gCatagoryBundle.putInt("id1", 1);
            gCatagoryFragment.setArguments(gCatagoryBundle);


            //个人通讯簿
            SelectorCategoryListGroupFragment pCatagoryFragment = new SelectorCategoryListGroupFragment();
            Bundle pCatagoryBundle = new Bundle();
            pCatagoryBundle.putInt("id1", 2);
            pCatagoryFragment.setArguments(pCatagoryBundle);

            //本单位成员
            SelectorInfiniteListFragment orgGroupFragment = new SelectorInfiniteListFragment();
            Bundle orgGroupFragmentBundle = new Bundle();
            orgGroupFragmentBundle.putInt("id1", 0);
            orgGroupFragment.setArguments(orgGroupFragmentBundle);

            // Tab order is: the optional "全部通讯录" page (id1 3) first, then "本单位" (0), "单位通讯簿" (1)
            // and "个人通讯簿" (2). With isCrossDept set, position 0 is the all-contacts page and the
            // others shift by one.
            if(isCrossDept()){
                //全部通讯录
                SelectorInfiniteListFragment crossGroupFragment = new SelectorInfiniteListFragment();
                Bundle crossGroupFragmentBundle = new Bundle();
                crossGroupFragmentBundle.putInt("id1", 3);
                crossGroupFragment.setArguments(crossGroupFragmentBundle);

                adapter.addFragment(crossGroupFragment, "全部通讯录");
            }

            adapter.addFragment(orgGroupFragment, "本单位");
            adapter.addFragment(gCatagoryFragment, "单位通讯簿");
            adapter.addFragment(pCatagoryFragment, "个人通讯簿");
        }

        viewPager.setAdapter(adapter);

        CloudOALog.v( "viewPager = " + viewPager + ", adapter = " + adapter + ", ChildFragmentManager = " + getChildFragmentManager() );
    }

    /**
     * Fragments and titles are kept in two parallel lists indexed by page position. All pages are
     * added before the adapter is set on the pager.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment  getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CloudOALog.v( "title = " + mFragmentTitles.get(position));
            return mFragmentTitles.get(position);
        }

    }

    public static void clearAllStatic(){
        // Static so it can be called without a dialog. It empties the shared map and blanks the
        // chooseUser view when that view exists.
        SelectorPersonListFragment.sChoosedUserMap.clear();

        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
        }
    }

    protected void clearAll(){
        clearAllStatic();

        // These are the pager pages the child fragment manager currently holds.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        CloudOALog.v( "fragments -> " + fragments );
        if(fragments!=null) {
            //这里获得一级Fragment
            for (Fragment f : fragments) {

                CloudOALog.v( "1st Fragment -> " + f );

                // Only SelectorInfiniteListFragment pages are cleared directly. The other pages
                // are reached through their own child fragments below.
                if (f instanceof SelectorInfiniteListFragment) {
                    ((SelectorInfiniteListFragment) f).clear();
                }

                //这里获得二级Fragment
                List<Fragment> fchildren = f.getChildFragmentManager().getFragments();

                CloudOALog.v( "2nd fragments -> " + fchildren );

                if (fchildren != null && fchildren.size() > 0) {
                    for (Fragment f2 : fchildren) {
                        CloudOALog.v( "2nd Fragment -> " + f2 );

                        if (f2 != null) {
                            ((SelectorPersonListFragment) f2).clear();
                        }
                    }
                }
            }
        }
    }

}
