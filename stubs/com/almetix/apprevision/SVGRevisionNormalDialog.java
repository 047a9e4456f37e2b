/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The signature dialog for pads. The stand-in shows the same pad and edit view as the grid dialog
 * (SVGRevisionGridDialog, whose setCopyRight runs the licence check) with this dialog's settings.
 */
public class SVGRevisionNormalDialog extends CommonDialog {

    public enum Mode {
        /** A handwritten signature. */
        SIGN,
        /** Handwritten words. */
        WORD
    }

    private Activity activity;
    private String copyRight;
    private String userName;
    private String fieldName;
    private boolean isAllowDate;
    private Bitmap stampBitmap;
    private OnFinishSVGListener finishListener;
    private SVGRevisionGridDialog gridDialog;

    /**
     * @param isAllowDate whether the user may stamp the date; the stand-in stamps as the stamp
     *                    mode says
     */
    public SVGRevisionNormalDialog(Activity activity, String copyRight, String userName, String fieldName,
            boolean isAllowDate) {
        this.activity = activity;
        this.copyRight = copyRight;
        this.userName = userName;
        this.fieldName = fieldName;
        this.isAllowDate = isAllowDate;
    }

    public void setStampBitmap(Bitmap bitmap) {
        this.stampBitmap = bitmap;
    }

    /**
     * @param mode      what is written; the pad is the same for both
     * @param isDebug   debug mode of the dialog
     * @param stampMode what is stamped with the signature
     * @param isFullScreen whether the vendor's dialog fills the screen; the stand-in's never does
     */
    public void showRevisionWindow(Mode mode, boolean isDebug, StampMode stampMode, boolean isFullScreen) {
        gridDialog = new SVGRevisionGridDialog(activity, copyRight, userName, fieldName);
        gridDialog.offLineUrl = offLineUrl;
        gridDialog.revision_view_width = revision_view_width;
        gridDialog.revision_view_height = revision_view_height;
        gridDialog.loadBitmapSize = loadBitmapSize;
        gridDialog.setContentFontInfo(contentColor, contentSize, contentFace);
        gridDialog.setStampAlign(stampAlign);
        gridDialog.setAddStamp(isAddStamp);
        gridDialog.setBuildHistoryData(isBuildHistoryData);
        if (stampBitmap != null) {
            gridDialog.setStampBitmap(stampBitmap);
        }
        gridDialog.setOnFinishListener(finishListener);
        gridDialog.showRevisionWindow(isDebug, stampMode);
    }

    public void setOnFinishListener(OnFinishSVGListener listener) {
        this.finishListener = listener;
        if (gridDialog != null) {
            gridDialog.setOnFinishListener(listener);
        }
    }
}
