/*
 * Shows one announcement: when created it posts a "get_notice_show" request for the id and code
 * passed in its arguments. When the reply arrives it fills the title view and renders the body as
 * HTML, or shows a grey placeholder if the body is blank. The loading, refreshing and request-URL
 * fields are inherited and shared with the base class. parseJson only handles the reply whose host
 * matches the URL from the latest loadData call.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.model.AnnounceItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceDetailFragment extends BaseFragment {
    private String code = "";
    AnnounceItem.DataEntity data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read only when "id1" is present; otherwise code stays "" and id1, id2 and
        // title keep their inherited values.
        if (getArguments().containsKey("id1")) {
            id1 = getArguments().getInt("id1");
            id2 = getArguments().getInt("id2");

            code = getArguments().getString("code");
            title = getArguments().getString("title");
        }
        // The request is started in onCreate, before the view exists, so it is already running
        // while the layout inflates; parseJson later relies on getView() to find the title and
        // content views.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_annouce_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
    }

    private void loadData() {
        CloudOALog.d(", id = " + id1 + ", code  = " + code + ", receivedId = " + id2);

        // Prevents a second request while one is pending; isLoading is cleared only when a reply
        // matching HOST_DATA is parsed.
        if (isLoading) return;
        isLoading = true;
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_notice_show");
        // Always asks for page 0; the detail is keyed by id1 and code, and id2 is only logged.
        params.put("pageIndex", "" + 0);
        params.put("id", id1);
        params.put("code", code);
        params.put("page_active", "notice_show");
        // The timestamp makes each request URL distinct, and parseJson compares the reply's host
        // with this value, so a reply to an earlier request is ignored.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestType, JSONObject jsonObject, String host)
            throws JSONException {
        try {
            if (HOST_DATA.equals(host)) {
                if (isRefreshing) clearData();
                isLoading = false;
                hideProgressContainer();
                AnnounceItem item = gson.fromJson(jsonObject.toString(), AnnounceItem.class);
                CloudOALog.d("data ->" + data);
                // Replaces the previous entity; the log line above therefore prints the old value,
                // not the new one.
                data = item.getData();
                if (data != null) {
                    CloudOALog.d("title ->" + data.getTitle());
                    CloudOALog.d("content ->" + data.getContent());
                    String content =data.getContent();
                    ((TextView) getView().findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) getView().findViewById(R.id.content)).setText(data.getCreatePersonName());
                    // Null or whitespace-only content, for example "  ", which trims to "", shows
                    // "无正文" (no body text) in grey. Anything else is rendered with Html.fromHtml.
                    // Either branch overwrites the creator name set just above.
                    if(content ==null||content.trim().isEmpty()) {
                        ((TextView) getView().findViewById(R.id.content)).setText("无正文");

                        ((TextView) getView().findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.md_grey_500));
                    }else {
                        ((TextView) getView().findViewById(R.id.content)).setText(Html.fromHtml(content));
                    }

                }
            }
        } catch (Exception e) {
            // Every exception, including JSON parse errors, is caught and printed here, so nothing
            // propagates to the caller despite the throws clause.
            e.printStackTrace();
        }
    }

    /**
     * Resets isRefreshing so that only the first reply after a refresh clears the data, then drops
     * the cached entity.
     */
    void clearData() {
        isRefreshing = false;
        if (data != null) {
            data = null;
        }
    }
}
