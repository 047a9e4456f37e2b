/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;

/**
 * One stored signature of a field.
 */
public class RevisionEntity {
    private Bitmap sign_bitmap;

    public RevisionEntity(Bitmap sign_bitmap) {
        this.sign_bitmap = sign_bitmap;
    }

    public Bitmap getSign_bitmap() {
        return sign_bitmap;
    }
}
