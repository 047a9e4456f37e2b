package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.PersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * The members of one address-book group (argument id1 = group id), ten per page, drawn by
 * PersonListGroupAdapter.
 */
public class PersonListGroupFragment extends RefreshBaseListFragment {

    List<PersonGroupItem.DataEntity.Item> list;
    PersonListGroupAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id1 = getArguments().getInt("id1");
        // Tapping the footer loads the next page; it is attached only while more pages remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        loadData();
    }

    public void loadData() {
        if (isLoading) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "get_addressbook_listperson");
        params.put("groupId", id1);
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestType, JSONObject jsonObject, String host) {
        try {
            if (HOST_DATA.equals(host)) {
                dismissProgressContainer();
                setRefreshing(false);
                PersonGroupItem.DataEntity item = gson.fromJson(jsonObject.toString(), PersonGroupItem.class).getData();
                if (isRefreshing && list != null) {
                    list = null;
                    getListView().removeFooterView(footer);
                }
                isRefreshing = false;
                CloudOALog.v(item.getPageIndex() + "/" + item.getPageCount());
                // The next page wraps to 0 after the last one, which means no more pages.
                nextPage++;
                if (nextPage >= item.getPageCount()) {
                    nextPage = 0;
                }
                if (list == null) {
                    list = item.getData();
                    getView().findViewById(R.id.nodata).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter = new PersonListGroupAdapter(getActivity(), list);
                    if (nextPage > 0) getListView().addFooterView(footer);
                    setListAdapter(mAdapter);
                } else {
                    list.addAll(item.getData());
                    mAdapter.notifyDataSetChanged();
                    if (nextPage == 0) getListView().removeFooterView(footer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
