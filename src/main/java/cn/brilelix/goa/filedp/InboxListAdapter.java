/*
 * Binds a list of document summaries to rows that open the document's detail screen when tapped. A
 * single type flag, fixed at construction, picks the received-file or sent-file row layout, the
 * matching holder and the fields shown. The same flag is also passed to the detail screen. The
 * adapter reads the caller's list directly, so changes made to that list show up after
 * notifyDataSetChanged.
 */
package cn.brilelix.goa.filedp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.FileInboxListItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/**
 * 收文/发文 List 适配器
 */
public class InboxListAdapter extends BaseAdapter {

	/**
	 * 0 selects received-file rows; any other value selects sent-file rows. It is also forwarded
	 * to the detail screen as id3.
	 */
	private int typeId;
	private List<FileInboxListItem.DataEntity> data;

	private Context context;

	public InboxListAdapter(Context context,int typeId,List<FileInboxListItem.DataEntity> data) {
		this.data = data;
		this.context = context;
		this.typeId = typeId;

	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the other methods are not asked for positions.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the document's sendId.
		return data == null ? 0L : data.get(position).getSendId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FileInboxListItem.DataEntity item = data.get(position);

		CloudOALog.d("typeID = "+typeId+"convertView = "+convertView);
		// A recycled view keeps the layout it was first inflated with; this matches because typeId
		// never changes within one adapter.
		if (convertView == null) {
			//如果没有convertView，才需要根据type动态初始化它，否则直接使用它
			if(typeId == 0){
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_recfile, parent, false);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sendfile, parent, false);
			}
		}
		// 每次绑定当前 item，复用的 View 也打开对应的文件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CloudOALog.d("v -> "+v+"\nsendId = "+item.getSendId());
				// The extras use the names of InboxDetailFragment's arguments: recFileId as id1,
				// sendId as id2 and the row type as id3.
				Intent intent = new Intent(context, InboxFileDetailActivity.class);
				intent.putExtra("id1", item.getRecFileId());
				intent.putExtra("id2", item.getSendId());
				intent.putExtra("id3", typeId);
				context.startActivity(intent);
			}
		});

        if(typeId == 0){
            // Retrieve the viewHolder and then bind the data to the view
            convertView.setTag(new RecvViewHolder(convertView));
            RecvViewHolder holder = (RecvViewHolder) convertView.getTag();
            holder.mTextView.setText(""+item.getFileTitle());
            //已查阅显示为黑色；未查阅显示为高亮色
            if(item.getIsRead() == 1){
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.md_black));
            }else{
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.list_item_title_highlight_color));
            }
            holder.mCreator.setText(""+item.getCreatePersonName());
            holder.mDatetime.setText(""+item.getSendDate());
            holder.mUnit.setText(""+item.getCreateUnitName());
        }else{
            // Create the viewHolder and then bind the data to the view
            SendViewHolder holder = new SendViewHolder(convertView);
            convertView.setTag(holder);
            holder.mTextView.setText(""+item.getFileTitle());
            holder.mReceivers.setText(""+item.getRecPersonNames());
            holder.mDatetime.setText(""+item.getSendDate());
        }
		return convertView;
	}

	/**
	 * Caches the received-row views: title, creator, unit and date.
	 */
	public static class RecvViewHolder{
		public final TextView mTextView;
        public final TextView mCreator;
        public final TextView mUnit;
        public final TextView mDatetime;
		public View mView;

		public RecvViewHolder(View view) {
			mView = view;
			mTextView = (TextView) view.findViewById(R.id.title);
            mCreator = (TextView) view.findViewById(R.id.createPersonName);
            mUnit = (TextView) view.findViewById(R.id.createUnitName);
            mDatetime = (TextView) view.findViewById(R.id.datetime);
		}

		@Override
		public String toString() {
			return super.toString() + " '" + mTextView.getText();
		}
	}

    /**
     * Caches the sent-row views: title, recipients and date.
     */
    public static class SendViewHolder{
        public final TextView mTextView;
        public final TextView mReceivers;
        public final TextView mDatetime;
        public View mView;

        public SendViewHolder(View view) {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            mReceivers = (TextView) view.findViewById(R.id.receivers);
            mDatetime = (TextView) view.findViewById(R.id.datetime);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }

}
