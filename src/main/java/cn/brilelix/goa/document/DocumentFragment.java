/*
 * Hosts the pending-documents screen as a two-tab pager. After views are bound it sets the
 * activity title. When the base class asks for the pager setup, it builds two
 * CategoryListFragment_ instances that differ only in the "id1" argument (0 for received, 1 for
 * sent), adds them to the inherited adapter as tabs in that order, and attaches the adapter.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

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
        Fragment received = new CategoryListFragment_();
        Bundle receivedArgs = new Bundle();
        receivedArgs.putInt("id1", 0);
        received.setArguments(receivedArgs);
        Fragment sent = new CategoryListFragment_();
        Bundle sentArgs = new Bundle();
        sentArgs.putInt("id1", 1);
        sent.setArguments(sentArgs);
        adapter.addFragment(received, "待办收文");
        adapter.addFragment(sent, "待办发文");
        viewPager.setAdapter(adapter);
    }
}
