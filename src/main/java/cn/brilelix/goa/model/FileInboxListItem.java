/*
 * Represents one page of received-file inbox rows: paging counters on the outer object and a list
 * of DataEntity rows, each describing one received file. Unlike the other response wrappers in
 * these models, it has no status or desc field. DataEntity is a non-static inner class whose only
 * constructor takes five values, so creating a row needs both those values and an enclosing
 * FileInboxListItem. All other row fields are filled through setters.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class FileInboxListItem extends BaseModel {

    /**
     * pageSize : 10
     * pageIndex : 1
     * total : 94
     * pageCount : 10
     * startNumber : 0
     */

    private int pageSize;
    private int pageIndex;
    private int total;
    /**
     * The sample pairs total 94 with pageSize 10 and pageCount 10, because 94 rows over pages of
     * 10 need 10 pages, the last holding 4; this class stores the count as given and never
     * recomputes it.
     */
    private int pageCount;
    /**
     * The sample shows startNumber 0 for pageIndex 1; the two are set separately and no code here
     * derives one from the other.
     */
    private int startNumber;
    /**
     * getData returns this list itself, so a caller that adds or removes rows changes the page
     * held here.
     */
    private List<DataEntity> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Declaring the five-argument constructor removes the implicit no-argument one, so code that
     * builds rows must call it with an enclosing instance.
     */
    public class DataEntity {
        /**
         * attachIds : 1000300001351661,1000300001351660
         * recFileId : 9102013
         * sendId : 8984278
         * createUnitName : 公文发文四级组织机构
         * sendDate : 2016-05-18
         * isRead : 0
         * detailInfo : 已教育单位洁净有银行国王大桥
         * type : 紧急开会unit_id
         * fileTitle : 2016.4.1qingkuang
         * attachNames : self_station.md,0aingdan2.jpg
         * isReply : 0
         */


        private String attachIds;
        private int recFileId;
        private int sendId;
        private String createUnitName;
        private String sendDate;
        /**
         * recUserIds and recPersonNames are absent from the sample and not covered by the
         * constructor, so they stay null until their setters run.
         */
        private String recUserIds;
        /**
         * isRead and isReply are ints, 0 in the sample, rather than booleans; any integer is
         * stored.
         */
        private int isRead;
        private String detailInfo;
        private String type;
        private String fileTitle;
        private String createPersonName;
        private String attachNames;
        private int isReply;
        private String recPersonNames;

        /**
         * Fields not passed here keep Java defaults: null for Strings (type too), and 0 for
         * recFileId, sendId, isRead and isReply.
         */
        public DataEntity(String createUnitName, String sendDate, String fileTitle,
                          String createPersonName, String detailInfo) {
            // The constructor assigns its arguments without checks, so nulls are kept, and the
            // matching setters below can replace any of these values later.
            this.createUnitName = createUnitName;
            this.sendDate = sendDate;
            this.fileTitle = fileTitle;
            this.createPersonName = createPersonName;
            this.detailInfo = detailInfo;
        }

        public void setAttachIds(String attachIds) {
            this.attachIds = attachIds;
        }

        public void setRecFileId(int recFileId) {
            this.recFileId = recFileId;
        }

        public void setSendId(int sendId) {
            this.sendId = sendId;
        }

        public void setCreateUnitName(String createUnitName) {
            this.createUnitName = createUnitName;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public void setRecUserIds(String recUserIds) {
            this.recUserIds = recUserIds;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setFileTitle(String fileTitle) {
            this.fileTitle = fileTitle;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public void setAttachNames(String attachNames) {
            this.attachNames = attachNames;
        }

        public void setIsReply(int isReply) {
            this.isReply = isReply;
        }

        public void setRecPersonNames(String recPersonNames) {
            this.recPersonNames = recPersonNames;
        }

        public String getAttachIds() {
            return attachIds;
        }

        public int getRecFileId() {
            return recFileId;
        }

        public int getSendId() {
            return sendId;
        }

        public String getCreateUnitName() {
            return createUnitName;
        }

        public String getSendDate() {
            return sendDate;
        }

        public String getRecUserIds() {
            return recUserIds;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getDetailInfo() {
            return detailInfo;
        }

        public String getType() {
            return type;
        }

        public String getFileTitle() {
            return fileTitle;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getAttachNames() {
            return attachNames;
        }

        public int getIsReply() {
            return isReply;
        }

        public String getRecPersonNames() {
            return recPersonNames;
        }
    }
}
