/*
 * Shows one of several SMS lists chosen by titleResId (log, audit queue, audited, or the user's
 * own), loaded a page at a time, and carries out the row actions the adapter forwards through
 * SmsCallBacks. Each request is tagged with its URL, and parseJson routes the reply by that tag.
 * List replies append a page and manage the load-more footer; action replies show a toast and
 * reload. The inherited fields nextPage, isRefreshing and HOST_DATA carry the paging state.
 * Composing and editing open EditSmsActivity_ for a result, and result code 1 reloads the list
 * from the first page.
 */
package cn.brilelix.goa.smsmgr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.smsmgr.model.SmsItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_sms_list)
public class SmsLogActivity extends SmsBaseActivity implements SmsCallBacks {
    @ViewById
    ListView listView;

    @ViewById
    View nodata;

    @Extra
    int titleResId;

    private SmsListAdapter mAdapter;
    List<SmsItem> mList;
    public LinearLayout footer;

    String URL_DELETE_SMS = Global.HOST_DESKTOP + "/mobile/sms/delMsg";
    String URL_APPROVE_SMS = Global.HOST_DESKTOP + "/mobile/sms/checkPass";
    String URL_TURN_BACK_SMS = Global.HOST_DESKTOP + "/mobile/sms/checkBack";
    String URL_SEND_AUDIT_SMS = Global.HOST_DESKTOP + "/mobile/sms/toCheckSms";

    int SMS_REFRESH_CODE = 10001;

    @AfterViews
    void init() {
        setTitle(titleResId);
        // The footer is inflated once and reused; tapping it fetches the next page.
        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(view -> {
            loadData();
        });
        loadData();
    }

    void loadData() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        // Requests 15 rows at page nextPage.
        params.put("pageSize", "15");
        params.put("pageIndex", nextPage);

        // The title picks the endpoint. Audit and audited both add checkStatus "2", and any other
        // title, including the user's own list, uses getMsgList.
        if( titleResId == R.string.sms_log ) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/sms/unitLog";
        } else if( titleResId == R.string.sms_audit ) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/sms/getCheckMsgList";
            params.put("checkStatus", "2");
        } else if( titleResId == R.string.sms_audited ) {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/sms/getCheckedList";
            params.put("checkStatus", "2");
        } else {
            HOST_DATA = Global.HOST_DESKTOP + "/mobile/sms/getMsgList";
        }
        // HOST_DATA doubles as the tag, so parseJson can tell a list reply from an action reply.
        getNetworkImpl().loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson( int requestCode, JSONObject responseObject, String url ) {
        hideProgressBar();
        try {
            int status = responseObject.optInt("status");
            String errMsg = responseObject.optString("desc", "请求数据失败");
            JSONObject rootJson = responseObject.optJSONObject("data");
            if( status == 1 ) {
                if( url.equalsIgnoreCase(HOST_DATA) ) {
                    // A refresh empties the existing list in place, so the adapter, which holds
                    // the same list, sees the new rows.
                    if (isRefreshing) {
                        isRefreshing = false;
                        if( mList != null ) {
                            mList.clear();
                        }
                    }
                    int pageCount = rootJson.optInt("pageCount");
                    // nextPage advances and wraps to 0 once it reaches pageCount. With pageCount
                    // 3, it goes 1, 2, then 3 wraps to 0, meaning no more pages, so 0 means both
                    // "first page" and "nothing left".
                    nextPage++;
                    if (nextPage >= pageCount) {
                        nextPage = 0;
                    }
                    CloudOALog.v("nextPage = " + nextPage);
                    Type type = new TypeToken<List<SmsItem>>() {
                    }.getType();
                    List<SmsItem> list = gson.fromJson(rootJson.optString("data"), type);
                    if( mList == null ) {
                        // The first reply's list becomes mList, the same object later given to the
                        // adapter.
                        mList = list;
                        if( mList != null && mList.size() > 0 ) {
                            nodata.setVisibility(View.GONE);
                            // The footer is shown only when more pages remain; with pageCount 1
                            // the first reply leaves nextPage at 0 and adds none.
                            if( nextPage > 0 ) {
                                listView.addFooterView(footer);
                            }
                            mAdapter = new SmsListAdapter(this, titleResId, mList);
                            listView.setAdapter(mAdapter);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The footer goes away once the last page has been appended, and comes
                        // back when a refresh brings more pages.
                        if( nextPage == 0 ) {
                            listView.removeFooterView(footer);
                        } else if( listView.getFooterViewsCount() == 0 ) {
                            // The count check keeps the footer from being added a second time.
                            listView.addFooterView(footer);
                        }
                        mList.addAll(list);
                        // An empty first page made no adapter: the first rows that come make it.
                        if( mAdapter == null ) {
                            mAdapter = new SmsListAdapter(this, titleResId, mList);
                            listView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } else if( url.equalsIgnoreCase(URL_DELETE_SMS) || url.equalsIgnoreCase(URL_APPROVE_SMS) || url.equalsIgnoreCase(URL_TURN_BACK_SMS) || url.equalsIgnoreCase(URL_SEND_AUDIT_SMS) ) {
                        ToastUtils.showShort("处理成功");
                        onRefresh();
                }
            } else {
                // errMsg falls back to a fixed message when the reply has no desc.
                ToastUtils.showShort(errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and marks the next list reply to clear the old rows before appending.
        nextPage = 0;
        isRefreshing = true;
        CloudOALog.d("%s", "refresh 0");
        loadData();
    }

    /**
     * Shared by approve, delete and send-to-audit. It posts only smsId, using the URL as the tag.
     */
    void handleSms(String url, long smsId) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("smsId", smsId);
        getNetworkImpl().loadData(url, params, url);
    }

    @Override
    public void approveSms( long id ) {
        handleSms(URL_APPROVE_SMS, id);
    }

    @Override
    public void turnBackSms( long id ) {
        // Unlike handleSms, this also posts a reason parameter with smsId.
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("smsId", id);
        params.put("reason", "reason");
        getNetworkImpl().loadData(URL_TURN_BACK_SMS, params, URL_TURN_BACK_SMS);
    }

    @Override
    public void deleteSms( long id ) {
        handleSms(URL_DELETE_SMS, id);
    }

    @Override
    public void turnAuditSms( long id ) {
        handleSms(URL_SEND_AUDIT_SMS, id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the user's own list gets the compose menu item.
        if( titleResId == R.string.sms_created_by_me ) {
            getMenuInflater().inflate(R.menu.add_sms, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.add_sms)
    void addSms() {
        // smsId 0 opens an empty form, since EditSmsActivity loads details only for a nonzero id.
        EditSmsActivity_
                .intent(this)
                .smsId(0)
                .startForResult(SMS_REFRESH_CODE);
    }

    @Override
    public void editSms( long id ) {
        EditSmsActivity_
                .intent(this)
                .smsId(id)
                .startForResult(SMS_REFRESH_CODE);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // EditSmsActivity reports a sent message with result code 1
        if( requestCode == SMS_REFRESH_CODE && resultCode == 1 ) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
