/*
 * Shows one meeting's details for audit: onCreate reads meetingId from the intent, binds the text
 * views, and loadData posts that id to the server. parseJson appends each returned field to the
 * label text already in its view, or shows the server's desc in a toast on failure.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.ToastUtils;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class MeetingAuditDetailActivity extends MeetingBaseActivity {
    TextView roomName;
    TextView meetingName;
    TextView host;
    TextView attendUserName;
    TextView startTime;
    TextView endTime;
    TextView descText;
    long meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_audit_detail);
        // A missing extra gives 0, which is still sent to the server.
        meetingId = getIntent().getLongExtra("meetingId", 0);

        roomName = (TextView) findViewById(R.id.roomName);
        meetingName = (TextView) findViewById(R.id.meetingName);
        host = (TextView) findViewById(R.id.host);
        attendUserName = (TextView) findViewById(R.id.attendUserName);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        descText = (TextView) findViewById(R.id.desc);

        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);

        // HOST_DATA holds the endpoint and also serves as the request tag.
        HOST_DATA = Global.HOST_DESKTOP
                + "/mobile/meetOfficeSet?action=getMeetingById";
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int status, JSONObject content, String tag) {
        try {
            hideProgressBar();
            int state = content.optInt("status");
            // Falls back to a fixed failure message when desc is absent.
            String info = content.optString("desc", "获取数据失败");
            JSONObject dataInfo = content.optJSONObject("data");
            if(state == 1) {
                // Appends to the view's current text, so the layout's label comes first; a second
                // successful load would append the values again.
                roomName.setText(roomName.getText() + dataInfo.optString("meetRoomName"));
                meetingName.setText(meetingName.getText() + dataInfo.optString("meetTopic"));
                host.setText(host.getText() + dataInfo.optString("host"));
                attendUserName.setText(attendUserName.getText() + dataInfo.optString("attendUserName"));
                startTime.setText(startTime.getText() + dataInfo.optString("startTime"));
                endTime.setText(endTime.getText() + dataInfo.optString("endTime"));
                descText.setText(descText.getText() + dataInfo.optString("desc"));
            } else {
                ToastUtils.showShort(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a numeric room state to a label: 1 gives the not-in-use label, while 0 and any other
     * value give the in-use label.
     */
    private String convertStatus(int status) {
        String statusStr = "使用中";
        switch (status){
            case 0:
                statusStr = "使用中";
                break;
            case 1:
                statusStr = "未使用";
                break;
            default:
                statusStr = "使用中";
                break;
        }
        return statusStr;
    }

}
