/*
 * Models a paged list of notification bulletins: the outer object holds a status code, a
 * description and a DataEntity, whose paging counters sit beside a list of Item records. Every
 * class only has setters and getters; nothing is computed, checked or kept in sync. Unlike several
 * sibling models, both nested classes are static. A DataEntity or an Item can therefore be made on
 * its own, for example with new BulletinListItem.DataEntity.Item(), without any outer instance.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 通知公告具体内容
 */
public class BulletinListItem extends BaseModel {

    /**
     * Null until setData is called; getData() never builds a default.
     */
    private DataEntity data;
    private int status;
    /**
     * Typed as Object rather than String, so getDesc() returns whatever value was set, and callers
     * must check its type before treating it as text.
     */
    private Object desc;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public Object getDesc() {
        return desc;
    }

    /**
     * A static nested class, so it carries no reference to a BulletinListItem and can be built and
     * reused independently.
     */
    public static class DataEntity {
        /**
         * The five counters are stored independently: setting total or pageSize changes neither
         * pageCount nor startNumber. For example, total 23 with pageSize 10 still reads pageCount
         * 0 unless pageCount is set as well.
         */
        private int total;
        private int pageCount;
        private int pageSize;
        private int pageIndex;
        private int startNumber;
        /**
         * Stored and returned as the same list reference, with no copy, so edits made through
         * getData() change this entity's list.
         */
        private List<Item> data;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public void setData(List<Item> data) {
            this.data = data;
        }

