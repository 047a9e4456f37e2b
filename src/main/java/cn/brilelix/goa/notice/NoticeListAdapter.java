/*
 * Binds notice list items to rows and opens the detail screen on tap. getView reuses rows through
 * a ViewHolder kept in the view tag. It colours and labels each row from the item's read, reply
 * and type flags. It also sets a click listener that packs the item's ids, code, title and the
 * item itself into the intent for NoticeDetailActivity.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    /**
     * May be null, in which case the count is 0.
     */
    private List<NoticeThreadItem.DataEntity.Item> data;
    private Context context;

    public NoticeListAdapter(Context context, List<NoticeThreadItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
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
        // Row ids are the notices' info ids, or 0 when there is no list.
        return data == null ? 0 : data.get(position).getInfoId();
    }

    /**
     * Holds a row's views so they are looked up once per inflated row rather than on every bind.
     */
    public static class ViewHolder {
        public final TextView title;
        public final TextView noticeType;
        public final TextView createPersonName;
        public final TextView createDate;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            title = (TextView) view.findViewById(R.id.title);
            noticeType = (TextView) view.findViewById(R.id.noticeType);
            createPersonName = (TextView) view.findViewById(R.id.createPersonName);
            createDate = (TextView) view.findViewById(R.id.createDate);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeThreadItem.DataEntity.Item item = (NoticeThreadItem.DataEntity.Item) getItem(position);
        // A recycled row already carries its holder; only new rows are inflated and tagged.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notice, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        CloudOALog.d("isRead = " + item.getIsRead() + ", title = " + item.getTitle());
        //未阅读的标题高亮显示
        if (item.getIsRead() == 0) {
            CloudOALog.d("isRead = " + item.getIsRead() + ", title = " + item.getTitle());
            holder.title.setTextColor(context.getResources().getColor(R.color.list_item_title_highlight_color));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.md_black));
        }

        // Items with IsReply equal to 1 get the bracketed prefix before the title.
        String prefix = item.getIsReply() == 1 ? "[已回复]" : "";
        holder.title.setText(prefix + item.getTitle() + "");
        holder.noticeType.setText(item.getNoticeType() == 0 ? "会议通知" : "其他通知" + "");
        holder.createPersonName.setText(item.getCreatePersonName() + "");
        holder.createDate.setText(item.getCreateDate() + "");


        // Each bind sets a new listener that replaces the old one, so a recycled row opens the
        // item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudOALog.d("position = " + position);

                //依次取接收、审批、审核的id
                int id2 = 0;
                // If all three ids are 0, id2 stays 0 and is sent as 0.
                if (item.getReceivedId() > 0) {
                    id2 = item.getReceivedId();
                } else if (item.getApproveId() > 0) {
                    id2 = item.getApproveId();
                } else if (item.getAuditId() > 0) {
                    id2 = item.getAuditId();
                }

                Intent intent = new Intent(context, NoticeDetailActivity.class);

                // The detail fragment reads arguments under these same keys.
                intent.putExtra("title", item.getTitle());
                intent.putExtra("id1", item.getInfoId());
                intent.putExtra("id2", id2);
                intent.putExtra("code", item.getCode());
                intent.putExtra("notice", item);//会议通知特殊处理，需要判断反馈字段

                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
