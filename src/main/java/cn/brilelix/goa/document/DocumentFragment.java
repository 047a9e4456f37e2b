package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Pending-documents screen: two tabs of the same list fragment, told apart only by the "id1"
 * argument.
 */
@EFragment(R.layout.include_list_viewpager)
public class DocumentFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.documenthandle));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.v("viewPager = " + viewPager);
        super.setupViewPager(viewPager);
        // 0 selects received documents and 1 sent documents, matching the tab titles added below.
        Fragment single = new CategoryListFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("id1", 0);
        single.setArguments(bundle);
        Fragment singular = new CategoryListFragment_();
        Bundle bundled = new Bundle();
        bundled.putInt("id1", 1);
        singular.setArguments(bundled);
        adapter.addFragment(single, "待办收文");
        adapter.addFragment(singular, "待办发文");
        viewPager.setAdapter(adapter);
    }
}
