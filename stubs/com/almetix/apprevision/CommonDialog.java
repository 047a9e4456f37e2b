/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.apprevision;

import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

/**
 * Settings shared by the signature dialogs.
 */
public abstract class CommonDialog {
    /** Address of the offline licence check; empty uses the online check. */
    protected String offLineUrl;
    /** Size of the handwriting pad when a guide bitmap is set; 0 keeps the pad's own. */
    protected int revision_view_width;
    protected int revision_view_height;
    protected iAppRevisionSVGCommon.StampAlign stampAlign;
    /** Width the signature is shown at; 0 for none. A float, because it divides sizes. */
    protected float loadBitmapSize;
    protected int contentColor;
    protected float contentSize;
    protected iAppRevisionFont contentFace;
    protected boolean isAddStamp;
    protected boolean isBuildHistoryData;

    public void setContentFontInfo(int color, float size, iAppRevisionFont face) {
        this.contentColor = color;
        this.contentSize = size;
        this.contentFace = face;
    }

    public void setStampAlign(iAppRevisionSVGCommon.StampAlign stampAlign) {
        this.stampAlign = stampAlign;
    }

    public void setLoadBitmapSize(int size) {
        this.loadBitmapSize = size;
    }

    public void setAddStamp(boolean isAddStamp) {
        this.isAddStamp = isAddStamp;
    }

    public void setBuildHistoryData(boolean isBuildHistoryData) {
        this.isBuildHistoryData = isBuildHistoryData;
    }
}
