/*
 * Shows one meeting's details and two attachment lists, one for before the meeting and one for
 * after. The MeetingMaterialsActivity_ subclass binds the views and then calls init, which sends a
 * request built from meetingId. The response comes back through parseJson. On status 1 it appends
 * each field to the label text already in the layout, turns the two file arrays into lists with
 * Gson, and gives each list to its own ListView. It then sets each ListView's height to fit all of
 * its rows. Any other status shows the server's desc in a toast.
 */
package cn.brilelix.goa.meetingmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 会议资料页面
 */
@EActivity(R.layout.activity_meeting_materials)
public class MeetingMaterialsActivity extends MeetingBaseActivity {
    /**
     * Filled by MeetingMaterialsActivity_ from the intent extra "meetingId", and only when that
     * key is present; otherwise it stays 0 and 0 is still sent.
     */
    @Extra
    long meetingId;
    @ViewById
    TextView meetingName;
    @ViewById
    TextView typeName;
    @ViewById
    TextView startTime;
    @ViewById
    TextView host;
    @ViewById
    TextView location;
    @ViewById
    TextView desc;
    @ViewById
    TextView meetTopic;
    @ViewById
    TextView attendUserName;
    @ViewById
    ListView fileAfterList;
    @ViewById
    ListView fileBeforeList;

    /**
     * Lists decoded by Gson in parseJson. If the response lacks the field, optString gives an
     * empty string and Gson returns null for it.
     */
    List<DocumentAttachItem.DataEntity> afterFileList;
    List<DocumentAttachItem.DataEntity> beforeFileList;

    /**
     * Runs once the views are bound, so loadData can assume the TextViews and ListViews exist.
     */
    @AfterViews void init(){
        loadData();
    }

    /**
     * HOST_DATA is passed as both the URL and the tag, so the tag that parseJson receives equals
     * this URL.
     */
    void loadData(){
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        params.put("action", "getMeetingReceivedLoad");
        HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingIssueMsg";
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestCode, JSONObject jsonObject, String tag) {
        hideProgressBar();
        try{
            Type fileItemType = new TypeToken<List<DocumentAttachItem.DataEntity>>(){}.getType();
            // Only status 1 counts as success; a missing status reads as 0 and goes to the toast
            // branch.
            if (jsonObject.optInt("status") == 1){
                JSONObject data = jsonObject.optJSONObject("data");
                // Each label keeps its layout prefix and gets the value appended, so calling this
                // twice would append twice. replace("null","") drops the text "null" that
                // optString gives for a JSON null, but also drops that substring anywhere inside a
                // real value.
                meetingName.setText(meetingName.getText() + data.optString("meetingName").replace("null",""));
                typeName.setText(typeName.getText() + data.optString("typeName").replace("null",""));
                attendUserName.setText(attendUserName.getText() + data.optString("attendUserName").replace("null",""));
                // Start and end share one label joined by " - "; if both are missing the label
                // ends in " - ".
                startTime.setText(startTime.getText() + data.optString("startTime").replace("null","") + " - " + data.optString("endTime").replace("null",""));
                host.setText(host.getText() + data.optString("host").replace("null", ""));
                location.setText(location.getText() + data.optString("location").replace("null", ""));
                desc.setText(desc.getText() + data.optString("desc").replace("null", ""));
                meetTopic.setText(meetTopic.getText() + data.optString("meetTopic").replace("null", ""));
                // The arrays are read back as JSON text with optString, then parsed by Gson
                // against fileItemType.
                beforeFileList = gson.fromJson(data.optString("fileListBefore"), fileItemType);
                afterFileList = gson.fromJson(data.optString("fileListAfter"), fileItemType);
                fileBeforeList.setAdapter(new GeneralAttachesAdapter(this, this, beforeFileList));
                fileAfterList.setAdapter(new GeneralAttachesAdapter(this, this, afterFileList));
                // Runs after setAdapter because the method reads the adapter from the ListView and
                // returns early without one.
                setListViewHeightBasedOnChildren(fileBeforeList);
                setListViewHeightBasedOnChildren(fileAfterList);
            }else
                ToastUtils.showShort(jsonObject.optString("desc"));
        }catch (Exception e){
            // Any failure here, such as a null data object on status 1, is only printed; labels
            // already updated stay updated.
            e.printStackTrace();
        }

    }

    /**
     * Sums each row's measured height plus dividers and fixes the ListView at that height, so it
     * shows every row at once. Example: 3 rows of 100 px with a 2 px divider give 60 + 300 + 2×2 =
     * 364. An empty adapter gives 60 minus one divider height, and a null adapter leaves the
     * layout untouched.
     */
    public void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        // Starts at 60 px rather than 0, so the final height is 60 px more than the rows and
        // dividers need.
        int totalHeight=60;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            /*计算每个item的view*/
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports the
            // height it wants with no width limit.
            listItem.measure(0, 0);
            /*累加所有的item高度*/
            totalHeight += listItem.getMeasuredHeight();
        }

        // Reuses the existing LayoutParams object and changes only its height before setting it
        // back.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        /*将所有的item高度+分割线的高度 作为 listView的高度*/
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        CloudOALog.d("height = %d", params.height);
        /*最后再重新为listView设置参数*/
        listView.setLayoutParams(params);
    }
}
