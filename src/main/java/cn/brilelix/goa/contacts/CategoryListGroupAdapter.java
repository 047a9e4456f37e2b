package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.ContactCatogeryGroupItem;

import java.util.List;

/**
 * Lists address-book groups. Tapping a group opens its members in PersonListGroupActivity.
 */
public class CategoryListGroupAdapter extends RecyclerView.Adapter<CategoryListGroupAdapter.ViewHolder> {

    private Context mContext;
    private List<ContactCatogeryGroupItem.DataEntity.ListEntity> mData;

    public CategoryListGroupAdapter(Context context, List<ContactCatogeryGroupItem.DataEntity.ListEntity> items) {
        mContext = context;
        mData = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selectors_catogery_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCatogeryGroupItem.DataEntity.ListEntity item = mData.get(position);
        holder.mTitle.setText(String.valueOf(item.getName()));
        holder.mIcon.setImageResource(R.mipmap.icon);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group ids have the form "G12", as in SelectorCategoryListGroupAdapter.
                Intent intent = new Intent(mContext, PersonListGroupActivity.class);
                intent.putExtra("id1", Integer.parseInt(item.getId().replace("G", "")));
                intent.putExtra("title", item.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final ImageView mIcon;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            mIcon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
