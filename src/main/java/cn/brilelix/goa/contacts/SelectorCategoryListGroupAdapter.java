/*
 * Lists selector groups in a RecyclerView, one row per group with its name and a fixed icon.
 * Clicking a row reports the group's name and numeric id to the ListCallbacks given at
 * construction. Group ids arrive as strings with a "G" marker, which is stripped before the id is
 * parsed.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.model.SelectorPersonGroupItem;

import java.util.List;

public class SelectorCategoryListGroupAdapter extends RecyclerView.Adapter<SelectorCategoryListGroupAdapter.ViewHolder> {

    private Context mContext;
    private List<SelectorPersonGroupItem.DataEntity> mData;
    private ListCallbacks mCallbacks;

    public SelectorCategoryListGroupAdapter(Context context,
                                    ListCallbacks cb,
                                    List<SelectorPersonGroupItem.DataEntity> items) {
        mContext = context;
        mData = items;
        mCallbacks = cb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selectors_catogery_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SelectorPersonGroupItem.DataEntity item = mData.get(position);
        // The name is kept on the holder so that the click handler reports the name bound to this
        // holder.
        holder.mBoundString = String.valueOf( item.getName() );
        holder.mTitle.setText(String.valueOf( item.getName() ) );
        holder.mIcon.setImageResource(R.mipmap.icon);

        // A new listener is attached on every bind and captures the current item, so a recycled
        // holder reports its latest item.
        holder.mView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every "G" is removed before parsing, so "G12" gives 12. Integer.parseInt throws
                // NumberFormatException if anything other than digits remains.
                mCallbacks.onItemSelected(holder.mBoundString, Integer.parseInt(item.getId().replace("G", "")));
            }
        } );
    }

    /**
     * Returns the backing entry directly from the list given at construction.
     */
    public SelectorPersonGroupItem.DataEntity getValueAt(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final ImageView mIcon;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            mIcon = (ImageView) view.findViewById(R.id.icon);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }
}
