/*
 * Loads a flat list of contact groups in one request and shows it with CategoryListGroupAdapter.
 * id1 from the arguments chooses the group type. HOST_DATA is rebuilt on each loadData and is how
 * parseJson recognizes the reply to the latest request. isLoading is set when the request is
 * posted and cleared when its reply arrives, which stops onResume from posting a duplicate.
 */
package cn.brilelix.goa.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.ContactCatogeryGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class CategoryListGroupFragment extends RefreshBaseFragment {

    private RecyclerView rv;
    private CategoryListGroupAdapter mAdapter;
    List<ContactCatogeryGroupItem.DataEntity.ListEntity> data;

    /**
     * Replaced by loadData before any request goes out, since onCreate calls it.
     */
    String HOST_DATA = Global.HOST + "&etc=" + Util.getTimestamp();
    boolean isLoading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing "id1" key reads as 0.
        id1 = getArguments().getInt("id1");

        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        View view = inflater.inflate(R.layout.fragment_contact_catogery_list, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        setupRecyclerView(rv);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        CloudOALog.d("setupRecyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CloudOALog.d("");
        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        // A fresh timestamp makes each request URL distinct, so parseJson drops replies to earlier
        // loads.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        params.put("action", "get_addressbook_listgroup");
        CloudOALog.d("id = " + id1);
        // An id1 of 2 lists unit groups; every other value, including 0, lists person groups.
        if (id1 != 2) {
            params.put("type", "PERSON");
        } else {
            params.put("type", "UNIT");
        }
        CloudOALog.d("params = " + params);
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // Reuses data from an earlier reply without a request; it refreshes only when nothing has
        // loaded and nothing is pending.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListGroupAdapter(getActivity(), data);
                rv.setAdapter(mAdapter);
            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) {

        try {
            if (HOST_DATA.equals(url)) {
                // These are cleared before parsing, so a failed parse still stops the refresh
                // indicator and lets the next onResume retry.
                isLoading = false;
                setRefreshing(false);
                // A null at any step of this chain throws into the catch below.
                data = gson.fromJson(response.toString(), ContactCatogeryGroupItem.class).getData().getList();
                CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));

                // A null list leaves the previous adapter in place.
                if (data != null) {
                    mAdapter = new CategoryListGroupAdapter(getActivity(), data);
                    rv.setAdapter(mAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
