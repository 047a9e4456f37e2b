/*
 * Base activity that gives subclasses shared networking, progress feedback, toasts and file
 * download. Requests go out through postRequest to a lazily created NetworkImpl. Replies come back
 * through parseJson or getNetwork, which are empty here so subclasses override them and tell
 * replies apart by the code string. One ProgressDialog, made in onCreate, serves both the
 * showProgressBar helpers and downloadFile; onDestroy dismisses it and sets it to null, so later
 * uses must check for null. downloadFile saves into the public Downloads folder, then renames the
 * file with its extension and opens it.
 */
package cn.brilelix.goa.common;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.common.network.NetworkCallback;
import cn.brilelix.goa.common.network.NetworkImpl;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements NetworkCallback, FileDownloader {

    private ProgressDialog mProgressDialog;
    private NetworkImpl networkImpl;
    public int id1;
    public int id2;
    public String title;
    public final Gson gson = new Gson();
    public int nextPage = 0; // 分页请求接口时的页数
    public boolean isRefreshing = false;
    public int id3 = -1;

    public String code = "";
    /**
     * The timestamp is read once, when the instance is built, so every use of this field carries
     * the same etc value until a subclass reassigns it.
     */
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this activity as both context and callback, so replies arrive in this class's
        // parseJson and getNetwork overrides.
        networkImpl = new NetworkImpl(this, this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // Cancelable, so the back key can close the spinner while a request is still running.
        mProgressDialog.setCancelable(true);
        // Setting sHasPermanentMenuKey to false makes the action bar act as if the device had no
        // hardware menu key, so the overflow button shows. Any reflection failure, such as the
        // field being absent, is swallowed and the default is kept.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the helper on demand if onCreate has not yet run, so postRequest never works on a
     * null field.
     */
    public NetworkImpl getNetworkImpl() {
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(this, this);
        }
        return networkImpl;
    }

    /**
     * The code string comes back with the response, so it must be the exact string the overriding
     * parseJson compares against.
     */
    public void postRequest(String url, RequestParams params, String code) {
        getNetworkImpl().loadData(url, params, code);
    }

    @Override
    public void parseJson(int type, JSONObject result, String code) throws JSONException {
    }

    @Override
    public void getNetwork(String result, String code) {
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    /**
     * After onDestroy the dialog is null, and this logs a warning instead of throwing.
     */
    protected void showProgressBar(boolean show, String message) {
        if (mProgressDialog == null) {
            Log.w(CloudOALog.TAG, "showProgressBar: mProgressDialog is null");
            return;
        }
        if (show) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            // hide keeps the dialog object for reuse by the next show; it is only dismissed for
            // good in onDestroy.
            mProgressDialog.hide();
        }
    }

    protected void hideProgressBar() {
        showProgressBar(false);
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Runs on every destroy of any subclass, not only the screens that use the selector.
        SelectorFragment.clearAllStatic();
        super.onDestroy();
    }

    protected void showProgressBar(boolean show, int messageId) {
        showProgressBar(show, getString(messageId));
    }

    protected void showProgressBar(int messageId) {
        showProgressBar(true, getString(messageId));
    }

    protected void showButtomToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showButtomToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

    protected void showMiddleToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*********************** LoadMore Begin ***********************/
    private LinearLayout progressContainer;

    /**
     * Must be called after setContentView. If the layout has no progressContainer view, the field
     * stays null and show and dismiss do nothing.
     */
    protected final void initProgressContainer() {
        progressContainer = (LinearLayout) findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) progressContainer.setVisibility(View.VISIBLE);
    }

    public void dismissProgressContainer() {
        if (progressContainer != null) progressContainer.setVisibility(View.GONE);
    }
    /*********************** LoadMore End ***********************/



    /****************** Download file ********************/
    @Override
    public void downloadFile(String url) {
        final Uri uri = Uri.parse(url);
        // This splits the last path segment at its last dot only. For example,
        // ".../report.doc?v=1" gives ["report", "doc"]. A name with no dot gives one part, and the
        // extension becomes "unknown".
        String[] ss = String.valueOf(uri.getLastPathSegment()).split("\\.(?=[^\\.]+$)");
        final String ext;
        if (ss.length == 2) ext = ss[1];
        else ext = "unknown";
        // The same URL always maps to the same file name, so a repeat download overwrites the
        // earlier one. A negative hash gives a name with a minus sign, such as documentNo-123.
        String docNo = "documentNo" + url.hashCode();

        String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        final File destPath = new File(filepath + "/" + docNo);
        // Clears any leftover file from an earlier download of the same URL before the handler
        // writes to it.
        if (destPath.exists()) {
            CloudOALog.d("exists");
            destPath.delete();
        }

        CloudOALog.d("uri ->" + uri + "\nurl -> " + url + "\n filepath ->" + destPath.getAbsolutePath());
        AsyncHttpClient client = MyAsyncHttpClient.createClient(App.getContext());

        // Unlike the callbacks below, this uses the dialog without a null check, so the activity
        // must not yet be destroyed.
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
        client.get(url, new FileAsyncHttpResponseHandler(destPath) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The dialog is null once onDestroy has run.
                if (mProgressDialog != null) mProgressDialog.dismiss();
                file.delete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (mProgressDialog != null) mProgressDialog.dismiss();
                // 没有后缀，加上后缀后才能被识别打开
                File dest = new File(file.getAbsolutePath() + "." + ext);
                // Removes an older copy with the extension so the rename below has a free target.
                if (dest.exists()) dest.delete();
                // If the rename fails, the file stays without its extension and is not opened.
                if (file.renameTo(dest)) {
                    file.delete();
                    FileUtils.openFile(dest, BaseActivity.this);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // When the server gives no length, totalSize is 0 or less and the percent shows
                // -1. For example, 512 of 1024 bytes logs "50%".
                Log.d(CloudOALog.TAG, String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100.0 : -1.0));
            }
        });
    }


}
