/*
 * Shows one meeting issue: onCreate reads issueId from the intent, binds the views and posts that
 * id to the server. On success parseJson fills in the name, a status label and the report time,
 * then parses the fileList string into attachment entries shown through GeneralAttachesAdapter;
 * otherwise it shows the server's desc in a toast.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MeetingIssueDetailActivity extends MeetingBaseActivity {
    TextView name;
    TextView statusText;
    TextView date;
    ListView fileList;
    long issueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_issue_detail);

        // Defaults to 0 when the extra is absent.
        issueId = getIntent().getLongExtra("issueId", 0);

        name = (TextView) findViewById(R.id.name);
        statusText = (TextView) findViewById(R.id.status);
        date = (TextView) findViewById(R.id.date);
        fileList = (ListView) findViewById(R.id.fileList);
        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("issueId", issueId);
        // The endpoint string is also the tag passed back with the reply.
        HOST_DATA = Global.HOST_DESKTOP
                + "/mobile/meetingIssueMsg?action=getIssueById";
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Case-insensitive mapping: DRAFT, BACK and PASS each get their own label, and any other
     * value, including the empty string optString gives for a missing field, gets the under-review
     * label.
     */
    String convertStatus(String status) {
        String statusText = "审核中";
        if (status.equalsIgnoreCase("DRAFT")) {
            statusText = "未处理";
        } else if (status.equalsIgnoreCase("BACK")) {
            statusText = "退回";
        } else if (status.equalsIgnoreCase("PASS")) {
            statusText = "同意";
        }
        return statusText;
    }

    @Override
    public void parseJson(int status, JSONObject content, String tag) {
        try {
            hideProgressBar();
            int state = content.optInt("status");
            String info = content.optString("desc", "获取数据失败");
            JSONObject dataInfo = content.optJSONObject("data");
            if(state == 1) {
                name.setText(dataInfo.optString("name"));
                statusText.setText(convertStatus(dataInfo.optString("status")));
                date.setText(dataInfo.optString("reportTime"));

                // The TypeToken carries the generic element type, so gson builds a list of
                // DataEntity rather than raw maps.
                Type collectionType = new TypeToken<List<DocumentAttachItem.DataEntity>>() {
                }.getType();
                // fileList is read as a string with optString and parsed separately as a JSON
                // array.
                List<DocumentAttachItem.DataEntity> attachList = gson.fromJson(dataInfo
                        .optString("fileList"), collectionType);
                GeneralAttachesAdapter gaa = new GeneralAttachesAdapter(this, this, attachList);
                fileList.setAdapter(gaa);

            } else {
                ToastUtils.showShort(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
