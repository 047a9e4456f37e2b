/*
 * Shows paged meeting-room audit entries from one of four server lists chosen by the title
 * resource, and lets the user change an entry's audit status or open its detail. loadData and
 * parseJson page through the list fifteen rows at a time. Each reply is appended to mList, which
 * the adapter shares, while the load-more footer and empty view follow the page count.
 * changeMeetingRoomStatus posts to one of four status endpoints, and a successful reply from any
 * of them shows a toast and reloads from page 0. A reply dialog with length checks is also
 * provided.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.meetingmgr.model.MeetingRoomAudit;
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
public class MeetingRoomsAuditActivity extends MeetingBaseActivity implements MeetingRoomsCallBacks {

    /**
     * Picks the endpoint in loadData and is handed to the adapter; it comes from the launch extra
     * of the same name.
     */
    @Extra
    int titleResId;

    @ViewById
    View nodata;

    @ViewById
    ListView listView;

    public LinearLayout footer;

    private MeetingRoomsAuditAdapter mAdapter;

    List<MeetingRoomAudit> mList;

    /**
     * Point at the widgets of the most recent reply dialog; they are reassigned each time
     * showReplyDialog builds one.
     */
    CheckBox isGo;
    EditText reply;

    /**
     * The four status endpoints differ only in the status parameter; parseJson treats any
     * successful reply whose url contains changeStatus as a status change.
     */
    String PASS_MEETING_ROOM_AUDIT = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=changeStatus&status=PASS";
    String BACK_MEETING_ROOM_AUDIT = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=changeStatus&status=BACK";
    String INVALID_MEETING_ROOM_AUDIT = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=changeStatus&status=INVALID";
    String AUDITING_MEETING_ROOM_AUDIT = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=changeStatus&status=AUDITING";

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
        if (titleResId == R.string.rooms_available) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomList";
        } else if (titleResId == R.string.rooms_in_using) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomList&type=using";
        } else if (titleResId == R.string.meeting_rooms_applying_history) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetingPageList";
        } else {
            // Any other title, including 0 when no extra was given, lands here, so HOST_DATA is
            // always replaced.
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetingPage";
        }
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void changeMeetingRoomStatus(long meetingId, String status) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        params.put("auditOpinion", "kkkkkk");
        // Status is compared case-insensitively. A value other than BACK, INVALID, PASS or
        // AUDITING sends no request.
        if (status.equalsIgnoreCase("AUDITING")) {
            postRequest(AUDITING_MEETING_ROOM_AUDIT, params, AUDITING_MEETING_ROOM_AUDIT);
        } else if (status.equalsIgnoreCase("BACK")) {
            postRequest(BACK_MEETING_ROOM_AUDIT, params, BACK_MEETING_ROOM_AUDIT);
        } else if (status.equalsIgnoreCase("INVALID")) {
            postRequest(INVALID_MEETING_ROOM_AUDIT, params, INVALID_MEETING_ROOM_AUDIT);
        } else if (status.equalsIgnoreCase("PASS")) {
            postRequest(PASS_MEETING_ROOM_AUDIT, params, PASS_MEETING_ROOM_AUDIT);
        }
    }

    @Override
    public void toDetail(long meetingId) {
        Intent intent = new Intent();
        intent.setClass(this, MeetingAuditDetailActivity.class);
        intent.putExtra("meetingId", meetingId);
        startActivity(intent);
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
                // Replies are told apart by url: the current list url appends a page, and a url
                // containing changeStatus confirms a status change.
                if (url.equalsIgnoreCase(HOST_DATA)) {
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (null != mList) {
                            mList.clear();
                        }
                    }
                    int pageCount = dataObj.optInt("pageCount");
                    // With pageCount 2, nextPage becomes 1 after page 0 and the footer is added.
                    // After page 1, ++ gives 2, which reaches 2, so nextPage wraps to 0 and the
                    // footer is removed.
                    nextPage = ++nextPage >= pageCount ? 0 : nextPage;
                    CloudOALog.v("nextPage = " + nextPage);

                    Type type = new TypeToken<List<MeetingRoomAudit>>() {
                    }.getType();
                    List<MeetingRoomAudit> tempList = gson.fromJson(dataObj.optString("data"), type);
                    // The first reply's list becomes mList; the empty view is set on this path as
                    // well, since no adapter is built for an empty or null page.
                    if (null == mList) {
                        mList = tempList;
                        if (null != mList && mList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            if (nextPage > 0) {
                                listView.addFooterView(footer);
                            }
                            mAdapter = new MeetingRoomsAuditAdapter(this, titleResId, mList);
                            listView.setAdapter(mAdapter);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The last page has arrived, so the load-more footer is removed; a refresh
                        // that brings more pages adds it back.
                        if (nextPage == 0) {
                            listView.removeFooterView(footer);
                        } else if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footer);
                        }
                        mList.addAll(tempList);
                        // After an empty first page there is no adapter yet: it is made now.
                        if (null == mAdapter) {
                            mAdapter = new MeetingRoomsAuditAdapter(this, titleResId, mList);
                            listView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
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

    /**
     * Builds the reply dialog around dialog_meeting_reply. The positive button gets a null
     * listener that is replaced after show(), because getButton returns null before the dialog is
     * shown. A listener set this way runs without closing the dialog, so invalid text keeps it
     * open.
     */
    void showReplyDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle("会议反馈");
        View view = getLayoutInflater().inflate(R.layout.dialog_meeting_reply, null);
        isGo = (CheckBox) view.findViewById(R.id.isGo);
        reply = (EditText) view.findViewById(R.id.reply);
        reply.setHint("请填写回复内容");
        mDialog.setView(view);
        mDialog.setPositiveButton("回复", null);
        mDialog.setNegativeButton("放弃", (dlg, which) -> dlg.dismiss());
        AlertDialog dialog = mDialog.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CustomListener(dialog, reply));
    }

    /**
     * Validates the reply text when the positive button is pressed and dismisses the dialog only
     * when the text is acceptable.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private final TextView textView;

        public CustomListener(Dialog dialog, TextView textView) {
            this.dialog = dialog;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // Empty text is rejected first, then text longer than 400 characters after trimming.
            // The empty check uses the raw text, so "   " passes it and, trimmed to length 0, is
            // accepted.
            if (null == textView.getText() || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort("内容不能为空");
            } else if (null != textView.getText() && TextUtils.getTrimmedLength(textView.getText()) > 400) {
                ToastUtils.showShort("内容不能超过400个字符");
            } else {
                textView.getText().toString();
                dialog.dismiss();
            }
        }
    }

}
