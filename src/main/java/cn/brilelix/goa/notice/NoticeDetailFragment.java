/*
 * Shows one notice. The detail is requested on creation, and its response fills a list header
 * (title, author, unit, organisation, body link) and an attachment list. The options menu leads to
 * forwarding or to replying. Forwarding takes its recipients from the static selection shared
 * through SelectorPersonListFragment, and that selection is cleared after each send and on
 * destroy. Replying uses the list item passed in (item) and the loaded detail (data) to decide
 * whether a reply is allowed and whether the attend dialog comes first. Detail, reply and forward
 * responses all arrive in parseJson, which tells them apart by comparing the response url with
 * HOST_DATA, HOST_REPLY and HOST_NOTICE_FORWARD.
 */
package cn.brilelix.goa.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.NoticeItem;
import cn.brilelix.goa.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeDetailFragment extends RefreshBaseListFragment {
    /**
     * postReply replaces this before each reply is sent, so parseJson can recognise the reply
     * response by its url; the value set here is only a starting value.
     */
    String HOST_REPLY = Global.HOST + "?etc=" + Util.getTimestamp();
    //会议通知回复有参加会议字段isAttend，为1表示参加，为0表示不参加
    int isAttend = 0;

    String NOTICE_FORWARD_API = "/notice/personalForward";
    /**
     * Built once with a single timestamp, so every forward from this fragment posts to the same
     * url and parseJson matches all forward responses against it.
     */
    String HOST_NOTICE_FORWARD = Global.HOST + NOTICE_FORWARD_API + "?etc=" + Util.getTimestamp();

    /**
     * Stays null until the detail response has been parsed.
     */
    NoticeItem.DataEntity data;
    NoticeThreadItem.DataEntity.Item item;//会议通知特殊处理

    LinearLayout header;

    /**
     * Sends the reply for id2 to the meeting or the other-notice endpoint. Only the meeting
     * endpoint gets isAttend, so callers must set isAttend first.
     */
    private void postReply(String replyDesc) {

        String api;
        RequestParams params = new RequestParams();
        // This branches on the loaded detail (data), or on the list item while the detail request
        // has not finished. The dialogs choose by item's type first.
        if((data != null ? data.getNoticeType() : item.getNoticeType()) == 0){//会议通知
            api = "/notice/meetingReply";
            params.put("isAttend", isAttend);
        }else{//其他通知
            api = "/notice/otherReply";
        }
        params.put("receivedId", id2);
        params.put("replyDesc", replyDesc);
        // A fresh timestamp makes a new url, and it is stored in HOST_REPLY so parseJson can match
        // this response against it.
        HOST_REPLY = Global.HOST + api + "?etc=" + Util.getTimestamp();
        postRequest(HOST_REPLY, params, HOST_REPLY);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Ids, code and title are read only when id1 is present; otherwise they keep the base
        // class values.
        if (getArguments().containsKey("id1")) {
            id1 = getArguments().getInt("id1");
            id2 = getArguments().getInt("id2");
            code = getArguments().getString("code");
            title = getArguments().getString("title");
            // This may be absent, in which case the personal and unit notice checks below are all
            // skipped and the notice type comes from the loaded detail.
            item = (NoticeThreadItem.DataEntity.Item) getArguments().getSerializable("notice");//会议通知特殊处理
        }
        // The detail request is sent from onCreate; its response fills the header in parseJson.
        loadData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent and added to the list as a header. It holds the notice fields
        // set in parseJson and the body link.
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice_detail_header, null);
        header.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the detail has loaded there is no document path, so taps are ignored.
                // Once loaded, the path is joined to the file server with a slash and handed to
                // downloadFile.
                if (data != null) {
                    String url = Global.FILE_SERVER + "/" + data.getDocPath();
                    downloadFile(url);
                }
            }
        });
        // The header is added here, before parseJson sets the attachment adapter.
        getListView().addHeaderView(header);
        initRefreshLayout();
        initProgressContainer();
    }


    /**
     * Decides whether a reply may be made and which dialog opens. Codes other than personal and
     * unit notices get no flag checks, and a personal notice without item skips them too.
     */
    void prepareShowReplyDialog() {
        if (code.equals("Notice_personal")) {//个人通知

            if(item != null) {
                //以下条件不可回复：
                //1，HasReplyLimit=1且IsTimeOut=1
                //2，IsInvalid=1
                //3，IsTakeBack=1
                //4，NoticeType=0且IsReply=1
                if ((item.getHasReplyLimit() == 1 && item.getIsTimeOut() == 1)
                        || item.getIsInvalid() == 1
                        || item.getIsTakeBack() == 1
                        || (item.getNoticeType() == 0 && item.getIsReply() == 1)
                        ) {
                    ToastUtils.showShort("回复按钮不可操作");
                    return;
                }

                // Items whose IsForward is 3 get the no-reply-needed message and no dialog.
                if (item.getIsForward() == 3) {
                    ToastUtils.showShort("无需回复");
                    return;
                }

                //IsByHw为1时提示到会务管理模块反馈
                if (item.getIsByHw() == 1) {
                    ToastUtils.showLong("该通知由会务管理模块生成，请到会务管理模块反馈");
                    return;
                }
            }
        } else if (code.equals("Notice_unit") && item != null) {//单位通知
            //单位通知：HasReplyLimit=1且IsTimeOut=1，IsInvalid=1，IsTakeBack=1时不可回复
            if (item.getIsInvalid() == 1 || item.getIsTakeBack() == 1 || (item.getHasReplyLimit() == 1 && item.getIsTimeOut() == 1)) {
                ToastUtils.showShort("回复按钮不可操作");
                return;
            }

            //IsByHw为1时提示到会务管理模块反馈
            if (item.getIsByHw() == 1) {
                ToastUtils.showLong("该通知由会务管理模块生成，请到会务管理模块反馈");
                return;
            }
        }
        // This reads item, which is the list entry passed in, else the loaded detail; without
        // either the tap does nothing until the detail has loaded.
        if (item == null && data == null) {
            return;
        }
        // Meeting notices (type 0) ask about attendance first; every other type goes straight to
        // the text dialog.
        if ((item != null ? item.getNoticeType() : data.getNoticeType()) == 0) {//会议通知
            showAttendMeetingDialog();
        } else {
            showReplyDialog();
        }
    }

    /**
     * Attending posts at once with an empty reply text, so no reason is asked for. Declining sets
     * isAttend to 0 and goes on to the reply dialog, which asks for the reason.
     */
    void showAttendMeetingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("参加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isAttend = 1;
                postReply("");
            }
        });
        builder.setNegativeButton("不参加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isAttend = 0;
                showReplyDialog();
            }
        });
        builder.setTitle("是否参加会议?");
        builder.show();
    }

    /**
     * Reached only from prepareShowReplyDialog or the attend dialog, where item or data has been
     * checked to be present.
     */
    void showReplyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_reply, null);
        final EditText reply = (EditText) dialogView.findViewById(R.id.reply);
        if((item != null ? item.getNoticeType() : data.getNoticeType()) == 0){
            reply.setHint("请填写不参加会议原因");
        }
        builder.setView(dialogView);
        builder.setPositiveButton("回复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Text over 400 characters, or empty text, only shows a toast. The button still
                // closes the dialog, so the typed text is lost and the dialog must be opened
                // again.
                if (reply.length() > 400) {
                    ToastUtils.showLong("回复内容不能超过400字");
                } else if (reply.length() <= 0) {
                    ToastUtils.showLong("回复内容不能为空");
                } else {
                    postReply(reply.getText().toString());
                }
            }
        });
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Here item is the MenuItem parameter, which hides the notice field of the same name.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_forward) {
            showForwardDialog();
            return true;
        } else if (item.getItemId() == R.id.action_reply) {

            prepareShowReplyDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSelectorFragment() {
        SelectorFragment selectorDialog = new SelectorFragment();
        // Forwarding a unit notice opens the selector with setIsOrgan(false); other notices keep
        // the selector's default.
        if(code.equals("Notice_unit")) {//单位通知转发
            selectorDialog.setIsOrgan(false);
        }
        selectorDialog.show(getChildFragmentManager(), "datePicker");
    }

    /**
     * Shows the current recipients and a tap target that opens the selector. Sending calls
     * postForward; cancelling leaves the selection as it is.
     */
    private void showForwardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("转发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                postForward();
            }
        });
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_forward, null);
        builder.setView(dialogView);
        dialogView.findViewById(R.id.choosed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectorFragment();

            }
        });
        // The dialog's TextView is stored in the shared static field and refilled from
        // sChoosedUserMap. Recipients picked earlier and not yet sent therefore reappear, each
        // followed by a comma and a space.
        SelectorPersonListFragment.chooseUser = (TextView) dialogView.findViewById(R.id.choosed);
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object k : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(k).getName() + ", ");
            }
        }
        builder.create().show();
    }

    @Override
    public void onRefresh() {
        // Only sends the detail request again; if one is already running, loadData does nothing.
        isRefreshing = true;
        loadData();
    }

    private void postForward() {
        // With no recipients, nothing is sent.
        if (SelectorPersonListFragment.sChoosedUserMap == null || SelectorPersonListFragment.sChoosedUserMap.size() == 0) {
            ToastUtils.showShort("请选择接收人");
            return;
        }
        CloudOALog.v(", sChoosedUser = " + SelectorPersonListFragment.sChoosedUserMap);
        JSONArray pList = new JSONArray();
        // The recipients go out as one JSON array string built by hand. Each person is serialised
        // by gson, and commas go only between entries, so two people give [{...},{...}] and one
        // gives [{...}].
        StringBuilder builder = new StringBuilder("[");
        int count = 0;
        CloudOALog.v("size = " + SelectorPersonListFragment.sChoosedUserMap.keySet().size());
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            CloudOALog.v(", sChoosedUser = " + SelectorPersonListFragment.sChoosedUserMap.get(key).getName());
            CloudOALog.v(", value = " + SelectorPersonListFragment.sChoosedUserMap.get(key).toString());
            CloudOALog.v(", value = " + gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
            CloudOALog.v(", count = " + count);
            builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
            count++;
            if (count < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                builder.append(",");
            }
            pList.put(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
        }
        builder.append("]");
        CloudOALog.v(", pList = " + pList.toString());
        CloudOALog.v(", builder = " + builder.toString());
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("receivedId", id2);
        params.put("personVOList", builder.toString());
        postRequest(HOST_NOTICE_FORWARD, params, HOST_NOTICE_FORWARD);
        // The selection is cleared as soon as the request is posted, before any response, so a
        // failed forward needs the recipients chosen again.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection lives in a static map shared with the selector, so it is emptied here to
        // keep it from carrying over to the next notice.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    private void loadData() {
        CloudOALog.d(", id = " + id1 + ", code  = " + code + ", receivedId = " + id2);
        // The isLoading flag blocks a second detail request until parseJson resets it.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_notice_show");
            params.put("pageIndex", "0");
            params.put("id", id1);
            params.put("code", code);
            // The second id goes under the name the code calls for: auditId for Notice_audit,
            // approveId for Notice_Approve, and receivedId for every other code.
            if (code.equals("Notice_audit")) {
                params.put("auditId", id2);
            } else if (code.equals("Notice_Approve")) {
                params.put("approveId", id2);
            } else {
                params.put("receivedId", id2);
            }
            params.put("page_active", "notice_show");
            // A new timestamp gives each detail request its own url, which parseJson compares
            // against.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int what, JSONObject json, String url) {

        try {
            // Loading and refresh state are reset for every response, whichever request it
            // answers.
            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();

            // The concatenation turns a null json into the text null instead of throwing here.
            String jsonStr = "" + json;
            if (HOST_REPLY.equals(url)) {
                CloudOALog.d("HOST_REPLY ->" + jsonStr);
                // Status 1 is success. Otherwise the server's desc is shown, or a generic failure
                // text when desc is missing or empty.
                if (json.optInt("status") == 1) {
                    ToastUtils.showShort("回复成功");
                } else {
                    String desc = json.optString("desc");
                    ToastUtils.showShort(desc.isEmpty() ? "回复失败" : desc);
                }
            } else if (HOST_NOTICE_FORWARD.equals(url)) {
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + jsonStr);
                // Success is shown only for status 1; NetworkImpl has already shown the server's desc
                // or the network failure otherwise.
                if (json != null && json.optInt("status") == 1) {
                    ToastUtils.showShort("转发成功");
                }
            } else if (HOST_DATA.equals(url)) {
                NoticeItem noticeItem = gson.fromJson(jsonStr, NoticeItem.class);
                CloudOALog.d("data ->" + noticeItem.getData());
                CloudOALog.d("datas ->" + this.data + "data ->" + noticeItem.getData().getTitle());
                this.data = noticeItem.getData();
                if (data != null) {
                    ((TextView) header.findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) header.findViewById(R.id.createPersonName)).setText(data.getCreatePersonName());
                    ((TextView) header.findViewById(R.id.createUnitName)).setText(data.getCreateUnitName());
                    ((TextView) header.findViewById(R.id.createOrganName)).setText(data.getCreateOrganName());
                    //是否有正文
                    if (data.getHasDoc() != 1) {
                        ((TextView) header.findViewById(R.id.content)).setText("无正文");
                        header.findViewById(R.id.content).setClickable(false);
                        ((TextView) header.findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.md_grey_500));
                    }

                    // Attachments, when present, become the list rows below the header.
                    if (data.getAttachs() != null) {
                        setListAdapter(new GeneralAttachesAdapter<>(getActivity(), this, data.getAttachs()));
                    }
                }

            }

        } catch (Exception e){
            // Any exception during parsing or view updates is caught and printed, so steps after
            // the failing one are not done.
            e.printStackTrace();
        }
    }
}
