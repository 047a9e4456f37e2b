/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.RevisionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A signature field of a document and what was loaded for it.
 */
public class FieldEntity {
    private String fieldName;
    private boolean isLoaded;
    private int width;
    private Bitmap fieldBitmap;
    private String errorMsg;
    private List<RevisionEntity> revisionList = new ArrayList<RevisionEntity>();

    /**
     * @param isLoaded whether the field's signatures are loaded already
     * @param width    width the field's signatures are shown at
     */
    public FieldEntity(String fieldName, boolean isLoaded, int width) {
        this.fieldName = fieldName;
        this.isLoaded = isLoaded;
        this.width = width;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** All signatures of the field in one bitmap, or null when none was loaded. */
    public Bitmap getFieldBitmap() {
        return fieldBitmap;
    }

    /** Why loading failed, or null. */
    public String getErrorMsg() {
        return errorMsg;
    }

    public List<RevisionEntity> getRevisionList() {
        return revisionList;
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
