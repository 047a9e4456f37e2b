/*
 * Holds one announcement's detail: an outer object with a status code, a description and a single
 * DataEntity carrying the announcement's fields. Callers fill it through the setters and read it
 * through the getters. Nothing is derived or validated, so each getter returns exactly what was
 * last set, or the Java default (null for strings, 0 for ints) when never set.
 */
package cn.brilelix.goa.model;

/**
 * Description: 公告的具体内容
 */
public class AnnounceItem extends BaseModel {

    /**
     * Declared as a non-static inner class, so a DataEntity can only be created through an
     * AnnounceItem instance (for example item.new DataEntity()), and each one keeps a hidden
     * reference to that enclosing item.
     */
    public class DataEntity {
        private String auditId;
        private String endDate;
        private String publishDate;
        /**
         * The read state is kept as a String, not a boolean, and no conversion happens here; the
         * getter hands back whatever text was set.
         */
        private String isRead;
        private String createPersonName;
        private String startDate;
        private String createDate;
        private String title;
        private String content;
        private String code;
        /**
         * The only numeric field in the entity; it defaults to 0 when never set, so an unset value
         * reads the same as a real id of 0.
         */
        private int infoId;

        public void setAuditId(String auditId) {
            this.auditId = auditId;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getAuditId() {
            return auditId;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }

        public int getInfoId() {
            return infoId;
        }
    }

    /**
     * Null until setData is called; getData does not create an entity on demand.
     */
    private DataEntity data;
    private int status;
    private String desc;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
