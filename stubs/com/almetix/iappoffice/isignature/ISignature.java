/*
 * Stand-in for the vendor's office SDK: in-process; the office app and the signature hardware are
 * not part of it.
 */
package com.almetix.iappoffice.isignature;

import cn.norvavio.moffice.service.doc.Document;

/**
 * Signature on the open document. The certificates live on signature hardware that the stand-in
 * does not have, so no certificate gives any information.
 */
public class ISignature {
    private Document document;
    private int serialNumber;
    private long certHandle;

    public ISignature(Document document) {
        this.document = document;
    }

    public void setSign_serialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCertHandle(long certHandle) {
        this.certHandle = certHandle;
    }

    /**
     * Writes the lengths of the certificate's user name and title into the first byte of each
     * array when they are one byte long, otherwise the data itself. The stand-in has none: both
     * lengths are 0 and the result is -1.
     */
    public int get_cert_info(long certHandle, byte[] certDataValue, byte[] certDataTitle) {
        if (certDataValue.length == 1) {
            certDataValue[0] = 0;
        }
        if (certDataTitle.length == 1) {
            certDataTitle[0] = 0;
        }
        return -1;
    }
}
