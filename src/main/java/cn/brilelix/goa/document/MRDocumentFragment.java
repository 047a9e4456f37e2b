/*
 * Builds the manual-register navigation screen on the shared BaseNaviFragment pager.
 * MRDocumentFragment_ binds the toolbar, tabs and pager, then calls setupViews and init, so the
 * title is set only after the views exist.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Manual-register screen, built like DocumentFragment, with the manual-register list of received
 * documents ("id1" 0) as its one page.
 */
@EFragment(R.layout.include_list_viewpager)
public class MRDocumentFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.nav_document_manual_register));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        // The generated subclass is used because it copies id1 from these arguments into its field
        // before its onCreate runs.
        Fragment received = new MRCCategoryListFragment_();
        Bundle receivedArgs = new Bundle();
        receivedArgs.putInt("id1", 0);
        received.setArguments(receivedArgs);
        adapter.addFragment(received, "手工登记收文");
        viewPager.setAdapter(adapter);
    }
}
