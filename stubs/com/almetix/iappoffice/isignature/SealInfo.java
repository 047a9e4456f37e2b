/*
 * Stand-in for the vendor's office SDK: in-process; the office app and the signature hardware are
 * not part of it.
 */
package com.almetix.iappoffice.isignature;

/**
 * Seal data of a signature; the stand-in has no seal.
 */
public class SealInfo {
    public SealInfo() {
    }
}
