package cn.brilelix.goa.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.SelectorPersonItem;

import java.util.List;

/**
 * Adapter for the person rows. Each row is a checkable button that adds or removes its person in
 * the shared selection map SelectorPersonListFragment.sChoosedUserMap, keyed by getId().
 */
public class SelectorPersonListAdapter extends BaseAdapter {
    private List<SelectorPersonItem.DataEntity> data;
    private Context context;

    public SelectorPersonListAdapter(Context context, List<SelectorPersonItem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_person_selector_check, parent, false);
        }
        final CompoundButton name = (CompoundButton) convertView.findViewById(R.id.name);
        final SelectorPersonItem.DataEntity item = data.get(position);
        // setChecked does not fire the click listener, so binding never changes the selection map.
        name.setChecked(item.isChecked());
        name.setText(String.valueOf(item.getName()));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                if (item.isChecked())
                    SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item);
                else SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
                SelectorPersonListFragment.showChoosedUsers();
            }
        });
        return convertView;
    }
}
