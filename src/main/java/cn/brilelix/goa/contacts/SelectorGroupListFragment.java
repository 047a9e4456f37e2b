/*
 * Fetches the groups under the current user's unit and shows them in one of two ways. In
 * multi-select mode they appear as a checkable list; in single-select mode, as decided by the
 * SelectorFragment instance, they appear as a radio group. loadData posts the request and raises
 * isLoading. parseJson receives the reply, lowers the flag, binds the parsed list and pre-checks
 * groups already in the shared selection map. onResume re-binds a cached list when no request is
 * pending, and clear unchecks every group in whichever view the mode uses.
 */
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

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorGroupListFragment extends BaseDialogFragment {
    /**
     * HOST_DATA takes its timestamp once, when the fragment is constructed, so every request from
     * this instance uses the same URL, which is also passed as the request key.
     */
    String HOST = Global.HOST_DESKTOP + "treeNode/getNodes?scope=1&isContainsExternal=false&IsAjax=1";
    String HOST_DATA = HOST + "&etc=" + Util.getTimestamp();
    /**
     * The last parsed group list, which is null until a reply has been parsed; both display modes
     * read it.
     */
    List<ContactCategoryItem.DataEntity> datas;
    /**
     * Only setupRadios sets this, so in multi mode it stays null and clear checks for that.
     */
    RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container's layout params are not applied
        // to its root.
        return inflater.inflate(R.layout.fragment_base_list_no_swiprefresh, null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires fragment arguments; the id1 value is stored in the inherited id field.
        id = getArguments().getInt("id1");
        // The request is sent before the view exists; binding happens later in parseJson or
        // onResume, whichever finds the view ready.
        loadData();
    }

    public void loadData() {

        // The isLoading guard drops repeated calls while a request is in flight.
        if (!isLoading) {
            isLoading = true;

            showProgressContainer();

            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_select_user");
            try {
                // parentId is the current user's unit id. If reading it throws, the trace is
                // printed and the request goes out without parentId.
                params.put("parentId", Global.sPerson.getData().getUnitId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            postRequest(HOST_DATA, params, HOST_DATA);
            isLoading = true;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The view exists here. If a request is still pending, parseJson will bind the result
        // instead. Otherwise the cached list is re-attached in multi-select mode (the radios of
        // single mode stay in the view), or it is fetched again if nothing has been loaded.
        CloudOALog.v("data -> " + datas);
        if (!isLoading) {
            dismissProgressContainer();
            if (datas != null) {
                if (SelectorFragment.getInstance().isMulti())
                    ((ListView) getView().findViewById(android.R.id.list)).setAdapter(new SelectorGroupListAdapter(getActivity(), datas));
            } else loadData();
        }

    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) throws JSONException {
        // isLoading is cleared before anything else, so if parsing throws and datas stays null,
        // the next onResume fetches again.
        try {
            isLoading = false;
            dismissProgressContainer();
            // The JSONObject is turned back into a string so that Gson can map it onto
            // ContactCategoryItem.
            ContactCategoryItem data = gson.fromJson(json + "", ContactCategoryItem.class);
            CloudOALog.d("data ->" + data.getData());
            datas = data.getData();
            // An empty or missing list reveals the nodata view with a fixed message; otherwise
            // that view is hidden.
            if (datas != null && datas.size() > 0) getView().findViewById(R.id.nodata).setVisibility(View.GONE);
            else {
                getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.nodata)).setText("分组为空");
            }
            for (ContactCategoryItem.DataEntity dataEntity : datas) {
                CloudOALog.d("name = " + dataEntity.getName());
                // Groups are pre-checked when their id is a key in the shared selection map.
                if (SelectorPersonListFragment.sChoosedUserMap.containsKey(dataEntity.getId()))
                    dataEntity.setIsChecked(true);
            }
            try {
                // The mode is read when the reply arrives. A failure while binding is caught here,
                // so the nodata state set above stays in place.
                if (SelectorFragment.getInstance().isMulti())
                    ((ListView) getView().findViewById(android.R.id.list)).setAdapter(new SelectorGroupListAdapter(getActivity(), datas));
                else setupRadios();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a one-pixel divider and then a radio button for each group, and shows the radio
     * container. Each button carries its entity as its tag, which the listener uses to turn a
     * check into a single-entry selection.
     */
    private void setupRadios() {
        radioGroup = (RadioGroup) getView().findViewById(R.id.radios);
        getView().findViewById(R.id.radiosContainer).setVisibility(View.VISIBLE);
        for (ContactCategoryItem.DataEntity dataEntity : datas) {
            // The button has no explicit id; RadioGroup assigns one to a child that lacks it,
            // which is what lets checkedId be looked up below.
            RadioButton button = new RadioButton(getActivity());
            button.setTag(dataEntity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View divider = new View(getActivity());
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(getResources().getColor(R.color.md_grey_500));
            radioGroup.addView(divider, params2);
            radioGroup.addView(button, params);
            button.setText(dataEntity.getName());

        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clear() unchecks the group, which reports -1.
                if (checkedId == View.NO_ID) return;
                CloudOALog.v("group -> " + group);
                CloudOALog.v("tag -> " + group.findViewById(checkedId).getTag());
                ContactCategoryItem.DataEntity tag = (ContactCategoryItem.DataEntity) group.findViewById(checkedId).getTag();
                // The map is cleared first so that it holds only the chosen group; the summary
                // then shows that one name followed by ", ".
                SelectorPersonListFragment.sChoosedUserMap.clear();
                SelectorPersonListFragment.sChoosedUserMap.put(tag.getId(), tag.toSelectorPerson());
                if (SelectorPersonListFragment.chooseUser != null) {
                    SelectorPersonListFragment.chooseUser.setText("");
                    for (Object o : SelectorPersonListFragment.sChoosedUserMap.keySet() ) {
                        SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(o).getName() + ", " );
                    }
                }
            }
        });
    }

    /**
     * Resets the picks shown in this list by setting every cached group's flag to false and
     * redrawing; the shared map itself is not touched here.
     */
    public void clear() {
        try {
            if (datas != null) {
                for (ContactCategoryItem.DataEntity dataEntity : datas) {
                    CloudOALog.d("name = " + dataEntity.getName());
                    dataEntity.setIsChecked(false);
                }
                View list = getView().findViewById(android.R.id.list);
                if (SelectorFragment.getInstance().isMulti()) {
                    // In multi mode the list's adapter is taken to be a BaseAdapter, and notifying
                    // it redraws the rows from the now-false flags.
                    if (list != null) ((BaseAdapter) ((ListView) list).getAdapter()).notifyDataSetChanged();

                } else {
                    if (radioGroup != null) {
                        // clearCheck calls the change listener with -1, which the listener
                        // ignores.
                        radioGroup.clearCheck();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
