/*
 * Builds an AsyncHttpClient with the settings shared by the JSON requests and the file downloads
 * here: a 5-second connect timeout, an X-Requested-With header, cookies kept in a
 * PersistentCookieStore, and a User-Agent of the form "android <SDK level> <app version name>".
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.os.Build;

import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class MyAsyncHttpClient {
    private static final boolean DEBUG_USER_AGENT = false;
    private static final boolean DEBUG_COOKIE = false;

    public static AsyncHttpClient createClient(Context context) {
        CloudOALog.v("");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(5000);
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        // Every new client reads the same stored cookies, so a session cookie from one request
        // carries into later clients and app restarts.
        client.setCookieStore(new PersistentCookieStore(context));
        client.addHeader("User-Agent", String.format("android %d %s", Build.VERSION.SDK_INT, Util.getAppVersionName(context)));
        return client;
    }
}
