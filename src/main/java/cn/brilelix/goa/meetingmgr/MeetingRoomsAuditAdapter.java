/*
 * Shows meeting-room bookings in a list and turns each row's buttons into status-change requests.
 * getView binds one MeetingRoomAudit per row. It picks the visible buttons from the screen's title
 * resource and the item's status, and sends clicks to the hosting Context, which must implement
 * MeetingRoomsCallBacks. The adapter keeps a reference to the list it was given, so changes to
 * that list appear after notifyDataSetChanged.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.meetingmgr.model.MeetingRoomAudit;

import java.util.List;

public class MeetingRoomsAuditAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so the list asks for no rows.
     */
    private List<MeetingRoomAudit> data;
    private Context context;
    private MeetingRoomsCallBacks meetingCallBacks;

    /**
     * String resource id of the screen. R.string.meeting_room_audit selects audit mode; any other
     * value selects the submit-for-approval mode.
     */
    private int titleRes;

    MeetingRoomsAuditAdapter(Context context, int titleRes, List<MeetingRoomAudit> data) {
        this.data = data;
        this.context = context;
        this.titleRes = titleRes;
        // The cast runs at construction, so a Context that does not implement
        // MeetingRoomsCallBacks fails here with ClassCastException instead of at the first click.
        meetingCallBacks = (MeetingRoomsCallBacks) context;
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
        // The id is the room id, not the meeting id, so two bookings of the same room report the
        // same item id.
        return data == null ? 0 : data.get(position).getMeetRoomId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeetingRoomAudit item = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_meeting_room_audit, parent, false);
        }
        // Each call looks the views up again and stores nothing on the row, so new and recycled
        // rows take the same path.
        ViewHolder holder = new ViewHolder(convertView);
        holder.meetRoomName.setText(item.getMeetRoomName());
        holder.meetingName.setText("会议主題：" + item.getMeetingName());
        holder.datetime.setText("开始时间：" + item.getStartTime());
        // The label comes from convertStatus; for example "AUDITING" matches no case there and
        // gets the default label.
        holder.status.setText("状态：" + convertStatus(item.getStatus()));
        //当status为AUDITING时允许审核,为PASS允许取消审核,其他状态隐藏审核按钮
        if (titleRes == R.string.meeting_room_audit) {//审核界面
            // equalsIgnoreCase means "auditing" or "Auditing" also enables the approve button.
            if (item.getStatus().equalsIgnoreCase("AUDITING")) {
                holder.meetingAudit.setVisibility(View.VISIBLE);
                // Each branch sets both meetingAudit and invalidMeeting, because a recycled row
                // still carries the visibility left by its previous item.
                holder.invalidMeeting.setVisibility(View.GONE);
                holder.approveMeeting.setVisibility(View.VISIBLE);
                holder.approveMeeting.setText(R.string.approve_meeting);
            } else if (item.getStatus().equalsIgnoreCase("PASS")) {
                // An approved booking offers only the cancel button, which sends INVALID.
                holder.meetingAudit.setVisibility(View.GONE);
                holder.invalidMeeting.setVisibility(View.VISIBLE);
            } else {
                holder.meetingAudit.setVisibility(View.GONE);
                holder.invalidMeeting.setVisibility(View.GONE);
            }
        } else {//交由审核Tab
            // Drafts and returned bookings can be submitted. The approve button is relabelled and
            // the return button hidden.
            if (item.getStatus().equalsIgnoreCase("DRAFT") || item.getStatus().equalsIgnoreCase("BACK")) {
                holder.meetingAudit.setVisibility(View.VISIBLE);
                holder.invalidMeeting.setVisibility(View.GONE);
                holder.returnBackMeeting.setVisibility(View.GONE);
                holder.approveMeeting.setVisibility(View.VISIBLE);
                holder.approveMeeting.setText(R.string.ask_approve_meeting_room);
            } else if (item.getStatus().equalsIgnoreCase("PASS")) {
                holder.meetingAudit.setVisibility(View.GONE);
                holder.invalidMeeting.setVisibility(View.VISIBLE);
            } else {
                holder.meetingAudit.setVisibility(View.GONE);
                holder.invalidMeeting.setVisibility(View.GONE);
            }
        }
        // Listeners are rebound on every call so a recycled row acts on its current item. Each
        // button sends the target status string for that meeting; in history the approve button
        // asks for approval, so it sends AUDITING.
        holder.approveMeeting.setOnClickListener(view -> meetingCallBacks.changeMeetingRoomStatus(item.getMeetingId(), titleRes == R.string.meeting_room_audit ? "PASS" : "AUDITING"));
        holder.returnBackMeeting.setOnClickListener(view -> meetingCallBacks.changeMeetingRoomStatus(item.getMeetingId(), "BACK"));
        holder.invalidMeeting.setOnClickListener(view -> meetingCallBacks.changeMeetingRoomStatus(item.getMeetingId(), "INVALID"));

        // Tapping anywhere else on the row opens the meeting detail through the same callbacks
        // object, cast again from context.
        convertView.setOnClickListener(view -> ((MeetingRoomsCallBacks) context).toDetail(item.getMeetingId()));
        return convertView;
    }


    /**
     * Compares the whole string ignoring case, so "release_back" gives the RELEASE_BACK label, not
     * the RELEASE one. Any value not listed, AUDITING included, keeps the first label.
     */
    private String convertStatus(String status) {
        String result = "审核中";
        if (status.equalsIgnoreCase("BACK")) {
            result = "已退回";
        } else if (status.equalsIgnoreCase("PASS")) {
            result = "已同意";
        } else if (status.equalsIgnoreCase("INVALID")) {
            result = "已结束";
        } else if (status.equalsIgnoreCase("DRAFT")) {
            result = "起草";
        } else if (status.equalsIgnoreCase("RELEASE")) {
            result = "发布";
        } else if (status.equalsIgnoreCase("RELEASE_BACK")) {
            result = "取消发布";
        }
        return result;
    }

    /**
     * Holds the row's child views, found by id in list_item_meeting_room_audit; an id missing from
     * that layout leaves its field null.
     */
    public static class ViewHolder {
        public View mView;
        final TextView meetRoomName;
        final TextView meetingName;
        final TextView datetime;
        final TextView status;
        final Button approveMeeting;
        final Button returnBackMeeting;
        final Button invalidMeeting;
        final LinearLayout meetingAudit;

        public ViewHolder(View mView) {
            this.mView = mView;
            this.meetRoomName = mView.findViewById(R.id.meetRoomName);
            this.meetingName = mView.findViewById(R.id.meetingName);
            this.datetime = mView.findViewById(R.id.datetime);
            this.status = mView.findViewById(R.id.status);
            this.approveMeeting = mView.findViewById(R.id.approveMeeting);
            this.returnBackMeeting = mView.findViewById(R.id.returnBackMeeting);
            this.invalidMeeting = mView.findViewById(R.id.invalidMeeting);
            this.meetingAudit = mView.findViewById(R.id.meetingAudit);
        }

        @Override
        public String toString() {
            // Appends the meeting name currently shown on the row.
            return super.toString() + " '" + meetingName.getText();
        }
    }

}
