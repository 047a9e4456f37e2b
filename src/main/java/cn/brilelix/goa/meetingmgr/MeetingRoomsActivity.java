/*
 * Shows a paged list of meeting rooms, fifteen per request, from one of two server lists chosen by
 * the title resource. init builds the load-more footer and asks for the first page. loadData
 * requests the page in nextPage, and parseJson appends each reply to mList, which the adapter
 * shares, then updates the footer and the empty view. onRefresh restarts at page 0 and replaces
 * the list, and tapping a row opens that room's detail screen.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallback;
import cn.brilelix.goa.meetingmgr.model.MeetingRoom;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_list)
public class MeetingRoomsActivity extends MeetingBaseActivity implements ListCallback {

    /**
     * String-resource id used both as the title and to pick the endpoint in loadData; it is read
     * from the launch extra of the same name and stays 0 if that extra is absent.
     */
    @Extra
    int titleResId;

    @ViewById
    View nodata;

    @ViewById
    ListView listView;

    public LinearLayout footer;

    private MeetingRoomsAdapter mAdapter;

    /**
     * Stays null until the first successful list reply; after that the same object is cleared and
     * appended in place, so the adapter built on it sees the current rows.
     */
    List<MeetingRoom> mList;

    @AfterViews
    void init() {
        setTitle(titleResId);
        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(view -> loadData());
        initRefreshLayout();

        loadData();
    }

    /**
     * Requests page nextPage with a page size of 15; the url is passed again as the tag, and
     * parseJson compares it with HOST_DATA to recognise list replies.
     */
    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("pageSize", "15");
        params.put("pageIndex", nextPage);
        // For any other title, HOST_DATA keeps the value it already had.
        if (titleResId == R.string.rooms_available) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomList";
        } else if (titleResId == R.string.rooms_in_using) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomList&type=using";
        }
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestCode, JSONObject json, String url) {
        hideProgressBar();
        setRefreshing(false);
        try {
            int status = json.optInt("status");
            String desc = json.optString("desc", "请求数据失败");
            JSONObject dataObj = json.optJSONObject("data");
            if (status == 1) {
                if (url.equalsIgnoreCase(HOST_DATA)) {
                    // A refresh clears the rows before page 0 is appended, so refreshed data
                    // replaces the old list instead of doubling it.
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (null != mList) {
                            mList.clear();
                        }
                    }
                    int pageCount = dataObj.optInt("pageCount");
                    // Advances the page and wraps to 0 when none remain. With pageCount 3,
                    // nextPage becomes 1 after page 0; after page 2, ++ gives 3, which is not
                    // below 3, so nextPage becomes 0. A pageCount of 0 or 1 wraps on the first
                    // reply.
                    nextPage = ++nextPage >= pageCount ? 0 : nextPage;
                    CloudOALog.v("nextPage = " + nextPage);

                    Type type = new TypeToken<List<MeetingRoom>>() {
                    }.getType();
                    List<MeetingRoom> tempList = gson.fromJson(dataObj.optString("data"), type);
                    // The first reply's list is adopted as mList; the adapter and footer are set
                    // up only if it has rows. An empty but non-null list still fills mList, so
                    // later replies take the append path below.
                    if (null == mList) {
                        mList = tempList;
                        if (null != mList && mList.size() > 0) {
                            if (nextPage > 0) {
                                listView.addFooterView(footer);
                            }
                            mAdapter = new MeetingRoomsAdapter(this, mList);
                            listView.setAdapter(mAdapter);
                        }
                    } else {
                        // A nextPage of 0 after this page means it was the last, so the load-more
                        // footer is removed; a refresh that brings more pages adds it back.
                        if (nextPage == 0) {
                            listView.removeFooterView(footer);
                        } else if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footer);
                        }
                        mList.addAll(tempList);
                        // After an empty first page there is no adapter yet: it is made now.
                        if (null == mAdapter) {
                            mAdapter = new MeetingRoomsAdapter(this, mList);
                            listView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    if (null != mList && mList.size() > 0) {
                        nodata.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else if (url.contains("changeStatus")) {
                    ToastUtils.showShort("反馈成功");
                    onRefresh();
                }
            } else {
                ToastUtils.showShort(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        nextPage = 0;
        isRefreshing = true;
        loadData();
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent();
        intent.setClass(this, MeetingRoomDetailActivity.class);
        intent.putExtra("roomId", mList.get(position).getMeetRoomId());
        startActivity(intent);
    }

}
