/*
 * Feeds a list widget with document history entries, one row per entry, from a list that is
 * supplied at construction and held by reference. Rows are inflated from document_history once and
 * then reused through a ViewHolder stored in the view tag. Each bind writes the step name,
 * assignee, receive time, handling time and remark.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentHistory;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    private Context context;
    private List<DocumentHistory.DataEntity> data;


    public HistoryListAdapter(Context context, List<DocumentHistory.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag, so the four findViewById
        // lookups run only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.document_history, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final DocumentHistory.DataEntity item = data.get(i);
        CloudOALog.d("content = " + item.getActivityName());
        // Html.fromHtml renders the bracketed step name in green, followed by the assignee name in
        // the default colour.
        viewHolder.activityName.setText(Html.fromHtml("<font color='#72d572'>[" + item.getActivityName() + "]</font>" + item.getAssigneeName()));
        // A null date or remark shows the placeholder "空" after its label instead of the text
        // "null".
        viewHolder.signDate.setText("接收时间：" + (item.getSignDate() != null ? item.getSignDate() : "空"));
        viewHolder.taskEndDate.setText("办理时间：" + (item.getTaskEndDate() != null ? item.getTaskEndDate() : "空"));
        viewHolder.descr.setText("备注：" + (item.getDescr() != null ? item.getDescr() : "空"));
        return view;
    }

    @Override
    public boolean isEmpty() {
        return data != null ? data.isEmpty() : true;
    }

    public static class ViewHolder {
        public final TextView activityName;

        public final TextView signDate;

        public final TextView taskEndDate;
        public final TextView descr;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            activityName = (TextView) view.findViewById(R.id.activityName);
            signDate = (TextView) view.findViewById(R.id.signDate);
            taskEndDate = (TextView) view.findViewById(R.id.taskEndDate);
            descr = (TextView) view.findViewById(R.id.descr);
        }

    }
}
