package cn.brilelix.goa.contacts;

import android.os.Bundle;

import cn.brilelix.goa.Global;

/**
 * The members of one address-book group in the selector: arguments id1 = group id, id2 = abType
 * (1 unit book, 0 personal book), as SelectorCategoryListGroupFragment pushes it.
 */
public class SelectorPersonListGroupFragment extends SelectorPersonListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        id = getArguments().getInt("id1");
        id2 = getArguments().getInt("id2");
        // The group list's request with the group filled in.
        HOST_DATA = Global.HOST
                + String.format("?action=get_addressbook_groupList&abType=%d&scope=0&groupId=%d", id2, id);
        super.onCreate(savedInstanceState);
    }
}
