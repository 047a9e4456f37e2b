package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 通讯录: the organisation tree (all, own unit) and the address-book groups (personal, unit).
 */
@EFragment(R.layout.fragment_contacts)
public class ContactsFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.nav_contacts));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        // CategoryListFragment: id1 0 starts at the root, 1 at the user's own unit.
        // CategoryListGroupFragment: id1 2 lists the unit's groups, any other value the personal ones.
        adapter.addFragment(page(new CategoryListFragment(), 0), getString(R.string.contacts_all));
        adapter.addFragment(page(new CategoryListFragment(), 1), getString(R.string.contacts_own_unit));
        adapter.addFragment(page(new CategoryListGroupFragment(), 1), getString(R.string.contacts_personal_groups));
        adapter.addFragment(page(new CategoryListGroupFragment(), 2), getString(R.string.contacts_unit_groups));
        viewPager.setAdapter(adapter);
    }

    private static Fragment page(Fragment fragment, int id1) {
        Bundle bundle = new Bundle();
        bundle.putInt("id1", id1);
        fragment.setArguments(bundle);
        return fragment;
    }
}
