/*
 * Lists announcements one page at a time: loadData posts a "get_notice_list" request for the
 * current nextPage and code. parseJson either builds the adapter from the first page or appends
 * later pages to the same list. A footer view, when tapped, loads the next page and stays attached
 * only while more pages remain. Pull-to-refresh restarts at page 0 and swaps in fresh data when
 * the reply arrives. Tapping a row opens NoticeDetailActivity with the item's title, ids and this
 * fragment's code.
 */
package cn.brilelix.goa.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 通知公告列表
 */
public class AnnounceListFragment extends RefreshBaseListFragment implements ListCallbacks {
    /**
     * Null means no page has been shown since creation or the last refresh; otherwise it is the
     * same list object the adapter displays.
     */
    List<AnnounceThreadItem.DataEntity.Item> list;

    AnnounceListAdapter mAdapter;

    public AnnounceListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments are read in onAttach so id1 and code are set before onCreate calls loadData.
        if (getArguments() != null) {
            id1 = getArguments().getInt("id1");
            code = getArguments().getString("code");
        }
        CloudOALog.d("id = " + id1 + ", code = " + code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because it is added to and removed from the ListView as paging
        // state changes; each tap requests the next page.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {

        isRefreshing = true;
        // Refresh restarts at page 0. The old list is dropped only when the response arrives, so
        // current rows stay visible until then. A page still loading is superseded: its reply no
        // longer matches HOST_DATA.
        nextPage = 0;
        isLoading = false;
        loadData();
    }

    /**
     * Clearing also empties the adapter's rows, because the adapter holds this same list. Nulling
     * the list makes the next reply build a new adapter, and the footer is removed because paging
     * restarts.
     */
    void clearData() {
        isRefreshing = false;
        if (null != list) {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {

        // Ignores footer taps and repeated calls while a request is pending; onRefresh resets this
        // flag first so a refresh always goes out.
        if (isLoading) {
            return;
        }

        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("action", "get_notice_list");
        params.put("pageSize", "10");
        // nextPage is advanced and wrapped in parseJson, not here.
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("code", code);

        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestType, JSONObject jsonObject, String host) {

        try {
            // Only the reply to the most recent URL is handled; a superseded page reply is dropped
            // without touching the list.
            if (HOST_DATA.equals(host)) {
                if (isRefreshing) clearData();

                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                AnnounceThreadItem item = gson.fromJson(jsonObject.toString(), AnnounceThreadItem.class);
                CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());
                pageInfo.pageIndex = item.getData().getPageIndex();
                pageInfo.pageCount = item.getData().getPageCount();

                // The login flag is read only for logging and does not change the flow.
                boolean checkLogin = jsonObject.optBoolean("checkLogin");
                CloudOALog.d("checkLogin = " + checkLogin);

                // Wraps to 0 after the last page. For example, with pageCount 3 the replies move
                // nextPage to 1, then 2, then 3, which is at least 3, so it becomes 0. With
                // pageCount 1 it wraps on the first reply.
                nextPage++;
                if (nextPage >= item.getData().getPageCount()) {
                    nextPage = 0;
                }
                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                // First page since creation or refresh: the list comes straight from the reply,
                // and the no-data view is shown when that list is null or empty.
                if (null == list) {
                    list = item.getData().getData();
                    if (list != null && list.size() > 0) {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }
                    mAdapter = new AnnounceListAdapter(getActivity(), this, list);
                    getListView().setAdapter(mAdapter);
                    // The footer is added only if more pages remain after this first one.
                    if (nextPage > 0) getListView().addFooterView(footer);
                } else {
                    list.addAll(item.getData().getData());
                    mAdapter.notifyDataSetChanged();
                    // Once the last page has been appended and nextPage has wrapped to 0, the
                    // footer is removed so no further page can be requested.
                    if (nextPage == 0) getListView().removeFooterView(footer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemSelected(String title, int... ids) {
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id1", ids[0]);
        intent.putExtra("id2", ids[1]);
        intent.putExtra("code", code);
        getActivity().startActivity(intent);
    }

}
