/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.apprevision;

import android.graphics.Bitmap;
import android.view.View;

import com.almetix.iapprevision.SavingRevisionEntity;

/**
 * Results of a signature dialog.
 */
public interface OnFinishSVGListener {
    /** The signature to show in the field. */
    void setOnFinish(View view, Bitmap bitmap, String signName);

    /** The data to upload for the field. */
    void getUploadData(SavingRevisionEntity entity);
}
