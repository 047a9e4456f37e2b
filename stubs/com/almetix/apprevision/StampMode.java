/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.apprevision;

/**
 * What is stamped with a signature: image or nothing, then text or nothing.
 */
public enum StampMode {
    /** Stamp image, no text. */
    IMGNULL,
    /** Stamp image and the user/date text. */
    IMGTEXT,
    /** No image, the date as text. */
    NULLTEXT,
    /** No image, the user/date text. */
    TEXTTEXT
}
