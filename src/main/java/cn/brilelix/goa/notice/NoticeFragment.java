package cn.brilelix.goa.notice;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 通知公告: the notice categories with their unread counts, as the one page of the pager.
 */
@EFragment(R.layout.fragment_notice)
public class NoticeFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(R.string.nav_notice);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        adapter.addFragment(CategoryListFragment_.builder().build(), getString(R.string.nav_notice));
        viewPager.setAdapter(adapter);
    }
}
