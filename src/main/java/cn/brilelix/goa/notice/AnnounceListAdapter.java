/*
 * Adapts a list of announcement items to list rows, each showing the title, the creator name and
 * the creation date. It reuses recycled row views through a tag-held ViewHolder. Tapping a row
 * reports the item to the ListCallbacks passed in. The list is held by reference, so rows appended
 * by the owner appear after notifyDataSetChanged.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class AnnounceListAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied; the owning fragment appends to this same list and then
     * notifies the adapter.
     */
    private List<AnnounceThreadItem.DataEntity.Item> data;
    private Context context;
    private ListCallbacks mCallbacks;


    public AnnounceListAdapter(Context context, ListCallbacks callbacks, List<AnnounceThreadItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
        mCallbacks = callbacks;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never calls getView or getItem on it.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null or range check; valid only for positions below getCount().
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (data == null) return 0;
        // The row id is the item's infoId, or 0 when there is no list.
        return data.get(position).getInfoId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AnnounceThreadItem.DataEntity.Item item = data.get(position);
        ViewHolder viewHolder;
        // Inflates and tags a new row only when no recycled view is offered; a recycled row reuses
        // the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_announce, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null field into the text "null" instead of throwing.
        viewHolder.title.setText(String.valueOf(item.getTitle()));
        // The view named startDate receives the creator name, and endDate receives the creation
        // date.
        viewHolder.startDate.setText(String.valueOf(item.getCreatePersonName()));
        viewHolder.endDate.setText(String.valueOf(item.getCreateDate()));

        // The listener is set again on every bind so a recycled row reports its current item, not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.d("position = " + position);
                // infoId fills both id slots; the fragment passes them on as the "id1" and "id2"
                // extras.
                mCallbacks.onItemSelected(item.getTitle(), item.getInfoId(), item.getInfoId());
            }
        });

        return convertView;

    }

    /**
     * Caches the three TextView lookups so binding a recycled row needs no findViewById calls.
     */
    public static class ViewHolder {
        public final TextView title;
        public final TextView startDate;
        public final TextView endDate;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            title = (TextView) view.findViewById(R.id.title);
            startDate = (TextView) view.findViewById(R.id.startDate);
            endDate = (TextView) view.findViewById(R.id.endDate);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText();
        }


    }

}
