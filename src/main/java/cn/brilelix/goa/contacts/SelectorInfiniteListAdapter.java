/*
 * Feeds a RecyclerView that browses an organisation tree one level at a time. Rows of type Person
 * show a checkbox in multi-select mode or a radio button in single-select mode. Picking one
 * updates the shared selection map and summary text in SelectorPersonListFragment. Any other row
 * is an organisation showing a name and icon. Tapping it pushes the fragment's current parentId
 * onto its back stack, sets parentId from the row id and has the fragment reload, which replaces
 * the list with that node's children.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectorInfiniteListAdapter extends
        RecyclerView.Adapter<SelectorInfiniteListAdapter.ViewHolder> {
    /**
     * This is the same list object the fragment keeps in its data field, so flags changed here are
     * the ones the fragment's clear resets.
     */
    private List<SelectorInfinitetem.DataEntity> mData;
    private Context mContext;
    /**
     * Used for navigation: organisation clicks write this fragment's parentId and lastParentId and
     * then call its loadData.
     */
    private SelectorInfiniteListFragment listFragment;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIcon;
        public final TextView mTitle;
        public final TextView mName;
        public final CheckBox checkBox;
        public final RadioButton radio;
        public final LinearLayout organCell;
        public final RelativeLayout personCell;
        /**
         * Only organisation rows set this, to the row's name.
         */
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            organCell = (LinearLayout) view.findViewById(R.id.organCell);
            personCell = (RelativeLayout) view.findViewById(R.id.personCell);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mName = (TextView) view.findViewById(R.id.name);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            radio = (RadioButton) view.findViewById(R.id.radio);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    public SelectorInfinitetem.DataEntity getValueAt(int position) {
        return mData.get(position);
    }

    public SelectorInfiniteListAdapter(Context context,
                                       List<SelectorInfinitetem.DataEntity> data, SelectorInfiniteListFragment listFragment) {
        mContext = context;
        mData = data;
        this.listFragment = listFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selector_infinite_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SelectorInfinitetem.DataEntity item = mData.get(position);
        // The type match ignores case, and any other value, including null, takes the organisation
        // branch.
        if ("Person".equalsIgnoreCase(item.getType())) {
            holder.personCell.setVisibility(View.VISIBLE);
            holder.organCell.setVisibility(View.GONE);
            // The isMulti field is read at bind time, so a mode change takes effect on the next
            // bind.
            if (SelectorFragment.getInstance().isMulti) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.GONE);
                holder.checkBox.setText(item.getName());
                // Text, tag, checked state and listener are all reset on each bind because holders
                // are recycled across positions.
                holder.checkBox.setTag(item);
                holder.checkBox.setChecked(item.isChecked());
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudOALog.v("tag -> " + v.getTag());
                        // The item's flag is the source of truth. The map is brought in line with
                        // it under the item's id, while the CheckBox toggles its own display.
                        item.setChecked(!item.isChecked());
                        if (item.isChecked())
                            SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item.toSelectorPerson());
                        else SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
                        // The summary is rewritten from the whole map, so an empty map empties it.
                        if (SelectorPersonListFragment.chooseUser != null) {
                            SelectorPersonListFragment.chooseUser.setText("");
                            // count puts commas only between names: with picks A and B the summary
                            // reads "A,B".
                            int count = 0;
                            for (Object o : SelectorPersonListFragment.sChoosedUserMap.keySet() ) {
                                if (count != 0) SelectorPersonListFragment.chooseUser.append(",");
                                count++;
                                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(o).getName());
                            }
                        }

                    }
                });

            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
                holder.radio.setText(item.getName());
                holder.radio.setTag(item);
                holder.radio.setChecked(item.isChecked());
                holder.radio.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CloudOALog.v("tag -> " + v.getTag());
                        // Tapping a radio that is already checked does nothing. Otherwise the
                        // selector's clearAll runs before this item is checked and put in the map.
                        if (!item.isChecked()) {
                            SelectorFragment.getInstance().clearAll();
                            item.setChecked(!item.isChecked());
                            // Keeps the button in step with the flag that was just set.
                            holder.radio.setChecked(item.isChecked());

                            SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item.toSelectorPerson());
                            if (SelectorPersonListFragment.chooseUser != null) {
                                SelectorPersonListFragment.chooseUser.setText("");
                                for (Object o : SelectorPersonListFragment.sChoosedUserMap.keySet() ) {
                                    // In single mode the names are appended with no separator.
                                    SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(o).getName());
                                }
                            }
                        }

                    }
                });
            }

        } else {
            holder.personCell.setVisibility(View.GONE);
            holder.organCell.setVisibility(View.VISIBLE);
            holder.mBoundString = String.valueOf(item.getName());
            holder.mTitle.setText(String.valueOf(item.getName()));
            // Picasso loads the icon URL asynchronously and shows the app icon as a placeholder
            // while it loads.
            Picasso.with(mContext).load(item.getIcon()).placeholder(R.mipmap.icon)
                    .into(holder.mIcon);
            holder.organCell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The current level is saved before moving down so that the fragment's pop
                    // button can return to it.
                    listFragment.lastParentId.add(listFragment.parentId);
                    int id2OrganId = -1;
                    try {
                        // Row ids carry an OrganEO prefix, and stripping it gives the numeric node
                        // id, so OrganEO12 becomes 12. If parsing fails, parentId becomes -1,
                        // which the fragment's loadData sends as an empty parentId.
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

    @Override
    public int getItemCount() {
        // Requires a non-null list; the fragment only builds this adapter when its data is
        // non-null.
        return mData.size();
    }
}
