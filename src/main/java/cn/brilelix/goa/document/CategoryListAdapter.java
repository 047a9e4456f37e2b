/*
 * Shows one of two document to-do lists, received or sent, in a RecyclerView, and the list is
 * picked by which constructor argument is non-null. When the received list is non-null, every row
 * uses the received layout with RViewHolder; otherwise every row uses the sent layout with
 * SViewHolder. Binding fills a shared HTML title plus fields for that kind, and sets a click
 * listener that opens DocumentDetailActivity. The click passes the plain title, the record id, a 0
 * or 1 kind flag and the task id.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentReceivedTodoItem;
import cn.brilelix.goa.model.DocumentSendTodoItem;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    /**
     * When non-null, this list wins over mSendData in every method, even if both are set.
     */
    private List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData;
    private List<DocumentSendTodoItem.DataEntity.Item> mSendData;

    /**
     * Both lists are kept as given. CategoryListFragment appends later pages to these same list
     * objects and calls notifyDataSetChanged, so new rows appear without a new adapter.
     */
    public CategoryListAdapter(List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData,
                               List<DocumentSendTodoItem.DataEntity.Item> mSendData) {
        this.mReceivedData = mReceivedData;
        this.mSendData = mSendData;
    }

    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. The layout choice repeats the mReceivedData null test, so it always
        // agrees with the cast in onBindViewHolder.
        if (mReceivedData != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_todo_received_item, parent, false);
            return new RViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_todo_send_item, parent, false);
            return new SViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final CategoryListAdapter.ViewHolder holder, int position) {
        // This must match the test in onCreateViewHolder, or the cast below would fail on a holder
        // of the other kind.
        if (mReceivedData != null) {
            final DocumentReceivedTodoItem.DataEntity.Item item = mReceivedData.get(position);
            // mBoundString keeps the title without markup, for the click extra. mTitle holds the
            // formatted text.
            holder.mBoundString = String.valueOf(item.getTitle());
            // The title is rendered as HTML: the name in brackets, then the title inside a
            // coloured font tag. Name and title go into the markup escaped, so they show as sent.
            holder.mTitle.setText(Html.fromHtml("[" + TextUtils.htmlEncode(String.valueOf(item.getName())) + "] " +
                    "<font color='#C4411A'>" + TextUtils.htmlEncode(String.valueOf(item.getTitle())) + "</font>"));
            // This cast holds because onCreateViewHolder built an RViewHolder under the same
            // non-null condition.
            RViewHolder rViewHolder = (RViewHolder) holder;
            rViewHolder.mBoundString = String.valueOf(item.getTitle());
            rViewHolder.docTypeName.setText("收文类型：" + item.getDocTypeName());
            rViewHolder.sendUnitName.setText("来文单位：" + item.getSendUnitName());
            rViewHolder.sendDate.setText("收文日期：" + item.getSendDate());
            rViewHolder.arriveDate.setText("到达时间：" + item.getArriveDate());
            // A new listener is set on every bind, so a recycled row opens the item now bound to
            // it. The title is read from the holder when the click happens.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, DocumentDetailActivity.class);
                    intent.putExtra("title", holder.mBoundString);
                    intent.putExtra("id1", item.getRecordId());
                    // id2 tells the detail screen the kind: 0 here for received, 1 in the sent
                    // branch.
                    intent.putExtra("id2", 0);
                    intent.putExtra("id3", item.getTaskId());
                    context.startActivity(intent);
                }
            });
        } else {
            // mSendData is non-null whenever this runs, because getItemCount returns 0 when both
            // lists are null, so nothing is bound.
            final DocumentSendTodoItem.DataEntity.Item item = mSendData.get(position);
            holder.mBoundString = String.valueOf(item.getTitle());
            holder.mTitle.setText(Html.fromHtml("[" + TextUtils.htmlEncode(String.valueOf(item.getName())) + "] " +
                    "<font color='#C4411A'>" + TextUtils.htmlEncode(String.valueOf(item.getTitle())) + "</font>"));
            SViewHolder sViewHolder = (SViewHolder) holder;
            sViewHolder.docKind.setText("文种：" + item.getDocKind());
            // Shows the previous step in brackets, then its assignee, e.g. "[step] name".
            sViewHolder.prevName.setText("上一步骤：[" + item.getPrevName() + "] " + item.getPreAssignee());
            sViewHolder.sendDocNum.setText("发文字号：" + item.getSendDocNum());
            sViewHolder.arriveDate.setText("到达时间：" + item.getArriveDate());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, DocumentDetailActivity.class);
                    intent.putExtra("title", holder.mBoundString);
                    intent.putExtra("id1", item.getRecordId());
                    intent.putExtra("id2", 1);
                    intent.putExtra("id3", item.getTaskId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list the other methods use: received if present, else
        // sent, else 0.
        if(mReceivedData != null){
            return mReceivedData.size();
        }else{
            return mSendData != null ? mSendData.size() : 0;
        }
    }

    /**
     * Holds the views both layouts have. findViewById searches whichever layout was inflated for
     * this holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public String mBoundString;
        public final View mView;
        public final TextView mTitle;
        public final TextView arriveDate;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            arriveDate = (TextView) view.findViewById(R.id.arriveDate);
        }

        @Override
        public String toString() {
            // Appends the current title text, so holder logs show which row it is.
            return super.toString() + " '" + mTitle.getText();
        }
    }

    /**
     * Adds the received-only fields. onCreateViewHolder makes it only when received data is
     * present.
     */
    public static class RViewHolder extends ViewHolder{
        public final TextView docTypeName;
        public final TextView sendUnitName;
        public final TextView sendDate;

        public RViewHolder(View view) {
            super(view);
            docTypeName = (TextView) view.findViewById(R.id.docTypeName);
            sendUnitName = (TextView) view.findViewById(R.id.sendUnitName);
            sendDate = (TextView) view.findViewById(R.id.sendDate);
        }
    }

    /**
     * Adds the sent-only fields: document kind, previous step and send number.
     */
    public static class SViewHolder extends ViewHolder{
        public final TextView docKind;
        public final TextView prevName;
        public final TextView sendDocNum;

        public SViewHolder(View view) {
            super(view);
            docKind = (TextView) view.findViewById(R.id.docKind);
            prevName = (TextView) view.findViewById(R.id.prevName);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
        }
    }
}
