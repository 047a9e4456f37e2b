package cn.brilelix.goa.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives NetworkImpl results. On HTTP failure, parseJson is called with NETWORK_ERROR and a null
 * response, so implementations must handle a null response.
 */
public interface NetworkCallback {
    /**
     * 默认的处理函数
     *
     * @param url
     * @param resultCode
     */
    void getNetwork(String url, String resultCode);

    /**
     * 解析json数据
     *
     * @param statusCode
     * @param response
     * @param tag 请求的标记
     * @throws JSONException
     */
    void parseJson(int statusCode, JSONObject response, String tag) throws JSONException;
}
