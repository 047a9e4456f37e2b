/*
 * Binds each contact directory entry to a row that holds both a person cell and an organization
 * cell, showing one and hiding the other. Organization rows load their icon with Picasso. Tapping
 * one pushes the fragment's current parentId onto its lastParentId stack, sets the tapped
 * organization's id as the new parentId and calls loadData, so the fragment drives all navigation
 * and rebuilds this adapter from the new data. Person rows offer tap-to-call and tap-to-text on
 * the mobile number.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryListAdapter
        extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    /**
     * Held by reference; the fragment replaces the whole adapter on each load instead of changing
     * this list.
     */
    private List<ContactCategoryItem.DataEntity> mData;

    private Context mContext;
    private CategoryListFragment listFragment;

    public CategoryListAdapter(Context context, List<ContactCategoryItem.DataEntity> items, CategoryListFragment listFragment) {
        mContext = context;
        mData = items;
        this.listFragment = listFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_contacts_catogery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCategoryItem.DataEntity item = mData.get(position);
        // Only a type equal to "Person", ignoring case, uses the person cell; any other value,
        // including null, is shown as an organization. Visibility of both cells and of the fields
        // inside is set on every bind because recycled holders keep their previous row's state.
        if ("Person".equalsIgnoreCase(item.getType())) {
            holder.personCell.setVisibility(View.VISIBLE);
            holder.organCell.setVisibility(View.GONE);
            if(item.getName() != null && !item.getName().isEmpty()) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(item.getName()));
            }else{
                holder.mName.setVisibility(View.GONE);
            }
            // The number and SMS button appear only for 11 or more characters: "13800000000" is
            // shown, while "12345" hides both.
            if(item.getMobile() != null && item.getMobile().length()>=11) {
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mMobile.setText(String.valueOf(item.getMobile()));
            } else {
                holder.mMobile.setVisibility(View.GONE);
                holder.mSms.setVisibility(View.GONE);
            }
            CloudOALog.v("type = " + item.getType());
            String organUnit = item.getOrganName() + ">" + item.getUnitName();
            if (item.getType() != null && item.getType().equals("GROUP")) {
                holder.mName.setText(organUnit);
            } else {
                holder.mGroup.setText(organUnit);
            }
        } else {

            CloudOALog.d("This is Organ");
            holder.personCell.setVisibility(View.GONE);
            holder.organCell.setVisibility(View.VISIBLE);
            holder.mBoundString = String.valueOf(item.getName());
            holder.mTitle.setText(String.valueOf(item.getName()));
            Picasso.with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.mipmap.icon)
                    .into(holder.mIcon);
            // A new listener replaces the previous one on each bind, so a recycled row always
            // navigates to the item it currently shows.
            holder.organCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFragment.lastParentId.add(listFragment.parentId);
                    int id2OrganId = -1;
                    try {
                        // Ids of the form "OrganEO25" become 25. An id that still fails to parse,
                        // or is null, leaves -1, which the fragment sends as the root level.
                        id2OrganId = Integer.parseInt(item.getId().replace("OrganEO", ""));
                        CloudOALog.d("id = " + item.getId() + ", id2OrganId = " + id2OrganId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listFragment.parentId = id2OrganId;
                    listFragment.loadData();
                }
            });
        }
    }

    public ContactCategoryItem.DataEntity getValueAt(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the views of both cells; mBoundString is set only for organization rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final LinearLayout organCell;
        public final LinearLayout personCell;
        public final ImageView mIcon;

        public final TextView mName;
        public final TextView mMobile;
        public final TextView mSms;
        public final TextView mGroup;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            organCell = (LinearLayout) view.findViewById(R.id.organCell);
            personCell = (LinearLayout) view.findViewById(R.id.personCell);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mName = (TextView) view.findViewById(R.id.name);
            mMobile = (TextView) view.findViewById(R.id.mobile);
            mSms = (TextView) view.findViewById(R.id.sms);
            // Both listeners read mMobile's text at click time, so they follow whichever row is
            // bound: "13800000000" becomes "sms:13800000000" here and "tel:13800000000" below.
            mSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobileStr = "sms:" + mMobile.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobileStr));
                    v.getContext().startActivity(intent);
                }
            });
            mMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mobileStr = "tel:" + mMobile.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobileStr));
                    v.getContext().startActivity(intent);
                }
            });

            mGroup = (TextView) view.findViewById(R.id.group);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }
}
