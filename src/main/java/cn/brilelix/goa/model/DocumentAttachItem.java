/*
 * Holds a document's attachments as a list of DataEntity file records next to a status code and a
 * description. Each record gathers the file's identity (id, name, suffix, uri, index, version),
 * its owning case, its size and audit fields. No value is derived; for example, the file name and
 * the suffix are kept separately and never joined here.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description:公文附件
 */
public class DocumentAttachItem extends BaseModel {

    /**
     * Null until setData is called; the list is stored and returned by reference, without a copy.
     */
    private List<DataEntity> data;
    private String desc;
    private int status;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A static nested class, so records can be made directly with new
     * DocumentAttachItem.DataEntity().
     */
    public static class DataEntity {
        private int fileId;
        private int caseId;
        private String fileName;
        /**
         * The name and the suffix are independent strings; getFileName() returns the name as set,
         * with no suffix added or removed.
         */
        private String suffix;
        private String unit;
        private String caseType;
        /**
         * This per-file status is separate from the outer response status; both are ints
         * defaulting to 0, and neither one reads or changes the other.
         */
        private int status;
        private String statusDate;
        private int createOrganId;
        private int updateUserId;
        private int createUserId;
        /**
         * The create and update dates are strings, kept as set, and are never parsed or compared.
         */
        private String createDate;
        private String updateDate;
        private String createPersonName;
        /**
         * version and fileIndex are ints defaulting to 0, so an unset value reads the same as an
         * explicit 0.
         */
        private int version;
        /**
         * Stored as a plain string, with no parsing and no check that it forms a valid URI.
         */
        private String uri;
        private int fileIndex;
        /**
         * The only floating-point field; it is returned as set, and this class fixes no unit for
         * it. The separate unit string is stored alongside it but never applied to it.
         */
        private double fileSize;

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setCaseId(int caseId) {
            this.caseId = caseId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setCaseType(String caseType) {
            this.caseType = caseType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDate(String statusDate) {
            this.statusDate = statusDate;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setFileIndex(int fileIndex) {
            this.fileIndex = fileIndex;
        }

        public void setFileSize(double fileSize) {
            this.fileSize = fileSize;
        }

        public int getFileId() {
            return fileId;
        }

        public int getCaseId() {
            return caseId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getUnit() {
            return unit;
        }

        public String getCaseType() {
            return caseType;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDate() {
            return statusDate;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public int getVersion() {
            return version;
        }

        public String getUri() {
            return uri;
        }

        public int getFileIndex() {
            return fileIndex;
        }

        public double getFileSize() {
            return fileSize;
        }
    }
}
