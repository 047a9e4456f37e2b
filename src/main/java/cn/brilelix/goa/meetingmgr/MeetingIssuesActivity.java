package cn.brilelix.goa.meetingmgr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.meetingmgr.model.MeetingIssue;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 议题 (the person's own issues, titleResId meeting_issue) or 议题审核 (the issues reported to the
 * person, meeting_issue_audit): a paged list, 15 per request, with the row actions of that role.
 */
@EActivity(R.layout.activity_meeting_list)
public class MeetingIssuesActivity extends MeetingBaseActivity implements MeetingIssueCallBacks {

    @Extra
    int titleResId;

    @ViewById
    View nodata;

    @ViewById
    ListView listView;

    public LinearLayout footer;

    private MeetingIssuesAdapter mAdapter;

    List<MeetingIssue> mList;

    /**
     * The action is appended; each URL is also the tag that parseJson compares against.
     */
    String ISSUE_URL = Global.HOST_DESKTOP + "/mobile/meetingIssueMsg?action=";

    /**
     * Request code of the edit screen, which reports a saved issue with result code 1.
     */
    int ISSUE_REFRESH_CODE = 10002;

    @AfterViews
    void init() {
        setTitle(titleResId);
        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(view -> loadData());
        initRefreshLayout();
        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("pageSize", "15");
        params.put("pageIndex", nextPage);
        if (titleResId == R.string.meeting_issue_audit) {
            HOST_DATA = ISSUE_URL + "getIssuePage&type=audit";
        } else {
            HOST_DATA = ISSUE_URL + "getIssuePage";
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
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (null != mList) {
                            mList.clear();
                        }
                    }
                    int pageCount = dataObj.optInt("pageCount");
                    // nextPage wraps to 0 after the last page, and 0 then means no more pages.
                    nextPage = ++nextPage >= pageCount ? 0 : nextPage;
                    CloudOALog.v("nextPage = " + nextPage);

                    Type type = new TypeToken<List<MeetingIssue>>() {
                    }.getType();
                    List<MeetingIssue> tempList = gson.fromJson(dataObj.optString("data"), type);
                    // The adapter is made with the first rows, which may come after empty pages.
                    if (null == mAdapter) {
                        if (null == mList) {
                            mList = tempList;
                        } else {
                            mList.addAll(tempList);
                        }
                        if (null != mList && mList.size() > 0) {
                            if (nextPage > 0) {
                                listView.addFooterView(footer);
                            }
                            mAdapter = new MeetingIssuesAdapter(this, titleResId, mList);
                            listView.setAdapter(mAdapter);
                        }
                    } else {
                        if (nextPage == 0) {
                            listView.removeFooterView(footer);
                        }
                        mList.addAll(tempList);
                        mAdapter.notifyDataSetChanged();
                    }
                    nodata.setVisibility(null != mList && mList.size() > 0 ? View.GONE : View.VISIBLE);
                } else if (url.startsWith(ISSUE_URL)) {
                    ToastUtils.showShort("处理成功");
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the person's own list can add an issue.
        if (titleResId == R.string.meeting_issue) {
            getMenuInflater().inflate(R.menu.add_meeting_issue, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.add_meeting_issue)
    void addIssue() {
        EditMeetingIssueActivity_.intent(this).startForResult(ISSUE_REFRESH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ISSUE_REFRESH_CODE && resultCode == 1) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void handleIssue(String action, long issueId) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("issueId", issueId);
        getNetworkImpl().loadData(ISSUE_URL + action, params, ISSUE_URL + action);
    }

    @Override
    public void toDetail(long issueId) {
        Intent intent = new Intent(this, MeetingIssueDetailActivity.class);
        intent.putExtra("issueId", issueId);
        startActivity(intent);
    }

    @Override
    public void reportIssue(long issueId) {
        handleIssue("reportIssue", issueId);
    }

    @Override
    public void sendToAudit(long issueId) {
        handleIssue("sendIssueToAudit", issueId);
    }

    @Override
    public void approveIssue(long issueId) {
        handleIssue("approveIssue", issueId);
    }

    @Override
    public void turnBack(long issueId) {
        handleIssue("turnBackIssue", issueId);
    }
}
