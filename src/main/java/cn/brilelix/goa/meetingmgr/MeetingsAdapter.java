/*
 * Binds Meeting items to list_item_meeting rows for two screens chosen by titleResId. On the
 * auditing screen an audit button appears only on the needApproveOrAudit tab. On the meeting list
 * a reply button and the reply state are shown. Clicks go back to the owning fragment, which must
 * implement MeetingCallBacks. The row opens details by meeting id, the reply button passes the
 * receive id and the audit button passes the audit id.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.meetingmgr.model.Meeting;

import java.util.List;

public class MeetingsAdapter extends BaseAdapter {
    private List<Meeting> data;
    private Context context;
    private MeetingCallBacks meetingCallBacks;

    private int titleResId;
    private int tabTitleResId;

    /**
     * The context is read once from the fragment; the cast throws at construction if the fragment
     * does not implement MeetingCallBacks.
     */
    MeetingsAdapter(Fragment fragment, List<Meeting> data, int titleResId, int tabTitleResId) {
        this.data = data;
        context = fragment.getContext();
        meetingCallBacks = (MeetingCallBacks) fragment;
        this.titleResId = titleResId;
        this.tabTitleResId = tabTitleResId;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the receive id, the same value the reply button passes back.
        return data == null ? 0 : data.get(position).getReceiveId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Meeting item = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_meeting, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        holder.meetingName.setText(item.getMeetingName());
        holder.meetingType.setText("类别：" + item.getTypeName());
        holder.meetingHolderUnit.setText("主办单位：" + item.getUnitName());
        // On the auditing screen the date line shows when the meeting was submitted (createDate),
        // not when it starts.
        if (titleResId == R.string.meeting_auditing) {
            Log.d("meeting", "meeting_auditing");
            // Both branches set the visibility of both buttons and the reply-state label, since a
            // recycled row keeps its previous item's settings.
            holder.replyMeeting.setVisibility(View.GONE);
            if (tabTitleResId == R.string.needApproveOrAudit) {
                holder.auditMeeting.setVisibility(View.VISIBLE);
            } else {
                holder.auditMeeting.setVisibility(View.GONE);
            }
            holder.meetingIsReplied.setVisibility(View.GONE);

            holder.datetime.setText("会议送审时间：" + item.getCreateDate());
        } else {//会议列表
            // Reply is hidden once answered or timed out. For example isReply 0 with isTimeOut 1
            // hides the button while the label still reads as not replied.
            if (item.getIsReply() == 1 || item.getIsTimeOut() == 1) {
                holder.replyMeeting.setVisibility(View.GONE);
            } else {
                holder.replyMeeting.setVisibility(View.VISIBLE);
            }
            holder.auditMeeting.setVisibility(View.GONE);
            holder.meetingIsReplied.setVisibility(View.VISIBLE);
            holder.meetingIsReplied.setText("反馈状态：" + convertStatus(item.getIsReply()));
            holder.datetime.setText("会议开始时间：" + item.getStartTime());
        }
        // The listeners capture this call's item and are set again on every bind, so a recycled
        // row acts on the meeting it now shows.
        convertView.setOnClickListener(view -> meetingCallBacks.toMeetingDetail(item.getMeetingId()));
        holder.replyMeeting.setOnClickListener(view -> meetingCallBacks.replyMeeting(item.getReceiveId()));
        holder.auditMeeting.setOnClickListener(view -> meetingCallBacks.auditMeeting(item.getAuditId()));
        return convertView;
    }


    private String convertStatus(int isReply) {
        // Only the value 1 counts as replied; 0, 2 or any other number gives the not-replied
        // label.
        return isReply == 1 ? "已反馈" : "未反馈";
    }

    public static class ViewHolder {
        public View mView;
        final TextView meetingName;
        final TextView meetingType;
        final TextView meetingHolderUnit;
        final TextView datetime;
        final TextView meetingIsReplied;
        final Button replyMeeting;
        final Button auditMeeting;

        public ViewHolder(View mView) {
            this.mView = mView;
            this.meetingName = mView.findViewById(R.id.meetingName);
            this.meetingType = mView.findViewById(R.id.meetingType);
            this.meetingHolderUnit = mView.findViewById(R.id.meetingHolderUnit);
            this.datetime = mView.findViewById(R.id.datetime);
            this.meetingIsReplied = mView.findViewById(R.id.meetingIsReplied);
            this.replyMeeting = mView.findViewById(R.id.replyMeeting);
            this.auditMeeting = mView.findViewById(R.id.auditMeeting);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + meetingName.getText();
        }
    }

}
