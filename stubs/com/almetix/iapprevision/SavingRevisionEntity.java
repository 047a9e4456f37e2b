/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import java.io.File;

/**
 * A signature of one field, waiting to be uploaded.
 */
public class SavingRevisionEntity {
    private String fieldName;
    private String fieldValue;
    private boolean coverHistory;
    private File file;
    private boolean saveIsSuc;

    /**
     * @param fieldValue the zipped SVG of the signature, Base64
     */
    public SavingRevisionEntity(String fieldName, String fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public boolean isCoverHistory() {
        return coverHistory;
    }

    public void setCoverHistory(boolean coverHistory) {
        this.coverHistory = coverHistory;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSaveIsSuc() {
        return saveIsSuc;
    }

    public void setSaveIsSuc(boolean saveIsSuc) {
        this.saveIsSuc = saveIsSuc;
    }
}
