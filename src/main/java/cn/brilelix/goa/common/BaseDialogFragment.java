/*
 * Base dialog fragment with the same request plumbing as the activity base. postRequest sets
 * isLoading and sends through a NetworkImpl bound to the host activity, and replies land in the
 * empty parseJson and getNetwork hooks. onCreate builds the inflater, the network helper and a
 * progress dialog, and onCreateDialog removes the window title. onViewCreated looks up the
 * optional progressContainer used for load-more feedback, and onDestroy dismisses and drops the
 * progress dialog.
 */
package cn.brilelix.goa.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.NetworkCallback;
import cn.brilelix.goa.common.network.NetworkImpl;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDialogFragment extends DialogFragment implements NetworkCallback {

    protected LayoutInflater mInflater;
    public int id;
    public int id2;
    public int id3;
    public String title;
    public Gson gson = new Gson();
    /**
     * Like the activity base, the timestamp is fixed when the fragment object is built.
     */
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

    public boolean isRefreshing; //是否正在刷新中
    public boolean isLoading; // 是否正在加载中
    public boolean isPaused; // Activity是否挂起
    private ProgressDialog mProgressDialog;

    protected NetworkImpl networkImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // Uses the host activity as context but this fragment as callback, so replies reach this
        // class's overrides.
        networkImpl = new NetworkImpl(getActivity(), this);
        CloudOALog.d("networkImpl = " + networkImpl + ", mInflater = " + mInflater);
        // 初始化mProgressDialog
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        // Unlike the activity base's dialog, this one cannot be closed with the back key.
        mProgressDialog.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //  去title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here because the fragment's view exists now; initProgressContainer reads it through
        // getView.
        initProgressContainer();
    }

    public void postRequest(String url, RequestParams params, String code) {
        // Set before the request goes out; nothing in this class sets it back to false.
        isLoading = true;
        getNetworkImpl().loadData(url, params, code);
    }

    @Override
    public void parseJson(int type, JSONObject result, String code) throws JSONException {}

    @Override
    public void getNetwork(String result, String code) {}

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Covers calls made before onCreate has created the helper.
     */
    public NetworkImpl getNetworkImpl() {
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }


    /*********************** LoadMore Begin ***********************/
    private LinearLayout progressContainer;

    protected final void initProgressContainer() {
        // If the layout has no progressContainer, the field is null and show and dismiss do
        // nothing.
        progressContainer = (LinearLayout) getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) progressContainer.setVisibility(View.VISIBLE);
    }

    public void dismissProgressContainer() {
        if (progressContainer != null) progressContainer.setVisibility(View.GONE);
    }
    /*********************** LoadMore End ***********************/


    @Override
    public void onPause() {
        super.onPause();
        CloudOALog.v("this = " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.v("this = " + this);
    }
}
