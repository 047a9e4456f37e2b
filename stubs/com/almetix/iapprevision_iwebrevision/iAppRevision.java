/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

/**
 * Settings shared by the revision classes.
 */
public class iAppRevision {
    /** Logs the revision server's steps. */
    public static boolean isDebug = false;
}
