/*
 * Shows how many meeting rooms are in use and how many are available, as counts appended in
 * brackets to two labels. After the views are bound, init sets the title from titleResId and
 * requests the counts. roomsInUsing and roomsAvailable each open MeetingRoomsActivity_ with a
 * different title resource, and the list to show is told apart by that value.
 */
package cn.brilelix.goa.meetingmgr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.ToastUtils;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 会议室信息
 */
@EActivity(R.layout.activity_meeting_rooms_status)
public class MeetingRoomStatusActivity extends MeetingBaseActivity {
    /**
     * Filled from the "titleResId" extra by MeetingRoomStatusActivity_, and only when present;
     * otherwise it stays 0.
     */
    @Extra
    int titleResId;
    @ViewById
    TextView rooms_in_using, rooms_available;
    public LinearLayout footer;
    @ViewById
    View nodata;

    @AfterViews
    void init(){
        setTitle(titleResId);
        loadData();
    }

    void loadData(){
        showProgressBar(true);
        RequestParams params = new RequestParams();
        // The action goes in the URL and params stays empty; HOST_DATA is also the tag checked in
        // parseJson.
        HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomUseCount";
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Takes a View so it can serve as a layout onClick handler.
     */
    public void roomsInUsing(View view){
        MeetingRoomsActivity_.intent(this).extra("titleResId", R.string.rooms_in_using).start();
    }

    public void roomsAvailable(View view){
        MeetingRoomsActivity_.intent(this).extra("titleResId", R.string.rooms_available).start();
    }

    @Override
    public void parseJson(int requestCode, JSONObject jsonObject, String tag) {
        hideProgressBar();
        try{
            int status = jsonObject.optInt("status");
            String desc = jsonObject.optString("desc", "请求数据失败");
            JSONObject data = jsonObject.optJSONObject("data");
            // Returns before data is read, so a failed response only shows desc or the fixed
            // fallback.
            if (status != 1) {
                ToastUtils.showShort(desc);
                return;
            }
            // Handles a response only if its tag equals the current HOST_DATA, ignoring case.
            if (tag.equalsIgnoreCase(HOST_DATA)){
                // Example: usableMeetingRoom 3 turns the label into its layout text plus "(3)". A
                // missing count shows "(0)", and a repeat response would append a second bracket.
                rooms_available.setText(rooms_available.getText() + "(" + data.optString("usableMeetingRoom", "0") + ")");
                rooms_in_using.setText(rooms_in_using.getText() + "(" + data.optString("useMeetingRoom", "0") + ")");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
