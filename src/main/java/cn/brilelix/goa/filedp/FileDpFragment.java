/*
 * Fills the pager with two InboxListFragment pages that differ only in id1, and sets the activity
 * title. FileDpFragment_ calls setupViews and then init once its toolbar, tabs and pager are
 * bound.
 */
package cn.brilelix.goa.filedp;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 文件分发: two tabs of InboxListFragment, told apart by id1 (0 received, 1 sent).
 */
@EFragment(R.layout.fragment_filedp)
public class FileDpFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(R.string.nav_filedp);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        // Each page comes from a fresh builder, so id1 0 and id1 1 go into separate argument sets.
        adapter.addFragment(InboxListFragment_.builder().id1(0).build(), "收到的文件");
        adapter.addFragment(InboxListFragment_.builder().id1(1).build(), "发送的文件");
        viewPager.setAdapter(adapter);
    }
}
