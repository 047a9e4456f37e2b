/*
 * Loads the notice categories with a single "get_notice" request and shows them in a
 * CategoryListAdapter, or reveals the no-data view when the reply has no list. It is an
 * AndroidAnnotations fragment: the framework injects nodata and then calls init, which starts the
 * first load. parseJson accepts only the reply whose host equals the URL built by the latest
 * loadData call.
 */
package cn.brilelix.goa.notice;

import android.view.View;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.NoticeCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告分类列表
 */

@EFragment
public class CategoryListFragment extends RefreshBaseListFragment {

    @ViewById
    View nodata;

    private List<NoticeCategoryItem.DataEntity.ListEntity> datas;

    /**
     * Runs after view injection, so nodata is set by the time parseJson uses it.
     */
    @AfterViews
    void init() {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {

        // Returns early whenever isLoading is already set.
        if (isLoading) return;
        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_notice");
        params.put("typeId", "0");
        params.put("pageIndex", "0");
        params.put("noticeId", 5821);
        // The timestamp makes each URL unique, and parseJson uses it to ignore replies that do not
        // match the latest request.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestType, JSONObject jsonObject, String host)
            throws JSONException {
        try {
            if (HOST_DATA.equals(host)) {
                dismissProgressContainer();
                setRefreshing(false);
                // Concatenating with "" is the same as calling jsonObject.toString() here.
                NoticeCategoryItem item = gson.fromJson("" + jsonObject,
                        NoticeCategoryItem.class);
                datas = item.getData().getList();
                CloudOALog.v("datas = " + datas);
                // A non-null but empty list still hides the no-data view and installs an adapter;
                // only a null list shows it, and then the previous adapter stays in place.
                if (datas != null) {
                    nodata.setVisibility(View.GONE);
                    setListAdapter(new CategoryListAdapter(getActivity(), datas));
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Parse and view errors are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
