/*
 * Loads a paged notice list for one code, ten items per page, and shows it with NoticeListAdapter.
 * loadData requests page nextPage. parseJson builds the adapter from the first page and appends
 * later pages. A footer view loads the next page on tap and is removed once the last page has
 * arrived. Pull to refresh resets nextPage and, through isRefreshing, makes the next response
 * replace the list. isLoading keeps one request in flight, and HOST_DATA, renewed for each
 * request, lets only the latest response through.
 */
package cn.brilelix.goa.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class NoticeListFragment extends RefreshBaseListFragment {
    NoticeListAdapter mAdapter;
    List<NoticeThreadItem.DataEntity.Item> list;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are optional; without them, id1 and code keep the base class values.
        if (getArguments() != null) {
            id1 = getArguments().getInt("id1");
            code = getArguments().getString("code");
        }
        CloudOALog.d("id = " + id1 + ", code = " + code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated here, but added to the list only in parseJson, and only when more pages remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // The first page is requested from onCreate.
        loadData();

    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Restarts at page 0. Old rows are dropped when the response arrives (clearData), so they
        // stay visible meanwhile. A page still loading is superseded: its reply no longer matches
        // HOST_DATA.
        nextPage = 0;
        isLoading = false;
        loadData();
    }

    void clearData() {
        // Dropping list sends the next response down the first-page path, which builds a new
        // adapter and adds the footer again if needed.
        isRefreshing = false;
        if (list != null) {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {
        // While a request is running, calls do nothing, so repeated footer taps send only one
        // request.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("action", "get_notice_list");
            params.put("pageSize", "10");
            params.put("pageIndex", nextPage);
            params.put("typeId", "0");
            params.put("code", code);
            // Each request gets a fresh url; parseJson ignores responses whose url no longer
            // matches.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int what, JSONObject json, String url) {

        try {
            String jsonStr = "" + json;
            if (HOST_DATA.equals(url)) {
                // A refresh clears the old rows only now, once the replacement page has arrived.
                if (isRefreshing) {
                    clearData();
                }
                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                NoticeThreadItem noticeThread = gson.fromJson(jsonStr, NoticeThreadItem.class);
                CloudOALog.v(noticeThread.getData().getPageIndex() + "/" + noticeThread.getData().getPageCount());
                pageInfo.pageIndex = noticeThread.getData().getPageIndex();
                pageInfo.pageCount = noticeThread.getData().getPageCount();
                if (json != null) {
                    CloudOALog.v("checkLogin = " + json.optBoolean("checkLogin"));
                }
                // nextPage wraps to 0 after the last page, which marks the list as complete. With
                // pageCount 3, it becomes 1 after page 0 and the footer is added, then 2 after
                // page 1. After page 2 it would be 3, so it wraps to 0 and the footer is removed.
                // With pageCount 1 it wraps at once and no footer is added.
                nextPage++;
                if (nextPage >= noticeThread.getData().getPageCount()) {
                    nextPage = 0;
                }

                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                if (list == null) {
                    list = noticeThread.getData().getData();
                    if (list != null && list.size() > 0) {
                        // The empty-data notice is set only on the first page.
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }

                    if (nextPage > 0) {
                        getListView().addFooterView(footer);
                    }
                    mAdapter = new NoticeListAdapter(getActivity(), list);
                    getListView().setAdapter(mAdapter);
                } else {
                    if (nextPage == 0) {
                        getListView().removeFooterView(footer);
                    }
                    // Later pages are appended to the same list the adapter holds, and then the
                    // adapter is notified.
                    list.addAll(noticeThread.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
