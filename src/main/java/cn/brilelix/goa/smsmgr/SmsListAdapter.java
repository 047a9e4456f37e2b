/*
 * Binds SmsItem rows to list_item_sms views showing the content, update time and a status label.
 * It shows one of two button groups depending on the list title the host passed in. Each button
 * forwards the row's smsId to the SmsCallBacks obtained by casting the context, so the context
 * must implement that interface, as SmsLogActivity does. The list is kept by reference, so the
 * host can change it and then call notifyDataSetChanged.
 */
package cn.brilelix.goa.smsmgr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.smsmgr.model.SmsItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/**
 * List Adapter
 */
public class SmsListAdapter extends BaseAdapter {
    private List<SmsItem> data;
    private Context context;
    private int titleResId;

    SmsCallBacks smsCallBacks;

    SmsListAdapter(Context context, int titleResId, List<SmsItem> data) {
        this.data = data;
        this.context = context;
        this.titleResId = titleResId;
        // Throws ClassCastException at construction if the context does not implement
        // SmsCallBacks.
        this.smsCallBacks = (SmsCallBacks) this.context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the server's smsId, not the row's position.
        return data == null ? 0 : data.get(position).getSmsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsItem item = data.get(position);
        if( convertView == null ) {
            // Inflates only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sms, parent, false);
        }
        // The row click only logs; all actions are on the buttons.
        convertView.setOnClickListener(v -> {
            CloudOALog.d("v -> " + v + "\n" + "smsId = " + item.getSmsId());
        });
        // A new holder is created on every bind, so every child view is looked up again each time.
        ViewHolder holder = new ViewHolder(convertView);
        holder.smsContent.setText(item.getSmsContent());
        setUpText(holder.mDatetime, item.getUpdateDate());
        setUpText(holder.auditStatus, convertStatus(item.getCheckStatus()));

        // For any other title neither branch runs, so both groups keep whatever visibility the
        // layout or a recycled view left them with.
        if( titleResId == R.string.sms_audit ) {
            holder.auditButtons.setVisibility(View.VISIBLE);
            holder.mySmsButtons.setVisibility(View.GONE);
        } else if( titleResId == R.string.sms_created_by_me ) {
            holder.mySmsButtons.setVisibility(View.VISIBLE);
            holder.auditButtons.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that a recycled view acts on the item now
        // shown rather than the one it showed before.
        holder.approveSms.setOnClickListener(v -> smsCallBacks.approveSms(item.getSmsId()));
        holder.editSms.setOnClickListener(v -> smsCallBacks.editSms(item.getSmsId()));
        holder.deleteSms.setOnClickListener(v -> smsCallBacks.deleteSms(item.getSmsId()));
        holder.turnBackSms.setOnClickListener(v -> smsCallBacks.turnBackSms(item.getSmsId()));
        holder.sendToAudit.setOnClickListener(v -> smsCallBacks.turnAuditSms(item.getSmsId()));

        return convertView;
    }

    private void setUpText(TextView textView, String content) {
        // Hides the field both for empty text and for the literal text "null", e.g. an update date
        // of "null" shows no time line.
        if( TextUtils.isEmpty(content) || content.equalsIgnoreCase("null") ) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * Maps the check status to a label: 1 approved, 3 returned, anything else pending.
     */
    private String convertStatus( int status ) {
        String result = "待审";
        if( status == 1 ) {
            result = "已审";
        } else if( status == 2 ) {
            result = "待审";
        } else if( status == 3 ) {
            result = "退回";
        }
        return result;
    }

    /**
     * Holds the child views of one row: the text fields and both button groups with their buttons.
     */
    public static class ViewHolder {
        public View mView;
        final TextView smsContent;
        final TextView auditStatus;
        final TextView mDatetime;

        final LinearLayout mySmsButtons;
        final Button editSms;
        final Button sendToAudit;
        final Button deleteSms;

        final LinearLayout auditButtons;
        final Button approveSms;
        final Button turnBackSms;

        public ViewHolder( View view ) {
            this.mView = view;
            smsContent = (TextView) view.findViewById(R.id.smsContent);
            auditStatus = (TextView) view.findViewById(R.id.auditStatus);
            mDatetime = (TextView) view.findViewById(R.id.datetime);

            mySmsButtons = (LinearLayout) view.findViewById(R.id.sms_created_by_me_buttons);
            editSms = (Button) view.findViewById(R.id.editSms);
            sendToAudit = (Button) view.findViewById(R.id.sendToAudit);
            deleteSms = (Button) view.findViewById(R.id.deleteSms);

            auditButtons = (LinearLayout) view.findViewById(R.id.sms_audit_buttons);
            approveSms = (Button) view.findViewById(R.id.approveSms);
            turnBackSms = (Button) view.findViewById(R.id.turnBackSms);
        }

        @Override
        public String toString() {
            // A debug string that appends the row's SMS text.
            return super.toString() + " '" + smsContent.getText();
        }
    }
}
