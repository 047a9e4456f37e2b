/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Results of iAppRevisionEditView.createGridSVGFile.
 */
public interface CreateFinishCallBack {
    /** The written signature, never null. */
    void getCurrentSign(Bitmap bitmap);

    /** The data to upload for the field. */
    void getUploadData(SavingRevisionEntity data);

    void getTotalSign(Drawable sign);
}
