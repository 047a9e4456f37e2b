/*
 * Stand-in for the vendor's office SDK: in-process; the office app and the signature hardware are
 * not part of it.
 */
package com.almetix.iappoffice.isignature;

import android.content.Context;

import com.almetix.iappoffice.click;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the signature certificates. They live on signature hardware that the stand-in does not
 * have, so the list is empty and no item is ever clicked.
 */
public class CertInfoDialog {
    private Context context;
    private List<String> certList = new ArrayList<String>();
    private click listener;

    public CertInfoDialog(Context context) {
        this.context = context;
    }

    public List<String> getFileCertList() {
        return certList;
    }

    public void setOnItemClickListener(click listener) {
        this.listener = listener;
    }

    public long getCertHandle(int position) {
        return 0;
    }

    public boolean isCertValid(int position) {
        return false;
    }
}
