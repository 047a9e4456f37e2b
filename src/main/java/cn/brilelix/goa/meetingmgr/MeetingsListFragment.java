/*
 * Lists meetings page by page, either the user's meetings or the auditing queue, and sends reply
 * and audit decisions to the server. loadData builds paging and filter parameters from titleResId
 * and tabTitleResId, stores the endpoint in HOST_DATA and passes it to the network layer.
 * parseJson tells responses apart by their URL, appends pages to mList and adds or removes the
 * load-more footer. Row buttons call replyMeeting or auditMeeting, which store the id and open a
 * dialog whose confirm sends the request. A successful send triggers onRefresh, which reloads from
 * page 0.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.meetingmgr.model.Meeting;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_list)
public class MeetingsListFragment extends RefreshBaseListFragment implements MeetingCallBacks {

    //报名URL
    String REPLY_MEETING = Global.HOST_DESKTOP + "mobile/meetingIssueMsg?action=saveReview";
    /**
     * These endpoints also serve as the request tags that parseJson compares against the response
     * URL.
     */
    String AUDIT_MEETING = Global.HOST_DESKTOP + "mobile/meetAduit?action=saveAduit";

    /**
     * titleResId picks the list and endpoint; tabTitleResId picks the filter inside it.
     */
    @FragmentArg
    int titleResId;
    @FragmentArg
    int tabTitleResId;

    @ViewById
    View nodata;

    private MeetingsAdapter mAdapter;
    public LinearLayout footer;
    /**
     * Stays null until the first successful page, and init and parseJson use that null to tell
     * "nothing loaded yet".
     */
    List<Meeting> mList;

    @AfterViews
    void init() {
        footer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_list_footer, null);
        // Tapping the footer asks for the page in nextPage, the one after the last page received.
        footer.setOnClickListener(v -> loadData());
        // A view made again for a fragment that kept its list (back stack, pager) shows that list,
        // and onResume reloads it as after any pause.
        if (mList != null) {
            // The saved adapter wraps mList, so the rows appear without a request.
            getListView().setAdapter(mAdapter);
            return;
        }
        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        // The page size is fixed at 15; pageIndex is 0 after a refresh and then whatever parseJson
        // advanced it to.
        params.put("pageSize", "15");
        params.put("pageIndex", nextPage);
        // Only these two titles are handled; any other titleResId adds no filter and leaves
        // HOST_DATA as it was.
        switch (titleResId) {
            case R.string.meeting_user:
                params.put("Type", "USER");
                if (tabTitleResId == R.string.needAttend) {
                    params.put("isIn", "0");
                } else {
                    params.put("isIn", "1");
                }
                //会议列表
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingIssueMsg?action=getMeetingReceivedPage";
                break;

            case R.string.meeting_auditing:
                if (tabTitleResId == R.string.needApproveOrAudit) {
                    params.put("auditStatus", "AUDITING");
                } else {
                    params.put("auditStatus", "ALREAD");
                }
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetAduit?action=getPage";
                break;
        }
        // HOST_DATA is passed both as the URL and as the tag, so parseJson can recognise a list
        // response by comparing it.
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Dialog views and the pending ids live in fields between opening a dialog and confirming it.
     * replyMeeting and auditMeeting set the ids before the dialog shows.
     */
    CheckBox isGo;
    CheckBox isPass;
    EditText reply;
    EditText option;
    Long auditId;
    Long receiveId;

    @Override
    public void replyMeeting(long id) {
        this.receiveId = id;
        showReplyDialog();
    }

    @Override
    public void auditMeeting(long id) {
        this.auditId = id;
        showAuditDialog();
    }

    @Override
    public void toMeetingDetail(long meetingId) {
        MeetingMaterialsActivity_.intent(this).extra("meetingId", meetingId).start();
    }

    /**
     * 反馈会议信息 send msg to service
     */
    public void replyMeetingData(Boolean isGo, String options) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("receiveId", receiveId);
        // A checked box sends 0 and an unchecked box sends 1.
        params.put("isGo", isGo ? 0 : 1);
        params.put("content", options);
        getNetworkImpl().loadData(REPLY_MEETING, params, REPLY_MEETING);
    }

    public void auditMeetingData(Boolean isPass, String options) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("auditId", auditId);
        // A checked box sends ALREAD_PASS and an unchecked box sends ALREAD_FAIL, with the typed
        // opinion, possibly empty.
        params.put("auditStatus", isPass ? "ALREAD_PASS" : "ALREAD_FAIL");
        params.put("auditOpinion", options);
        getNetworkImpl().loadData(AUDIT_MEETING, params, AUDIT_MEETING);
    }

    @Override
    public void parseJson(int requestType, JSONObject obj, String url) {
        hideProgressBar();
        setRefreshing(false);
        try {
            int status = obj.optInt("status");
            String msg = obj.optString("desc", "请求数据失败");
            JSONObject data = obj.optJSONObject("data");
            // Only status 1 counts as success; any other value shows the server's desc, or the
            // fallback text when desc is absent.
            if (status == 1) {
                if (url.equalsIgnoreCase(HOST_DATA)) {
                    // On a refresh the old rows stay visible until the first page arrives, and are
                    // cleared only then.
                    if (isRefreshing) {
                        isRefreshing = false;
                        if (mList != null) {
                            mList.clear();
                        }
                    }
                    // Paging trace with pageCount 3: after page 0 nextPage is 1, after page 1 it
                    // is 2, after page 2 it reaches 3 and wraps to 0. 0 therefore means no more
                    // pages. With pageCount 1 it wraps at once, so no footer is added.
                    int pageCount = data.optInt("pageCount");
                    nextPage += 1;
                    if (nextPage >= pageCount) {
                        nextPage = 0;
                    }
                    CloudOALog.v("nextPage = " + nextPage);
                    Type type = new TypeToken<List<Meeting>>() {
                    }.getType();
                    List<Meeting> subList = gson.fromJson(data.optString("data"), type);
                    // On the first load the parsed list becomes mList directly and the adapter is
                    // created only when it has rows.
                    if (mList == null) {
                        mList = subList;
                        if (mList != null && mList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            if (nextPage > 0) {
                                getListView().addFooterView(footer);
                            }
                            mAdapter = new MeetingsAdapter(this, mList, titleResId, tabTitleResId);
                            getListView().setAdapter(mAdapter);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The footer is removed once the last page has been loaded, and added back
                        // when a refresh brings more pages.
                        if (nextPage == 0) {
                            // nextPage 0 here means the page just added was the last one.
                            getListView().removeFooterView(footer);
                        } else if (getListView().getFooterViewsCount() == 0) {
                            getListView().addFooterView(footer);
                        }
                        mList.addAll(subList);
                        // After an empty first page there is no adapter yet: it is made now.
                        if (mAdapter == null) {
                            mAdapter = new MeetingsAdapter(this, mList, titleResId, tabTitleResId);
                            getListView().setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } else if (REPLY_MEETING.equalsIgnoreCase(url)) {
                    ToastUtils.showShort("反馈成功");
                    // After a reply succeeds the list reloads from page 0, so the row shows its
                    // new reply state.
                    this.onRefresh();
                } else if (AUDIT_MEETING.equalsIgnoreCase(url)) {
                    ToastUtils.showShort("审核成功");
                    this.onRefresh();
                }
            } else {
                ToastUtils.showShort(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting nextPage and setting isRefreshing makes parseJson clear mList when the first
        // page comes back.
        nextPage = 0;
        isRefreshing = true;
        loadData();
    }

    /**
     * 会议审核
     */
    void showAuditDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("会议审核");
        View view = getLayoutInflater().inflate(R.layout.dialog_meeting_audit, null);
        // isPass and option are replaced each time the dialog opens, and the confirm button reads
        // them when clicked.
        isPass = (CheckBox) view.findViewById(R.id.isPass);
        option = (EditText) view.findViewById(R.id.auditOption);
        option.setHint("请填写审核意见");
        alert.setView(view);
        alert.setPositiveButton("确定", (dialog, whichButton) -> {
            auditMeetingData(isPass.isChecked(), option.getText().toString());
            dialog.dismiss();
        });
        alert.setNegativeButton("取消", (dialog, whichButton) -> dialog.dismiss());
        alert.create().show();
    }

    /**
     * 会议信息反馈
     */
    void showReplyDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("会议反馈");
        View view = getLayoutInflater().inflate(R.layout.dialog_meeting_reply, null);
        // isGo stays set after this dialog closes, and CustomListener also reads it.
        isGo = (CheckBox) view.findViewById(R.id.isGo);
        reply = (EditText) view.findViewById(R.id.reply);
        reply.setHint("请填写回复内容");
        alert.setView(view);
        alert.setPositiveButton("回复", (dialog, whichButton) -> {
            replyMeetingData(isGo.isChecked(), reply.getText().toString());
            dialog.dismiss();
        });
        alert.setNegativeButton("放弃", (dialog, whichButton) -> dialog.dismiss());
        alert.create().show();
    }

    /**
     * Validates a TextView's text before sending a reply, then dismisses the given dialog. It
     * depends on isGo and receiveId having been set by an earlier reply dialog.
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
            // Text of only spaces is not empty, so it passes this check; the length check below
            // then sees a trimmed length of 0.
            if (textView.getText() == null || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            // The 400 limit counts the trimmed length. For example, 405 characters including 10
            // surrounding spaces trims to 395 and is sent.
            if (textView.getText() != null && TextUtils.getTrimmedLength(textView.getText()) > 400) {
                ToastUtils.showShort("内容不能超过400个字符");
                return;
            }
            String options = textView.getText().toString();
            //发送评论到服务器
            replyMeetingData(isGo.isChecked(), options);
            dialog.dismiss();
        }
    }
}
