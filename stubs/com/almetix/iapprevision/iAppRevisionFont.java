/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.Typeface;

/**
 * A font by name and typeface.
 */
public class iAppRevisionFont {
    private String name;
    private Typeface typeface;

    public iAppRevisionFont(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }
}
