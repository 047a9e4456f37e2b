/*
 * A support-library Fragment base that serves as the NetworkCallback for its own NetworkImpl.
 * postRequest marks the fragment as loading and hands the request to that NetworkImpl, which later
 * reports the reply through parseJson; parseJson is empty here for subclasses to override. The
 * fragment owns a non-cancelable, indeterminate ProgressDialog that is built in onCreate and
 * dismissed in onDestroy, so the dialog helpers work only between those two calls. An optional
 * progress view inside the fragment's layout can be looked up once the view exists, and then shown
 * or hidden.
 */
package cn.brilelix.goa.common.network;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements NetworkCallback {
    public final Gson gson = new Gson();
    public int nextPage = 0;
    public PageInfo pageInfo = new PageInfo();
    public LinearLayout footer;
    public String title;
    public int stacklevel = 0;
    public int id1;
    public int id2;
    public int id3;
    /**
     * Evaluated once, when the fragment object is constructed, so the timestamp in the query stays
     * fixed for this instance's life.
     */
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

        // The fragment passes itself as the callback, so replies to its requests come back to its
        // own parseJson; getActivity is set here because onCreate runs after attach.
        networkImpl = new NetworkImpl(getActivity(), this);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    public void postRequest(String url, RequestParams params, String tag) {
        // Set before the request starts; the reply arrives later through parseJson, where an
        // override can clear it.
        isLoading = true;
        getNetworkImpl().loadData(url, params, tag);
    }

    @Override
    public void onDestroy() {
        // dismiss removes the dialog's window so it does not outlive the fragment, and the null
        // marks the dialog as released.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void getNetwork(final String url, final String tag) {
    }

    public NetworkImpl getNetworkImpl() {
        // Builds one lazily if onCreate has not run or the field was cleared, so postRequest
        // always has an instance.
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }

    @Override
    public void parseJson(final int stateCode, final JSONObject response, final String tag) throws JSONException {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CloudOALog.d("");
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        CloudOALog.d("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static, so NetworkImpl's response handler can call it without a fragment; it prints the
     * stack trace and logs the exception text with an empty tag.
     */
    public static void errorLog(Exception e) {
        e.printStackTrace();
        Log.e("", "" + e);
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    /**
     * hide keeps the dialog for reuse, unlike dismiss in onDestroy; this needs the dialog from
     * onCreate, because the field is null after onDestroy.
     */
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

    /**
     * Call only after onCreateView has returned a view, because getView is null before that; if
     * the layout has no progressContainer id, the field stays null and the show and hide calls do
     * nothing.
     */
    protected final void initProgressContainer() {
        progressContainer = getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }
}
