package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.model.SelectorPersonItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Person picker page of SelectorFragment. In multi-select mode it shows a list of checkable
 * persons, otherwise a RadioGroup. The picks of every selector page live in sChoosedUserMap, keyed
 * by the entry's getId(); chooseUser is the caller's field and shows them as "name, " each. A
 * subclass sets HOST_DATA to its list's request before calling onCreate.
 */
public class SelectorPersonListFragment extends BaseDialogFragment {
    public static HashMap<String, SelectorPersonItem.DataEntity> sChoosedUserMap = new HashMap<>();
    public static TextView chooseUser;
    List<SelectorPersonItem.DataEntity> datas;
    RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list_no_swiprefresh, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    public void loadData() {
        // Only one request may be in flight. parseJson clears the flag when the response arrives.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoading) {
            dismissProgressContainer();
            if (datas != null) showList();
            else loadData();
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) throws JSONException {
        try {
            if (HOST_DATA.equals(url)) {
                isLoading = false;
                dismissProgressContainer();
                datas = gson.fromJson(json + "", SelectorPersonItem.class).getData();
                TextView nodata = (TextView) getView().findViewById(R.id.nodata);
                nodata.setVisibility(datas != null && datas.size() > 0 ? View.GONE : View.VISIBLE);
                // Persons picked earlier, here or on another page, start checked.
                for (SelectorPersonItem.DataEntity dataEntity : datas) {
                    if (sChoosedUserMap.containsKey(dataEntity.getId())) dataEntity.setChecked(true);
                }
                showList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showList() {
        if (SelectorFragment.getInstance().isMulti()) {
            ((ListView) getView().findViewById(android.R.id.list)).setAdapter(new SelectorPersonListAdapter(getActivity(), datas));
        } else {
            setupRadios();
        }
    }

    /**
     * One radio button per person, each after a divider 1 pixel high, with the person in its tag.
     */
    private void setupRadios() {
        radioGroup = (RadioGroup) getView().findViewById(R.id.radios);
        getView().findViewById(R.id.radiosContainer).setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.removeAllViews();
        for (SelectorPersonItem.DataEntity dataEntity : datas) {
            RadioButton button = new RadioButton(getActivity());
            button.setTag(dataEntity);
            button.setText(dataEntity.getName());
            button.setChecked(dataEntity.isChecked());
            View divider = new View(getActivity());
            divider.setBackgroundColor(getResources().getColor(R.color.md_grey_500));
            radioGroup.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            radioGroup.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Single choice: the map is emptied and then holds only the picked person.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clear() unchecks the group, which reports -1.
                if (checkedId == View.NO_ID) return;
                SelectorPersonItem.DataEntity tag = (SelectorPersonItem.DataEntity) group.findViewById(checkedId).getTag();
                CloudOALog.v("tag -> " + tag.getName());
                for (SelectorPersonItem.DataEntity dataEntity : datas) {
                    dataEntity.setChecked(dataEntity == tag);
                }
                sChoosedUserMap.clear();
                sChoosedUserMap.put(tag.getId(), tag);
                showChoosedUsers();
            }
        });
    }

    /**
     * Rewrites chooseUser from the whole map, e.g. "A, B, ".
     */
    static void showChoosedUsers() {
        if (chooseUser != null) {
            chooseUser.setText("");
            for (String key : sChoosedUserMap.keySet()) {
                chooseUser.append(sChoosedUserMap.get(key).getName() + ", ");
            }
        }
    }

    /**
     * Unchecks every loaded person and refreshes the list or the radios. The shared selection map
     * is left as it is.
     */
    public void clear() {
        try {
            if (datas != null) {
                for (SelectorPersonItem.DataEntity dataEntity : datas) {
                    dataEntity.setChecked(false);
                }
                if (SelectorFragment.getInstance().isMulti()) {
                    ListView list = (ListView) getView().findViewById(android.R.id.list);
                    if (list.getAdapter() != null) ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                } else if (radioGroup != null) {
                    radioGroup.clearCheck();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
