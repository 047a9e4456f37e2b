/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored signatures of a document's fields.
 */
public class iAppRevisionSVGCommon {
    private static final String TAG = "iAppRevisionSVGCommon";
    private static iAppRevisionSVGCommon instance;

    public enum StampAlign {
        ALIGN_RIGHT
    }

    private StampAlign stampAlign;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized iAppRevisionSVGCommon getInstance(Context context) {
        if (instance == null) {
            instance = new iAppRevisionSVGCommon();
        }
        return instance;
    }

    public void setStampAlign(StampAlign stampAlign) {
        this.stampAlign = stampAlign;
    }

    /**
     * Answers on the main thread with the fields. The stored signatures come from the server in
     * the vendor's own SVG format, which the stand-in cannot read, so no field gets a bitmap (and
     * none an error).
     */
    public void loadRevision(String url, String recordId, List<FieldEntity> fields, String userName,
            final iAppRevisionServer.iAppLoadCallBack callBack) {
        if (iAppRevision.isDebug) {
            Log.d(TAG, "loadRevision " + recordId + " " + fields);
        }
        final List<FieldEntity> results = new ArrayList<FieldEntity>(fields);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoadRevisionFinish(results);
            }
        });
    }
}
