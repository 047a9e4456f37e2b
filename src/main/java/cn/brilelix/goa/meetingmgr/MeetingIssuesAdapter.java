/*
 * Builds the rows of an issue list from a list of MeetingIssue and sends each row's clicks to the
 * host context through MeetingIssueCallBacks, always passing the issue id. getView reuses or
 * inflates a row and fills in its texts. It then shows only the action buttons that fit both the
 * issue status and the kind of list, and sets every click listener again. The adapter keeps the
 * list it was given, not a copy, so changes made to that list show up in the rows.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.meetingmgr.model.MeetingIssue;

import java.util.List;

/**
 * Rows of the issue lists. titleRes tells the person's own list (report a draft or a returned
 * issue) from the audit list (send a reported issue to audit, approve or return one in audit).
 */
public class MeetingIssuesAdapter extends BaseAdapter {
    private List<MeetingIssue> data;
    private Context context;
    private MeetingIssueCallBacks callBacks;
    /**
     * Compared in getView with R.string.meeting_issue_audit; any other value gets the buttons of
     * the person's own list.
     */
    private int titleRes;

    /**
     * A context that does not implement the callbacks fails here with a ClassCastException, before
     * any row is built.
     */
    MeetingIssuesAdapter(Context context, int titleRes, List<MeetingIssue> data) {
        this.data = data;
        this.context = context;
        this.titleRes = titleRes;
        // The context must implement MeetingIssueCallBacks.
        callBacks = (MeetingIssueCallBacks) context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the issue id, or 0 when there is no list.
        return data == null ? 0 : data.get(position).getIssueId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeetingIssue item = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_meeting_issue, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        // A null status becomes "", which matches no status below: every button is hidden and
        // convertStatus shows 审核中.
        String status = item.getStatus() == null ? "" : item.getStatus();
        holder.name.setText(item.getName());
        holder.organName.setText("报送部门：" + item.getOrganName());
        holder.datetime.setText("创建时间：" + item.getAddDate());
        holder.status.setText("状态：" + convertStatus(status));
        // Each branch sets every button, since a recycled row keeps what the last item left.
        boolean audit = titleRes == R.string.meeting_issue_audit;
        // The match ignores case, so "back" in the own list shows the report button, while the
        // same issue in the audit list shows no button at all.
        holder.reportIssue.setVisibility(!audit && (status.equalsIgnoreCase("DRAFT") || status.equalsIgnoreCase("BACK")) ? View.VISIBLE : View.GONE);
        holder.sendToAudit.setVisibility(audit && status.equalsIgnoreCase("REPORT") ? View.VISIBLE : View.GONE);
        // The approve and return buttons always come as a pair, only for AUDITING in the audit
        // list.
        holder.approveIssue.setVisibility(audit && status.equalsIgnoreCase("AUDITING") ? View.VISIBLE : View.GONE);
        holder.turnBack.setVisibility(audit && status.equalsIgnoreCase("AUDITING") ? View.VISIBLE : View.GONE);

        // The listeners capture this call's item and are set again on every bind, so a recycled
        // row's buttons act on the issue now shown, not the earlier one.
        holder.reportIssue.setOnClickListener(view -> callBacks.reportIssue(item.getIssueId()));
        holder.sendToAudit.setOnClickListener(view -> callBacks.sendToAudit(item.getIssueId()));
        holder.approveIssue.setOnClickListener(view -> callBacks.approveIssue(item.getIssueId()));
        holder.turnBack.setOnClickListener(view -> callBacks.turnBack(item.getIssueId()));
        // A tap on the row outside the buttons opens the issue's detail.
        convertView.setOnClickListener(view -> callBacks.toDetail(item.getIssueId()));
        return convertView;
    }

    /**
     * As the detail screen shows it, with REPORT (reported, not yet sent to audit) told apart.
     */
    private String convertStatus(String status) {
        // The default covers AUDITING and any other status the branches do not name, including "".
        String result = "审核中";
        if (status.equalsIgnoreCase("DRAFT")) {
            result = "未处理";
        } else if (status.equalsIgnoreCase("REPORT")) {
            result = "已上报";
        } else if (status.equalsIgnoreCase("BACK")) {
            result = "退回";
        } else if (status.equalsIgnoreCase("PASS")) {
            result = "同意";
        }
        return result;
    }

    public static class ViewHolder {
        final TextView name;
        final TextView organName;
        final TextView datetime;
        final TextView status;
        final Button reportIssue;
        final Button sendToAudit;
        final Button approveIssue;
        final Button turnBack;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.name);
            organName = view.findViewById(R.id.organName);
            datetime = view.findViewById(R.id.datetime);
            status = view.findViewById(R.id.status);
            reportIssue = view.findViewById(R.id.reportIssue);
            sendToAudit = view.findViewById(R.id.sendToAudit);
            approveIssue = view.findViewById(R.id.approveIssue);
            turnBack = view.findViewById(R.id.turnBack);
        }
    }
}
