/*
 * Sends a POST for a caller and routes the JSON reply back through that caller's NetworkCallback.
 * loadData checks connectivity first; when the device is offline, or when the request fails, it
 * calls parseJson with NETWORK_ERROR and a null response, so a callback must accept a null
 * JSONObject for that code. A JSON object reply with status 1 is passed on with the HTTP status
 * code. Any other status shows the server's desc as a toast and is passed on as well, except when
 * desc asks for a new login, which logs the user out instead. Array replies, plain-string replies
 * and a null object only show a toast and never reach the callback.
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkImpl {
    public static final int NETWORK_ERROR = -1;
    public static final int NETWORK_ERROR_SERVICE = -2;

    //返回数据的回调
    private final NetworkCallback callback;

    /**
     * Holds the context as passed in; it is used for the connectivity check and to build each
     * client.
     */
    Context appContext;

    public NetworkImpl(Context context, NetworkCallback impl) {
        appContext = context;
        callback = impl;
    }


    public void loadData(final String url, RequestParams params, final String tag) {
        // When offline, it shows a toast and, once the caller has returned, passes NETWORK_ERROR
        // to the callback as a failed request does, so the caller's loading state ends.
        if (!Global.isConnected(appContext)) {
            ToastUtils.showShort("未连接网络！");
            // Posting to the main looper runs the callback on the UI thread, where the caller can
            // update views; exceptions are caught so that a failing callback does not break the
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.parseJson(NETWORK_ERROR, null, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        // A new client is built for every request, each sharing the persistent cookie store.
        AsyncHttpClient client = MyAsyncHttpClient.createClient(appContext);
        final JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    CloudOALog.d("statusCode = " + statusCode + "\ntag = " + tag);
                    if (CloudOALog.DEBUG) Log.v(CloudOALog.TAG, "response ->" + response);
                    if (null != response) {
                        // optInt gives 0 when "status" is missing or not numeric, so such a reply
                        // takes the else branch.
                        if (response.optInt("status") == 1) {
                            callback.parseJson(statusCode, response, tag);
                        } else {
                            // optString gives "" when desc is missing, so the toast can be empty.
                            ToastUtils.showShort("" + response.optString("desc"));
                            if (response.optString("desc") != null && response.optString("desc").contains("重新登录")) {
                                // In this branch the callback is not called.
                                Global.logout();
                            } else {
                                callback.parseJson(statusCode, response, tag);
                            }
                        }
                    } else {
                        ToastUtils.showLong("返回值为空");
                    }
                } catch (Exception e) {
                    // Exceptions from the callback, including JSONException, are caught and logged
                    // here, so they do not reach the HTTP library.
                    BaseFragment.errorLog(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                CloudOALog.d("statusCode = " + statusCode + "\ntag = " + tag);
                ToastUtils.showLong("返回值为 JSONArray，客户端无法解析");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                CloudOALog.d("statusCode = " + statusCode + "\ntag = " + tag);
                ToastUtils.showLong("返回值为 String，客户端无法解析");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers + "throwable = " + throwable + "errorResponse = " + errorResponse);
                parseStatusCode(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers + "throwable = " + throwable + "errorResponse = " + errorResponse);
                parseStatusCode(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers+ "throwable = " + throwable);
                parseStatusCode(statusCode);
            }

            private void parseStatusCode(int statusCode) {
                CloudOALog.d("statusCode = " + statusCode + "\ntag = " + tag);
                // When valueOf gives null, the toast shows the raw number instead.
                HttpStatus httpStatus = HttpStatus.valueOf(statusCode);
                ToastUtils.showLong("网络请求失败：" + (null != httpStatus ? httpStatus.toString() : statusCode));
                try {
                    // All three failure overloads end here, so the callback always gets
                    // NETWORK_ERROR (-1) and a null response; the real HTTP code appears only in
                    // the toast and the log.
                    callback.parseJson(NETWORK_ERROR, null, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                CloudOALog.d("");
            }
        };
        CloudOALog.d("\n url: " + url + "\n params: " + params + "\n jsonHttpResponseHandler: " + jsonHttpResponseHandler);
        // The call returns at once; the handler's methods run when the reply or the failure
        // arrives.
        client.post(url, params, jsonHttpResponseHandler);
    }
}
