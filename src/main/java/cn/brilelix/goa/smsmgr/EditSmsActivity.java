/*
 * Lets the user write an SMS, pick its recipients and post it to the server. When the screen is
 * opened with a nonzero smsId, it first fetches that message and fills in the form. Each request
 * goes through postRequest with its own URL as the tag, and parseJson tells the replies apart by
 * comparing that tag with each URL field. Recipients come from the static chosen-user map on
 * SelectorPersonListFragment, so sendSms sends whatever selection that fragment has left there. A
 * successful send returns result code 1 and closes the screen.
 */
package cn.brilelix.goa.smsmgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_edit_sms)
public class EditSmsActivity extends SmsBaseActivity{
    @ViewById
    TextView content;

    @ViewById
    TextView mobile;

    @Extra
    long smsId;

    /**
     * The timestamp is taken once, when the instance is built, so each URL string stays fixed for
     * this activity and can later be matched against the tag that parseJson receives.
     */
    String addMsgUrl = Global.HOST + "/sms/addMsg?etc=" + Util.getTimestamp();
    String getMsgDetailUrl = Global.HOST + "/sms/getMsgDetail?etc=" + Util.getTimestamp();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // smsId stays 0 when no extra was supplied, so a new message skips the load. The generated
        // subclass injects extras before this runs but sets the layout after it, so only the
        // request is posted here and the reply fills the views later.
        if( smsId != 0 ) {
            getMsgDetail();
        }
    }

    private void getMsgDetail() {
        Global.hideSoftInput(this);
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("smsId", smsId);
        postRequest(getMsgDetailUrl, params, getMsgDetailUrl);
    }

    @Click(R.id.send)
    void sendSms() {
        Global.hideSoftInput(this);
        showProgressBar(true);
        String contentStr = content.getText() != null ? content.getText().toString() : "";
        // Builds a JSON array by hand from the gson form of each chosen user's toSmsUser: two
        // users give "[{...},{...}]" and no users give "[]".
        StringBuilder builder = new StringBuilder("[");
        if( SelectorPersonListFragment.sChoosedUserMap!= null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty() ) {
            int i = 0;
            Iterator<String> iterator = SelectorPersonListFragment.sChoosedUserMap.keySet().iterator();
            while( iterator.hasNext() ) {
                String key = iterator.next();
                builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key).toSmsUser()));
                i++;
                // The counter stops a comma from being added after the last element.
                if( i < SelectorPersonListFragment.sChoosedUserMap.keySet().size() ) {
                    builder.append(",");
                }
            }
        }
        builder.append("]");

        RequestParams params = new RequestParams();
        // Only an edit sends smsId; a new message leaves it out.
        if( smsId > 0 ) {
            params.put("smsId", smsId);
        }
        params.put("msgContent", contentStr);
        params.put("userNames", builder.toString());
        params.put("destMobiles", mobile.getText());

        postRequest(addMsgUrl, params, addMsgUrl);
    }

    @Override
    public void parseJson( int requestType, JSONObject json, String url ) {
        try {
            showProgressBar(false);
            // A status of 1 means success; any other value falls through to the error toast.
            if (json.optInt("status") == 1) {
                if( addMsgUrl.equals(url) ) {
                    showMiddleToast("发送成功");
                    setResult(1);
                    finish();
                }else if( getMsgDetailUrl.equalsIgnoreCase(url) ) {
                    // The detail reply fills both fields from its nested data object.
                    content.setText(json.optJSONObject("data").optString("msgContent"));
                    mobile.setText(json.optJSONObject("data").optString("destMobiles"));
                }
            } else {
                String desc = json.optString("desc");
                // Falls back to a fixed message when the server gives no desc.
                showMiddleToast(TextUtils.isEmpty(desc) ? "上传失败" : desc);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.selectReceiver)
    void selectReceiver() {
        // The receiver TextView is handed to the fragment through a static field, then cleared and
        // refilled with the names in the chosen-user map at the time of this click, each followed
        // by ", ".
        SelectorPersonListFragment.chooseUser = (TextView) findViewById(R.id.selectReceiver);
        showSelectorFragment();
        if( SelectorPersonListFragment.chooseUser != null ) {
            SelectorPersonListFragment.chooseUser.setText("");
            Iterator iterator = SelectorPersonListFragment.sChoosedUserMap.keySet().iterator();
            while( iterator.hasNext() ) {
                Object key = iterator.next();
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }
    }

    private void showSelectorFragment() {
        // Opens the picker allowing several people from any department.
        SelectorFragment fragment = new SelectorFragment();
        fragment.setCrossDept(true);
        fragment.setIsMulti(true);
        fragment.show(getSupportFragmentManager(), "selectors");
    }
}
