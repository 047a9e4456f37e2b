/*
 * Adapts notice categories to list rows, each showing the category title and, when there are
 * unread items, a coloured unread count rendered from an HTML snippet. Rows are recycled through a
 * tag-held ViewHolder. Tapping a row starts NoticeListActivity with the category's id, code and
 * title as extras.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.NoticeCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/**
 * 功能描述：分类列表适配器
 */

public class CategoryListAdapter extends BaseAdapter {

    private List<NoticeCategoryItem.DataEntity.ListEntity> data;
    private Context context;

    public CategoryListAdapter(Context context,
                               List<NoticeCategoryItem.DataEntity.ListEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one layout, so a single view type with index 0 is reported.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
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
        // The row id is the category id, or 0 when the list is null.
        return data == null ? 0 : data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_category_notice_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NoticeCategoryItem.DataEntity.ListEntity item = data.get(position);
        // For example, an unread count of 3 becomes "(3)" with the number in the given colour; a
        // count of zero or less gives an empty string, so the unread view shows nothing.
        String unreadNum = item.getUnReadNum() > 0 ? "(<font color='#C4411A'>" + item.getUnReadNum() + "</font>)" : "";
        viewHolder.mTextView.setText(String.valueOf(item.getTitle()));
        viewHolder.unReadNum.setText(Html.fromHtml(unreadNum));

        // The listener is rebound on each bind so a recycled row opens the category it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.d("v -> " + v + "\nid = " + item.getId());
                // The extras use the keys "id1", "code" and "title".
                Intent intent = new Intent(context, NoticeListActivity.class);
                intent.putExtra("id1", item.getId());
                intent.putExtra("code", item.getCode());
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);
            }
        });

        return convertView;

    }

    /**
     * Holds the title and unread-count views so recycled rows skip repeated findViewById calls.
     */
    public static class ViewHolder {
        public final TextView mTextView;
        public final TextView unReadNum;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            unReadNum = (TextView) view.findViewById(R.id.unReadNum);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }


    }

}
