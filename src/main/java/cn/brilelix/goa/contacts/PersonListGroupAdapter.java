/*
 * Shows a list of contact entries in a BaseAdapter list. Each row layout is inflated once, and its
 * TextViews are cached in a ViewHolder stored as the view's tag. getView picks one of two row
 * shapes. Unit entries show only the unit name. Other entries show an organ>unit path, plus the
 * name and mobile number when present. The mobile and SMS views open the dialer or messaging app
 * with whatever number the mobile view shows at click time, so listeners set once per row stay
 * correct when rows are reused.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.PersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class PersonListGroupAdapter extends BaseAdapter  {
    private List<PersonGroupItem.DataEntity.Item> data;
    private Context context;

    public PersonListGroupAdapter(Context context,List<PersonGroupItem.DataEntity.Item> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's string id is parsed as a long, so an id of "42" gives 42.
        return data==null?0:Long.valueOf(data.get(position).getId() );
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as not stable, so the list does not use getItemId to keep row identity
        // across data changes.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. The holder rides on the tag,
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contact_v2, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonGroupItem.DataEntity.Item item = data.get(position);

        CloudOALog.v("getContactType = " + item.getContactType());

        // An organ "A" and unit "B" give "A>B". The text is built for every entry but only shown
        // in the non-unit branch.
        String text = item.getOrganName()+">"+item.getUnitName();
        // A null contact type falls through to the person-row branch. Each branch sets the
        // visibility of every view it uses, because a recycled row keeps the visibility left by
        // its previous item.
        if(item.getContactType()!=null && item.getContactType().equals("IN_SYSTEM_UNIT")) {
            holder.mGroup.setVisibility(View.GONE);
            holder.mMobile.setVisibility(View.GONE);
            holder.mSms.setVisibility(View.GONE);
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(item.getUnitName());
        }else {
            holder.mGroup.setVisibility(View.VISIBLE);
            holder.mGroup.setText(text);
            if(item.getName()==null || item.getName().isEmpty()){
                holder.mName.setVisibility(View.GONE);
            }else{
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(item.getName()));
            }

            // The SMS view is hidden together with the mobile view because it sends to that same
            // number.
            if(item.getMobile()==null || item.getMobile().isEmpty()){
                holder.mMobile.setVisibility(View.GONE);
                holder.mSms.setVisibility(View.GONE);
            }else{
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mMobile.setText(String.valueOf(item.getMobile()));
            }
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    public static class ViewHolder{
        public final TextView mName;
        public final TextView mMobile;
        public final TextView mSms;
        public final TextView mGroup;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mName = (TextView) view.findViewById(R.id.name);
            mMobile = (TextView) view.findViewById(R.id.mobile);
            mSms = (TextView)view.findViewById(R.id.sms);
            // The number is read from mMobile when clicked and then trimmed, so a shown " 123 "
            // becomes "sms:123". The mobile listener below builds "tel:123" the same way.
            mSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mMobile.getText().toString().trim()));
                    view.getContext().startActivity(smsIntent);
                }
            });
            mMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mMobile.getText().toString().trim()));
                    view.getContext().startActivity(intent);
                }
            });
            mGroup = (TextView) view.findViewById(R.id.group);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText();
        }
    }

}
