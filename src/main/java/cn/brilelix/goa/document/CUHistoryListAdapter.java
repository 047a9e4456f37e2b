/*
 * Feeds an expandable list with one group per unit, titled with its unit name, and that unit's log
 * entries as child rows. Groups come from data and children from each entry's getLogs(). getChild
 * is the lookup that getChildView uses to fetch a row. Child rows reuse HistoryListAdapter's
 * layout and ViewHolder. No row is selectable, and ids are plain positions.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentDealHistory;
import cn.brilelix.goa.model.DocumentHistory;

import java.util.List;

/**
 * The cross-unit history of a received document: one group per unit, its log rows as children,
 * each row shown as HistoryListAdapter shows it. A null list or null logs count as empty.
 */
public class CUHistoryListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<DocumentDealHistory.DataEntity> data;

    public CUHistoryListAdapter(Context context, List<DocumentDealHistory.DataEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the counts check for null, so with null logs the list asks for no children and
        // never calls getChild for them.
        List<DocumentHistory.DataEntity> logs = data.get(groupPosition).getLogs();
        return logs != null ? logs.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getLogs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; with hasStableIds false, the list does not rely on them across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The group layout's root must itself be a TextView, since the view is cast to one
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.document_history_unit, parent, false);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getUnitName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HistoryListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_history, parent, false);
            viewHolder = new HistoryListAdapter.ViewHolder(convertView);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryListAdapter.ViewHolder) convertView.getTag();
        }
        DocumentHistory.DataEntity item = (DocumentHistory.DataEntity) getChild(groupPosition, childPosition);
        // Html.fromHtml renders the bracketed activity name in green, followed by the assignee; a
        // null name shows as the text null.
        viewHolder.activityName.setText(Html.fromHtml("<font color='#72d572'>[" + item.getActivityName() + "]</font>" + item.getAssigneeName()));
        // Each missing value shows as 空 after its label.
        viewHolder.signDate.setText("接收时间：" + (item.getSignDate() != null ? item.getSignDate() : "空"));
        viewHolder.taskEndDate.setText("办理时间：" + (item.getTaskEndDate() != null ? item.getTaskEndDate() : "空"));
        viewHolder.descr.setText("备注：" + (item.getDescr() != null ? item.getDescr() : "空"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
