/*
 * Shows one level of the contact directory tree and lets the user walk down into organizations and
 * back up. loadData posts a request for the current parentId, and parseJson accepts only the reply
 * to the latest request and rebuilds the adapter. The adapter's organization taps push the old
 * parentId onto lastParentId before reloading, while the pop button pops it and reloads. isLoading
 * is set by loadData and cleared on a matching reply, which keeps onResume from starting a second
 * load while one is pending.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends RefreshBaseFragment {

    List<ContactCategoryItem.DataEntity> data;
    private RecyclerView rv;
    private CategoryListAdapter mAdapter;
    /**
     * Stack of parent ids above the current level; the pop button is visible only while it is
     * non-empty.
     */
    List lastParentId = new ArrayList();
    /**
     * -1 stands for the root level.
     */
    int parentId;
    Button pop;

    String OWNER_UNIT_API = "/treeNode/getNodes?scope=0&isContainsExternal=true";
    String HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // An id1 of 0 starts at the root of the common address book; any other value starts at
            // the signed-in user's unit in the owner-unit address book. A failure here is only
            // logged, leaving parentId at 0.
            id1 = getArguments().getInt("id1");
            if (id1 == 0) {
                parentId = -1;
            } else {
                parentId = Global.sPerson.getData().getUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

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
        pop = (Button) view.findViewById(R.id.pop);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastParentId.size() > 0) {
                    // remove receives an int, so it removes by index, taking the most recently
                    // pushed id.
                    parentId = (int) lastParentId.remove(lastParentId.size() - 1);
                    loadData();
                }
            }
        });
        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");

        if (id1 == 0) {
            params.put("action", "get_addressbook_common");
        } else {
            params.put("action", "get_addressbook_ownerUnit");
        }
        try {
            // -1 means the root level, sent as an empty parentId
            params.put("parentId", parentId == -1 ? "" : (Object) parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each load gets a fresh timestamp in its URL, and parseJson compares replies against it,
        // so a reply to an earlier request with a different URL is ignored.
        HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
        showProgressBar(true);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // Data already loaded is reattached without a request; with no data and nothing pending, a
        // refresh starts.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListAdapter(getActivity(), data, this);
                rv.setAdapter(mAdapter);
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }
            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) throws JSONException {

        try {
            if (HOST_DATA.equals(url)) {
                if (isLoading) {
                    isLoading = false;
                    hideProgressBar();
                }
                // The pop button follows the stack again, since this reply may come after a push
                // or a pop.
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }
                setRefreshing(false);
                // A null response becomes the string "null" here. The resulting exception is
                // caught below.
                data = gson.fromJson(response + "", ContactCategoryItem.class).getData();
                if (response != null) {
                    CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
                }

                if (data != null) {
                    mAdapter = new CategoryListAdapter(getActivity(), data, this);
                    rv.setAdapter(mAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