        public int getTotal() {
            return total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getStartNumber() {
            return startNumber;
        }

        public List<Item> getData() {
            return data;
        }

        /**
         * Also static; an Item holds no link back to the DataEntity or list that contains it, so
         * the same Item could sit in several lists.
         */
        public static class Item {
            /**
             * The identifier fields mix int and String types; the int ones read 0 when never set,
             * and the String ones read null.
             */
            private int receiveId;
            private String catelogUuid;
            private String catelogName;
            private String title;
            /**
             * A serial number as an int; it reads 0 both when unset and when explicitly set to 0.
             */
            private int serialnum;
            private String contentRecordId;
            /**
             * Several fields are typed as Object: this one, the receive unit pair, attachIds,
             * invalidReason, readerStatus and name. Their getters return whatever was set without
             * conversion, so callers must check the runtime type.
             */
            private Object baseOrgCode;
            private String msgUuid;
            private Object receiveUnitId;
            private Object receiveUnitName;
            /**
             * The receiver user and organ ids are ints, but the receive unit id above is an
             * Object, so reading the two kinds of id needs different handling.
             */
            private int receiveUserId;
            private String receiveUserName;
            private int receiveOrganId;
            private String receiveOrganName;
            private String createUnitName;
            private int createUnitId;
            private Object attachIds;
            /**
             * readStatus is an int, and isRead below is a separate boolean; the two are never
             * synchronised here, so setting one leaves the other unchanged.
             */
            private int readStatus;
            private Object invalidReason;
            /**
             * messageStatus is an int whose values this class gives no meaning to; it is separate
             * from both the outer status and readStatus.
             */
            private int messageStatus;
            /**
             * Held as a plain string, with no existence or format check.
             */
            private String filePath;
            private int createUserId;
            private int createOrganId;
            /**
             * Dates are strings, kept exactly as set, with no parsing.
             */
            private String createDate;
            /**
             * The update fields mirror the create fields: an int user id and a string date, each
             * independent of the other.
             */
            private int updateUserId;
            private String updateDate;
            private Object readerStatus;
            private Object name;
            /**
             * A wildcard list: its elements can be read as Object, but nothing except null can be
             * added through this reference. It is null until setAttachs is called.
             */
            private List<?> attachs;
            private boolean isRead;

            public void setReceiveId(int receiveId) {
                this.receiveId = receiveId;
            }

            public void setCatelogUuid(String catelogUuid) {
                this.catelogUuid = catelogUuid;
            }

            public void setCatelogName(String catelogName) {
                this.catelogName = catelogName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSerialnum(int serialnum) {
                this.serialnum = serialnum;
            }

            public void setContentRecordId(String contentRecordId) {
                this.contentRecordId = contentRecordId;
            }

            public void setBaseOrgCode(Object baseOrgCode) {
                this.baseOrgCode = baseOrgCode;
            }

            public void setMsgUuid(String msgUuid) {
                this.msgUuid = msgUuid;
            }

            public void setReceiveUnitId(Object receiveUnitId) {
                this.receiveUnitId = receiveUnitId;
            }

            public void setReceiveUnitName(Object receiveUnitName) {
                this.receiveUnitName = receiveUnitName;
            }

            public void setReceiveUserId(int receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            public void setReceiveUserName(String receiveUserName) {
                this.receiveUserName = receiveUserName;
            }

            public void setReceiveOrganId(int receiveOrganId) {
                this.receiveOrganId = receiveOrganId;
            }

            public void setReceiveOrganName(String receiveOrganName) {
                this.receiveOrganName = receiveOrganName;
            }

            public void setCreateUnitName(String createUnitName) {
                this.createUnitName = createUnitName;
            }

            public void setCreateUnitId(int createUnitId) {
                this.createUnitId = createUnitId;
            }

            public void setAttachIds(Object attachIds) {
                this.attachIds = attachIds;
            }

            public void setReadStatus(int readStatus) {
                this.readStatus = readStatus;
            }

            public void setInvalidReason(Object invalidReason) {
                this.invalidReason = invalidReason;
            }

            public void setMessageStatus(int messageStatus) {
                this.messageStatus = messageStatus;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public void setCreateOrganId(int createOrganId) {
                this.createOrganId = createOrganId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setUpdateUserId(int updateUserId) {
                this.updateUserId = updateUserId;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setReaderStatus(Object readerStatus) {
                this.readerStatus = readerStatus;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public void setAttachs(List<?> attachs) {
                this.attachs = attachs;
            }

            public int getReceiveId() {
                return receiveId;
            }

            public String getCatelogUuid() {
                return catelogUuid;
            }

            public String getCatelogName() {
                return catelogName;
            }

            public String getTitle() {
                return title;
            }

            public int getSerialnum() {
                return serialnum;
            }

            public String getContentRecordId() {
                return contentRecordId;
            }

            public Object getBaseOrgCode() {
                return baseOrgCode;
            }

            public String getMsgUuid() {
                return msgUuid;
            }

            public Object getReceiveUnitId() {
                return receiveUnitId;
            }

            public Object getReceiveUnitName() {
                return receiveUnitName;
            }

            public int getReceiveUserId() {
                return receiveUserId;
            }

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public int getReceiveOrganId() {
                return receiveOrganId;
            }

            public String getReceiveOrganName() {
                return receiveOrganName;
            }

            public String getCreateUnitName() {
                return createUnitName;
            }

            public int getCreateUnitId() {
                return createUnitId;
            }

            public Object getAttachIds() {
                return attachIds;
            }

            public int getReadStatus() {
                return readStatus;
            }

            public Object getInvalidReason() {
                return invalidReason;
            }

            public int getMessageStatus() {
                return messageStatus;
            }

            public String getFilePath() {
                return filePath;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public int getCreateOrganId() {
                return createOrganId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getUpdateUserId() {
                return updateUserId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public Object getReaderStatus() {
                return readerStatus;
            }

            public Object getName() {
                return name;
            }

            public List<?> getAttachs() {
                return attachs;
            }

            /**
             * Returns false until setRead(true) is called; readStatus is not consulted.
             */
            public boolean isRead() {
                return isRead;
            }

            public void setRead(boolean isRead) {
                this.isRead = isRead;
            }
        }
    }
}
