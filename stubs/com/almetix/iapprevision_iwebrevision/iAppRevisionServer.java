/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.almetix.commonrequestauthority.AppRegister;
import com.almetix.iapprevision.SavingRevisionEntity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the signatures of a document's fields. setCopyRight runs the project's licence check;
 * while it refuses, saveRevision uploads nothing, every field fails and a toast says why.
 */
public class iAppRevisionServer {
    private static final String TAG = "iAppRevisionServer";
    /** Product code that the licence check is run for. */
    private static final String PRODUCT_TYPE = "2";

    public interface iAppLoadCallBack {
        void onLoadingState(String state);

        void onLoadRevisionFinish(List<FieldEntity> results);
    }

    public interface iAppSaveCallBack {
        void onSaveRevisionState(String state);

        void onSaveRevisionFinish(List<SavingRevisionEntity> result);
    }

    private Context context;
    private boolean isLicensed;
    private String refusal = "未设置授权码";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public iAppRevisionServer(Context context) {
        this.context = context;
    }

    /**
     * Runs the licence check on the code.
     *
     * @param offLineUrl address of the offline licence check, may be empty
     */
    public void setCopyRight(Activity activity, String copyRight, String offLineUrl) {
        SparseArray<String> result = AppRegister.checkLicense(activity, copyRight, PRODUCT_TYPE, offLineUrl);
        isLicensed = AppRegister.isAccepted(result.keyAt(0));
        refusal = AppRegister.getResultMessage(result);
        Log.d(TAG, "licence check: " + result.keyAt(0) + " " + refusal);
    }

    /**
     * Posts every field (recordId, userName, fieldName, fieldValue, coverHistory as form fields)
     * to url in the background; a field succeeds on HTTP 200. The callback runs on the main
     * thread with the same entities, each marked by setSaveIsSuc.
     */
    public void saveRevision(final String url, final String recordId, final String userName,
            List<SavingRevisionEntity> fields, final iAppSaveCallBack callBack) {
        final List<SavingRevisionEntity> results = new ArrayList<SavingRevisionEntity>(fields);
        if (!isLicensed) {
            for (SavingRevisionEntity entity : results) {
                entity.setSaveIsSuc(false);
            }
            Toast.makeText(context, "手写签批未授权：" + refusal, Toast.LENGTH_LONG).show();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSaveRevisionFinish(results);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SavingRevisionEntity entity : results) {
                    entity.setSaveIsSuc(post(url, recordId, userName, entity));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSaveRevisionFinish(results);
                    }
                });
            }
        }).start();
    }

    private boolean post(String url, String recordId, String userName, SavingRevisionEntity entity) {
        HttpURLConnection con = null;
        try {
            String body = "recordId=" + encode(recordId) + "&userName=" + encode(userName)
                    + "&fieldName=" + encode(entity.getFieldName()) + "&fieldValue=" + encode(entity.getFieldValue())
                    + "&coverHistory=" + entity.isCoverHistory();
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setConnectTimeout(5000);
            con.setReadTimeout(10000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return con.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e(TAG, "saveRevision " + entity.getFieldName() + ": " + e.toString());
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
