/*
 * Hosts the handled-documents screen as a two-tab pager, in the same way as the pending screen.
 * The title is set once views are bound. The pager setup creates two CategoryInquiryListFragment_
 * instances whose "id1" argument is 0 for the received tab and 1 for the sent tab, registers them
 * on the inherited adapter in that order, and attaches it.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class DocumentInquiryFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.documenthandled));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        Fragment received = new CategoryInquiryListFragment_();
        Bundle receivedArgs = new Bundle();
        receivedArgs.putInt("id1", 0);
        received.setArguments(receivedArgs);
        Fragment sent = new CategoryInquiryListFragment_();
        Bundle sentArgs = new Bundle();
        sentArgs.putInt("id1", 1);
        sent.setArguments(sentArgs);
        adapter.addFragment(received, "已办收文");
        adapter.addFragment(sent, "已办发文");
        viewPager.setAdapter(adapter);
    }
}
