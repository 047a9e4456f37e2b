/*
 * Drives the tree browser rendered by SelectorInfiniteListAdapter. parentId names the node being
 * shown, with -1 meaning no parent is sent. lastParentId is a stack of earlier levels that the pop
 * button unwinds. loadData posts a request for parentId under a freshly timestamped URL. parseJson
 * accepts only the reply whose url equals that latest URL; it replaces data and the adapter and
 * pre-checks entries found in the shared selection map.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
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
import cn.brilelix.goa.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorInfiniteListFragment extends RefreshBaseFragment {
    private RecyclerView rv;
    private SelectorInfiniteListAdapter mAdapter;
    /**
     * A raw list of boxed int parent ids, pushed by the adapter on organisation clicks and popped
     * by the pop button.
     */
    List lastParentId = new ArrayList();
    /**
     * -1 marks the root, and loadData turns it into an empty parentId parameter.
     */
    int parentId = -1;
    List<SelectorInfinitetem.DataEntity> data;
    String OWNER_UNIT_API = "/treeNode/getNodes?scope=0&isContainsExternal=false";
    /**
     * Rewritten by every loadData; parseJson compares each reply's url with the current value.
     */
    String HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();

    boolean isLoading = false;
    Button pop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An id1 of 0, or a missing id1 through the default, starts at the user's own unit; any
        // other value leaves parentId at -1.
        id1 = getArguments().getInt("id1", 0);
        if (id1 == 0)
            try {
                parentId = Global.sPerson.getData().getUnitId();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request is sent before the view exists, and its reply is bound in parseJson.
        loadData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        View view = inflater.inflate(R.layout.fragment_selector_infinit_list, container, false);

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
                // Goes up one level by removing the last saved id and reloading it; with an empty
                // stack the button does nothing.
                if (lastParentId.size() > 0) {
                    // The cast is needed because the list is raw; its entries are the int values
                    // boxed by add.
                    parentId = (Integer) lastParentId.remove(lastParentId.size() - 1);
                    loadData();
                }
            }
        });
        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_select_user");
        try {
            // At the root an empty string is sent; otherwise the numeric id is passed as an
            // object.
            params.put("parentId", parentId == -1 ? "" : (Object) parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new timestamp is taken for each request, and the URL doubles as the request key that
        // parseJson matches.
        HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
        // There is no in-flight guard here, so a second call while loading replaces HOST_DATA and
        // the earlier reply is then ignored.
        isLoading = true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // With no pending request, cached data is bound to the new RecyclerView and the pop button
        // is shown only when there are levels to go back to. If nothing is cached, a refresh
        // starts; while loading, parseJson binds instead.
        if (!isLoading)
            if (data != null) {
                mAdapter = new SelectorInfiniteListAdapter(getActivity(), data, this);
                rv.setAdapter(mAdapter);
                if (pop != null)
                    if (lastParentId.size() > 0)
                        pop.setVisibility(View.VISIBLE);
                    else pop.setVisibility(View.GONE);
            } else onRefresh();

        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) throws JSONException {

        try {
            // Responses for earlier URLs are ignored. isLoading and the refresh spinner stay on
            // until the latest request answers, and go off even when its reply fails to parse.
            if (HOST_DATA.equals(url)) {
                isLoading = false;
                setRefreshing(false);
                if (pop != null)
                    if (lastParentId.size() > 0)
                        pop.setVisibility(View.VISIBLE);
                    else pop.setVisibility(View.GONE);
                // data is replaced before the null check, so a reply with no data leaves data null
                // and the next onResume fetches again.
                data = gson.fromJson(json + "", SelectorInfinitetem.class).getData();
                if (json != null) {
                    CloudOALog.d("checkLogin = " + json.optBoolean("checkLogin"));
                }
                if (data != null) {
                    for (SelectorInfinitetem.DataEntity dataEntity : data) {
                        // Entries already in the shared map by id come back checked, so selections
                        // survive moving between levels.
                        if (SelectorPersonListFragment.sChoosedUserMap.containsKey(dataEntity.getId()))
                            dataEntity.setChecked(true);

                    }
                    mAdapter = new SelectorInfiniteListAdapter(getActivity(), data, this);
                    rv.setAdapter(mAdapter);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets every cached entry's flag to false and redraws the list; the shared map is left
     * unchanged.
     */
    public void clear() {
        try {
            if (data != null) {
                for (SelectorInfinitetem.DataEntity dataEntity : data) {
                    CloudOALog.d("name = " + dataEntity.getName());
                    dataEntity.setChecked(false);
                }
                // Both the view and the adapter must exist, since a reply can arrive before either
                // is created.
                if (rv != null & mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
