/*
 * Stand-in for the vendor's office SDK: in-process; the office app and the signature hardware are
 * not part of it.
 */
package com.almetix.iappoffice;

/**
 * Item click of the certificate list (isignature.CertInfoDialog).
 */
public interface click {
    void onItemClick(int position);
}
