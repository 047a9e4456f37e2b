/*
 * The list-fragment counterpart of BaseFragment, with the same wiring: it is the NetworkImpl
 * callback and owns the same dialog lifecycle, and it adds a fixed layout and a file download.
 * postRequest sets isLoading and shows the in-layout progress view, and dismissProgressContainer
 * clears both, so the two calls bracket each request. downloadFile saves a URL into the public
 * Downloads directory under a name built from the URL's hash, then adds the URL's extension to the
 * name and opens the file. The dialog created in onCreate serves both the progress helpers and the
 * download, and onDestroy releases it.
 */
package cn.brilelix.goa.common.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseListFragment extends ListFragment implements NetworkCallback, FileDownloader {
    public final Gson gson = new Gson();
    public int nextPage = 0;
    public PageInfo pageInfo = new PageInfo();
    public LinearLayout footer;
    public String title;
    public int id1;
    public int id2;
    public int id3;
    public String code = "";
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    public boolean isRefreshing = false;
    public boolean isLoading = false;
    public boolean isPaused = false;
    protected LayoutInflater mInflater;
    protected NetworkImpl networkImpl;
    private ProgressDialog mProgressDialog;
    private View progressContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = LayoutInflater.from(getActivity());

        networkImpl = new NetworkImpl(getActivity(), this);
        CloudOALog.d("networkImpl = " + networkImpl + ", mInflater = " + mInflater);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, no parent applies the layout root's layout_ attributes;
        // initProgressContainer finds progressContainer here only if this layout holds that id.
        return inflater.inflate(R.layout.fragment_base_list, null);
    }

    public NetworkImpl getNetworkImpl() {
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }

    public void postRequest(String url, RequestParams params, String tag) {
        isLoading = true;
        // This has a visible effect only after initProgressContainer has found the view; otherwise
        // only the flag and the request happen.
        showProgressContainer();
        getNetworkImpl().loadData(url, params, tag);
    }

    @Override
    public void getNetwork(String url, String tag) {
    }

    @Override
    public void parseJson(int stateCode, JSONObject response, String tag) throws JSONException {
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    protected void showProgressBar(boolean show, String message) {
        if (show) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    protected void hideProgressBar() {
        mProgressDialog.hide();
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    protected final void initProgressContainer() {
        progressContainer = getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressContainer() {
        // Clears the flag that postRequest set, so a subclass calls this once it has handled the
        // reply, including the NETWORK_ERROR case.
        isLoading = false;
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void downloadFile(final String url) {
        Uri uri = Uri.parse(url);
        // Split the extension off the last path segment, so host, path and query stay out of it.
        String urlSplit[] = String.valueOf(uri.getLastPathSegment()).split("\\.(?=[^\\.]+$)");
        // The regex splits only at the last dot that has non-dot characters after it.
        // "report.final.pdf" gives ["report.final", "pdf"] and so "pdf"; "readme" or "archive."
        // gives one element and so "unknown"; a null segment becomes the text "null" and also
        // gives "unknown".
        final String ext = urlSplit.length == 2 ? urlSplit[1] : "unknown";
        // The same URL always maps to the same name, so a repeat download overwrites the earlier
        // one; hashCode can be negative, giving names such as "documentNo-123".
        String filename = "documentNo" + url.hashCode();

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + "/" + filename);
        // Removes the extension-less file left by an earlier download of this URL before the
        // handler writes to that path.
        if (file.exists()) {
            CloudOALog.d("exists");
            file.delete();
        }

        CloudOALog.d("uri ->" + uri + "\nurl -> " + url +  "\n filepath ->" + file.getAbsolutePath());

        // A new client for each download, carrying the same headers and persistent cookies as the
        // JSON requests.
        AsyncHttpClient client = MyAsyncHttpClient.createClient(App.getContext());
        // The title stays set on the shared dialog, so later showProgressBar calls also show it.
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
        client.get(url, new FileAsyncHttpResponseHandler(file) {

            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, Throwable throwable, File errorResponse) {
                // The dialog is null once onDestroy has run.
                if (mProgressDialog != null) mProgressDialog.dismiss();
                // errorResponse is the target file, so no partial or empty download is left in
                // Downloads.
                errorResponse.delete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, File response) {
                if (mProgressDialog != null) mProgressDialog.dismiss();
                // For example, documentNo12345 becomes documentNo12345.pdf, so the file opener can
                // tell the type from the extension.
                File destFile = new File(response.getAbsolutePath() + "." + ext); // Adjusting file extensions
                // Clears an earlier copy so the rename target is free.
                if (destFile.exists()) {
                    destFile.delete();
                }
                // The file is opened only when the rename succeeds; otherwise it keeps its
                // extension-less name.
                if (response.renameTo(destFile)) {
                    // remove cache file
                    response.delete();
                    // The app's context: the fragment may be gone by now.
                    FileUtils.openFile(destFile, App.getContext());
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // For example, 512 of 2048 bytes gives 25, logged as "25%"; when totalSize is 0 or
                // unknown the result is -1, so no division by zero happens.
                double progress = totalSize > 0 ? bytesWritten * 1.0 / totalSize * 100.0 : -1.0;
                Log.d(CloudOALog.TAG, String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, progress));
            }
        });

    }
}
