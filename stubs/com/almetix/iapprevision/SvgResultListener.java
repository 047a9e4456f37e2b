/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

/**
 * Steps of CreateSVGTask.
 */
public interface SvgResultListener {
    void onSvgCreated(String svg);

    void onSvgSaved(File file);

    /**
     * @param data   the zipped SVG, Base64
     * @param insert where the SVG was placed in the field, or null
     */
    void onZipEncoded(String data, RectF insert);
}
