/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;

/**
 * The SVG state of one field: where its last SVG was placed.
 */
public class FieldSVGEntity {
    private String fieldName;
    private RectF current_rectF;

    public FieldSVGEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    public RectF getCurrent_rectF() {
        return current_rectF;
    }

    public void setCurrent_rectF(RectF current_rectF) {
        this.current_rectF = current_rectF;
    }
}
