/*
 * Binds one of two lists of handled documents to RecyclerView rows. Received items go into
 * RViewHolder rows and sent items into SViewHolder rows, and both share the base ViewHolder's
 * title, current step and deal time. onCreateViewHolder, onBindViewHolder and getItemCount each
 * test mReceivedData for null, so they all pick the same mode, and the holder cast during binding
 * always matches the inflated layout. A tapped row opens DocumentDetailActivity with the title,
 * the document id as id1, and id2 set to 0 for received or 1 for sent.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentInquirySentItem;
import cn.brilelix.goa.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/**
 * Rows of the handled (已办) lists, built like MRDocListAdapter; a received row shows when the user
 * dealt with it. The mode is fixed by whether mReceivedData is non-null,
 * and received wins if both lists are given.
 */
public class CategoryInquiryListAdapter extends RecyclerView.Adapter<CategoryInquiryListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. The owning fragment appends later pages to this same list and
     * then calls notifyDataSetChanged, so new rows appear without a new adapter.
     */
    List<DocumentInquiryReceivedItem.DataEntity.Item> mReceivedData;
    List<DocumentInquirySentItem.DataEntity.Item> mSendData;


    /**
     * Either argument may be null. A null received list selects the sent mode, and if the sent
     * list is also null the adapter has zero rows.
     */
    public CategoryInquiryListAdapter(List<DocumentInquiryReceivedItem.DataEntity.Item> receiveData, List<DocumentInquirySentItem.DataEntity.Item> sendData) {
        mReceivedData = receiveData;
        mSendData = sendData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same layout because the mode is chosen per adapter, not per item;
        // viewType is never read.
        if (mReceivedData != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_inquiry_received_item, parent, false);
            return new RViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_inquiry_sent_item, parent, false);
            return new SViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The cast to RViewHolder holds because onCreateViewHolder used the same null test to
        // build the holder.
        if (mReceivedData != null) {
            final DocumentInquiryReceivedItem.DataEntity.Item item = mReceivedData.get(position);
            RViewHolder viewHolder = (RViewHolder) holder;
            // mBoundString keeps the plain title for the detail screen's title extra, while mTitle
            // shows it styled.
            holder.mBoundString = String.valueOf(item.getDocTitle());
            // Html.fromHtml renders the step in brackets and then the title inside a coloured font
            // tag, e.g. step A and title B display as [A] B with B in red-brown.
            holder.mTitle.setText(Html.fromHtml("[" + item.getCurStep() + "] <font color='#C4411A'>" + item.getDocTitle() + "</font>"));
            holder.curActivityName.setText("当前步骤：[" + item.getCurStep() + "]");
            viewHolder.docTypeName.setText("收文类型：" + item.getDocTypeName());
            viewHolder.sendUnitName.setText("来文单位：" + item.getSendUnitName());
            viewHolder.sendDocNum.setText("来文号：" + item.getSendDocNum());
            viewHolder.sendDate.setText("来文日期：" + item.getSendDate());
            holder.dealTime.setText("办理时间：" + item.getDealTime());
            CloudOALog.d("receivedId = " + item.getReceiveDocumentId());
            // A new listener is set on each bind, so a recycled row never keeps the previous
            // item's click target.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    Intent intent = new Intent(context, DocumentDetailActivity.class);
                    intent.putExtra("title", holder.mBoundString);
                    intent.putExtra("id1", item.getReceiveDocumentId());
                    intent.putExtra("id2", 0); // 0: 收文、1：发文
                    context.startActivity(intent);
                }
            });
        } else {
            // Sent mode. Rows are only bound when getItemCount is positive, and with a null
            // received list that happens only when mSendData is non-null.
            final DocumentInquirySentItem.DataEntity.Item item = mSendData.get(position);
            holder.mBoundString = String.valueOf(item.getDocTitle());
            holder.mTitle.setText(Html.fromHtml("[" + item.getCurActivityName() + "] <font color='#C4411A'>" + item.getDocTitle() + "</font>"));
            SViewHolder viewHolder = (SViewHolder) holder;
            holder.curActivityName.setText("当前步骤：[" + item.getCurActivityName() + "]");
            viewHolder.docKind.setText("文种：" + item.getDocKind());
            viewHolder.sendDocNum.setText("发文字号：" + item.getSendDocNum());
            viewHolder.createPersonName.setText("拟稿人：" + item.getCreatePersonName());
            viewHolder.draftDate.setText("起草时间：" + item.getDraftDate());
            holder.dealTime.setText("办理时间：" + item.getDealTime());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    Intent intent = new Intent(context, DocumentDetailActivity.class);
                    intent.putExtra("title", holder.mBoundString);
                    intent.putExtra("id1", item.getSendDocId());
                    intent.putExtra("id2", 1); // 0: 收文、1：发文
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors the mode test above; with both lists null the list is simply empty.
        if (mReceivedData != null) {
            return mReceivedData.size();
        } else {
            return mSendData != null ? mSendData.size() : 0;
        }
    }

    /**
     * Base holder for the views both layouts share. Each row layout needs the title,
     * curActivityName and dealTime ids, or these fields are null and binding fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView curActivityName;

        public final TextView dealTime;
        /**
         * Set on each bind and read by the click listener when the row is tapped.
         */
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            curActivityName = (TextView) view.findViewById(R.id.curActivityName);
            dealTime = (TextView) view.findViewById(R.id.dealTime);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    /**
     * Holder for sent rows, adding kind, document number, drafter and draft date.
     */
    public static class SViewHolder extends ViewHolder {
        public final TextView docKind;
        public final TextView sendDocNum;
        public final TextView createPersonName;
        public final TextView draftDate;


        public SViewHolder(View view) {
            super(view);
            docKind = (TextView) view.findViewById(R.id.docKind);
            createPersonName = (TextView) view.findViewById(R.id.createPersonName);
            draftDate = (TextView) view.findViewById(R.id.draftDate);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
        }
    }

    /**
     * Holder for received rows, adding type, sending unit, number and date; its sendDocNum uses
     * the same view id as the sent layout's.
     */
    public static class RViewHolder extends ViewHolder {
        public final TextView docTypeName;
        public final TextView sendDocNum;

        public final TextView sendUnitName;
        public final TextView sendDate;

        public RViewHolder(View view) {
            super(view);
            docTypeName = (TextView) view.findViewById(R.id.docTypeName);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
            sendUnitName = (TextView) view.findViewById(R.id.sendUnitName);
            sendDate = (TextView) view.findViewById(R.id.sendDate);
        }

    }
}
