/*
 * Shows a refreshable page of contact-book groups fetched from the server; it is used as a tab of
 * the selector dialog. onCreate reads "id1" and starts the request. parseJson stores the group
 * list and attaches a fresh adapter. onResume reuses the cached list or reloads. Choosing a group
 * pushes a SelectorPersonListGroupFragment into the content container through the child fragment
 * manager and increments the inherited stacklevel. The pop control reverses this, hiding the
 * container and showing the group list again. The fields isLoading, stacklevel, id1, HOST_DATA and
 * gson come from RefreshBaseFragment.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.SelectorPersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorCategoryListGroupFragment extends RefreshBaseFragment implements ListCallbacks {
    private SelectorCategoryListGroupAdapter mAdapter;
    /**
     * Stays null until a response is parsed. onResume treats null as a reason to reload.
     */
    List<SelectorPersonGroupItem.DataEntity> data;
    /**
     * Set in loadData: 1 when id1 is 1, otherwise 0. It is also passed to pushed person pages as
     * "id2".
     */
    int abType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry "id1". loadData runs here, before the view exists, so the
        // request starts as soon as the fragment is created.
        id1 = getArguments().getInt("id1");

        loadData();
    }

    private RecyclerView rv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        View v = inflater.inflate(R.layout.fragment_selector_catogery_list, container, false);

        rv = (RecyclerView) v.findViewById(R.id.recyclerview);
        // Only the layout manager and divider are set here. The adapter is attached later, once
        // data is available.
        setupRecyclerView(rv);
        return v;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        CloudOALog.d("setupRecyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager( recyclerView.getContext() ));
        recyclerView.addItemDecoration( new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL ) );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRefreshLayout runs here because it needs the created view.
        initRefreshLayout();
    }


    public void loadData(){
        RequestParams params = new RequestParams();
        // The request sends pageSize 10, action get_select_user and, when available, the logged-in
        // person's unit id as parentId.
        params.put("pageSize", "10");

        params.put("action", "get_select_user");
        // If Global.sPerson or its data cannot be read, the exception is caught and the request
        // goes out without parentId.
        try {
            params.put("parentId", Global.sPerson.getData().getUnitId());
        }catch (Exception e){
            e.printStackTrace();
        }

        CloudOALog.d("id = " + id1);

        // For the tabs built in SelectorFragment, id1=1 gives abType=1 and id1=2 gives abType=0.
        if (id1!=1){
            abType = 0;
        }else{
            abType = 1;
        }

        // With abType 1 the URL is Global.HOST +
        // "?action=get_addressbook_groupList&abType=1&scope=0&groupId=", with an empty groupId.
        // The same string is the request tag that parseJson compares against.
        HOST_DATA = Global.HOST
                + String.format("?action=get_addressbook_groupList&abType=%d&scope=0&groupId=", abType);

        postRequest(HOST_DATA, params, HOST_DATA);
        // The flag is set after posting. onResume and the pop handler skip adapter work while it
        // is true.
        isLoading = true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }



    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.d("data = " + data + ", stacklevel = " + stacklevel);
        // A positive stacklevel means a person page was pushed before this resume. The overlay is
        // shown again, the list is hidden and the pop listener is set again, matching what
        // onItemSelected does.
        if(stacklevel>0) {
            getView().findViewById(R.id.pop).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);

            getView().findViewById(R.id.pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CloudOALog.d("v -> " + v);

                    stacklevel--;
                    getChildFragmentManager().popBackStack();

                    getView().findViewById(R.id.pop).setVisibility(View.GONE);
                    getView().findViewById(R.id.divider).setVisibility(View.GONE);
                    getView().findViewById(R.id.content).setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);

                    // After popping, the adapter is rebuilt from the cached groups, or a reload
                    // starts if none were received and no request is in flight.
                    if (!isLoading) {
                        if (data != null) {
                            mAdapter = new SelectorCategoryListGroupAdapter(getActivity(),
                                    SelectorCategoryListGroupFragment.this,
                                    data
                            );

                            rv.setAdapter(mAdapter);
                        } else {
                            onRefresh();
                        }
                    }
                }
            });
        }else {
            // Without a pushed page, the list is filled from the cached groups, or reloaded when
            // there are none.
            if (!isLoading) {
                if (data != null) {
                    mAdapter = new SelectorCategoryListGroupAdapter(getActivity(), this, data);

                    rv.setAdapter(mAdapter);
                } else {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void parseJson(int what, JSONObject response, String url) throws JSONException {
        try {
            // Only responses for this page's URL are handled. isLoading and the refresh indicator
            // are cleared before parsing, so after a failed parse with no data, the next onResume
            // reloads.
            if (HOST_DATA.equals(url)) {
                isLoading = false;
                setRefreshing(false);
                // The whole response is mapped by Gson onto SelectorPersonGroupItem. A
                // JsonSyntaxException is caught below, while JSONException passes to the caller as
                // the signature declares.
                data = gson.fromJson(response.toString(), SelectorPersonGroupItem.class).getData();

                CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));

                // When the parsed list is null, the adapter already attached stays in place.
                if (data != null) {
                    mAdapter = new SelectorCategoryListGroupAdapter(getActivity(), this, data);

                    rv.setAdapter(mAdapter);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(String name, int... ids) {
        SelectorPersonListGroupFragment newFragment = new SelectorPersonListGroupFragment();
        // stacklevel counts pushed pages. Each pop click decrements it.
        stacklevel ++;

        Bundle bundle = new Bundle();
        // ids[0] is the group id parsed by the adapter. "id2" carries this page's abType to the
        // person list.
        bundle.putInt("id1", ids[0]);
        bundle.putInt("id2", abType );
        newFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        CloudOALog.v("getChildFragmentManager -> " + getChildFragmentManager() );

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The page is added to R.id.content and put on the back stack, so the pop handler's
        // popBackStack removes it.
        transaction
                .add(
                      R.id.content,
                        newFragment)
                .addToBackStack(null)
                .commit();

        CloudOALog.v("newFragment -> " + newFragment);

        getView().findViewById(R.id.pop).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);

        // Each click pops one back-stack entry, decrements stacklevel and shows the group list
        // again.
        getView().findViewById(R.id.pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CloudOALog.d("v -> " + v);

                stacklevel--;
                getChildFragmentManager().popBackStack();

                getView().findViewById(R.id.pop).setVisibility(View.GONE);
                getView().findViewById(R.id.divider).setVisibility(View.GONE);
                getView().findViewById(R.id.content).setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);

            }
        });
    }


}
