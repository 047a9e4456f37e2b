/*
 * Shows one meeting room's details. It is wired by hand: onCreate reads roomId from the intent,
 * finds the six labels and posts a request. parseJson appends each returned field to its label's
 * existing text, and turns the numeric room state into a text through convertStatus.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.ToastUtils;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 会议室详情
 */
public class MeetingRoomDetailActivity extends MeetingBaseActivity {
    /**
     * Read in onCreate with 0 as the default when the intent carries no "roomId".
     */
    long
            roomId;
    TextView
            roomName,
            roomCapacity,
            remarks,
            roomState,
            createUserId,
            createDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_meeting_room_detail);
        roomId = getIntent().getLongExtra("roomId", 0);
        roomName = (TextView) findViewById(R.id.roomName);
        roomCapacity = (TextView) findViewById(R.id.roomCapacity);
        remarks = (TextView) findViewById(R.id.remarks);
        roomState = (TextView) findViewById(R.id.roomState);
        createUserId = (TextView) findViewById(R.id.createUserId);
        createDate = (TextView) findViewById(R.id.createDate);
        // Called last so every label is found before the response can arrive.
        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        // The action goes in the query string and the request is sent with postRequest, unlike the
        // other screens here, which put action in params or call getNetworkImpl().loadData.
        HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetOfficeSet?action=getMeetRoomById";
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestCode, JSONObject jsonObject, String tag) {
        try {
            hideProgressBar();
            int status = jsonObject.optInt("status");
            // Falls back to a fixed failure message when the response has no desc.
            String desc = jsonObject.optString("desc", "获取数据失败");
            JSONObject data = jsonObject.optJSONObject("data");
            // Returns before data is used; on status 1 with no data object, the first setText
            // throws and the catch below prints it.
            if (status != 1) {
                ToastUtils.showShort(desc);
                return;
            }
            roomName.setText(roomName.getText() + data.optString("roomName"));
            roomCapacity.setText(roomCapacity.getText() + data.optString("roomCapacity"));
            remarks.setText(remarks.getText() + data.optString("remarks"));
            // roomState is read as an int, so a missing or non-numeric value becomes 0 and shows
            // as in use.
            roomState.setText(roomState.getText() + convertStatus(data.optInt("roomState")));
            createUserId.setText(createUserId.getText() + data.optString("createUserId"));
            createDate.setText(createDate.getText() + data.optString("createDate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 1 maps to the not-in-use text; every other value, 0 included, maps to the in-use text.
     */
    private String convertStatus(int status){
        if (status == 1) return "未使用";
        else return "使用中";
    }
}
