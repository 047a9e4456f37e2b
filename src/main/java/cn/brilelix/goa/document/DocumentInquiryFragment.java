package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Handled-documents screen, built like DocumentFragment but with the inquiry list fragment; "id1"
 * 0 is received, 1 is sent.
 */
@EFragment(R.layout.include_list_viewpager)
public class DocumentInquiryFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.documenthandled));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        // The generated underscore subclass is created so AndroidAnnotations can inject its views
        // and fragment arguments.
        Fragment single = new CategoryInquiryListFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("id1", 0);
        single.setArguments(bundle);
        Fragment singular = new CategoryInquiryListFragment_();
        Bundle bundled = new Bundle();
        bundled.putInt("id1", 1);
        singular.setArguments(bundled);
        adapter.addFragment(single, "已办收文");
        adapter.addFragment(singular, "已办发文");
        viewPager.setAdapter(adapter);
    }
}
