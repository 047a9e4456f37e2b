/*
 * Binds contact groups to checkable rows for multi-select picking. A tap on a row flips the
 * group's checked flag and adds the group to, or removes it from, the static selection map in
 * SelectorPersonListFragment, keyed by id. It then rebuilds the chooseUser summary text from every
 * name in that map. The map and the summary are shared with the other selector lists, so a group
 * picked here appears alongside persons picked elsewhere.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.ContactCategoryItem;

import java.util.List;

public class SelectorGroupListAdapter extends BaseAdapter {
    private List<ContactCategoryItem.DataEntity> data;
    private Context context;

    public SelectorGroupListAdapter(Context context, List<ContactCategoryItem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    public int getCount() {
        // A null list yields zero rows, so the null checks elsewhere only matter when the count is
        // zero.
        return data != null ? data.size() : 0;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The row id is the group's organ id rather than its position, and 0 when there is no
        // list.
        return data == null ? 0 : data.get(position).getOrganId();
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_person_selector_check, parent, false);
            // The holder is made once per inflated row and read back from the tag when the row is
            // recycled.
            view.setTag(new ViewHolder(view));
        } else {
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final ContactCategoryItem.DataEntity item = data.get(position);
        // The checked state comes from the entity and not the view, so a recycled row shows the
        // flag of the item now bound to it.
        holder.mName.setChecked(item.isChecked());
        holder.mName.setText(String.valueOf(item.getName()));
        // A fresh listener is set on each bind so that the captured item matches the current
        // position.
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setIsChecked(!item.isChecked());
                if (item.isChecked())
                    SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item.toSelectorPerson());
                else SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
                if (SelectorPersonListFragment.chooseUser != null) {
                    SelectorPersonListFragment.chooseUser.setText("");
                    // The summary is rebuilt from the whole map, and each name is followed by a
                    // comma and space, so picks A and B read "A, B, ".
                    for (Object o : SelectorPersonListFragment.sChoosedUserMap.keySet() ) {
                        SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(o).getName() + ", " );
                    }
                }
            }
        });
        return view;
    }

    public static class ViewHolder {
        public final CompoundButton mName;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mName = (CompoundButton) view.findViewById(R.id.name);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText();
        }
    }

    @Override
    public boolean isEmpty() {
        // Agrees with getCount: a null or empty list counts as empty.
        return data == null || data.isEmpty();
    }
}
