/*
 * Models one page of sent documents with the same envelope and paging layout as the received list:
 * a status and description around a DataEntity of counters and an Item list. Item differs in
 * having only a six-argument constructor, and every String getter here, isHistory included,
 * returns Util.formattedStr of the stored value while int getters return it unchanged. DataEntity
 * and Item are inner classes, so creating them needs an enclosing instance.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

public class DocumentInquirySentItem extends BaseModel {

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

    /**
     * Inner class: instances are created as outer.new DataEntity() from a DocumentInquirySentItem;
     * paging ints default to 0 and are not cross-checked.
     */
    public class DataEntity {

        private int total;
        private int pageIndex;
        private int startNumber;
        private int pageSize;
        private int pageCount;
        /**
         * Null until setData; the stored list is the caller's own reference.
         */
        private List<Item> data;

        public void setTotal(int total) {
            this.total = total;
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

        public List<Item> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Inner class of DataEntity, so building an Item needs both an enclosing DataEntity and
         * the six constructor arguments.
         */
        public class Item {

            /**
             * Ids read 0 unless set after construction, since the constructor does not take them.
             */
            private int sendDocId;
            private int curActinstId;
            private int procInstId;

            /**
             * Only createPersonName and draftDate are constructor arguments; createDate is filled
             * solely through its setter.
             */
            private String createPersonName;
            private String draftDate;
            private String createDate;

            private String docTitle;
            private String sendDocNum;
            private String docKind;
            private String curActivityName;
            private String dealTime;
            private String isHistory;

            /**
             * Declaring this constructor removes the implicit no-argument one, so every Item
             * starts from these six strings. docTitle, createDate and isHistory stay null and
             * sendDocId, curActinstId and procInstId stay 0 until their setters run. Arguments are
             * stored raw; formatting happens only in the getters.
             */
            public Item(String draftDate, String dealTime, String docKind, String curActivityName, String sendDocNum, String createPersonName) {
                this.draftDate = draftDate;
                this.dealTime = dealTime;
                this.docKind = docKind;
                this.curActivityName = curActivityName;
                this.sendDocNum = sendDocNum;
                this.createPersonName = createPersonName;
            }


            public void setDraftDate(String draftDate) {
                this.draftDate = draftDate;
            }

            public void setSendDocId(int sendDocId) {
                this.sendDocId = sendDocId;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public void setDocKind(String docKind) {
                this.docKind = docKind;
            }

            public void setCurActivityName(String curActivityName) {
                this.curActivityName = curActivityName;
            }

            public void setCurActinstId(int curActinstId) {
                this.curActinstId = curActinstId;
            }

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }

            public void setDocTitle(String docTitle) {
                this.docTitle = docTitle;
            }

            public void setProcInstId(int procInstId) {
                this.procInstId = procInstId;
            }

            public void setIsHistory(String isHistory) {
                this.isHistory = isHistory;
            }

            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            /**
             * Each read formats the raw draftDate again, so the field keeps exactly what the
             * constructor or setter stored.
             */
            public String getDraftDate() {
                return Util.formattedStr(draftDate);
            }

            /**
             * Int ids are returned as stored; there is no formatting for numeric fields.
             */
            public int getSendDocId() {
                return sendDocId;
            }

            public String getDealTime() {
                return Util.formattedStr(dealTime);
            }

            public String getDocKind() {
                return Util.formattedStr(docKind);
            }

            public String getCurActivityName() {
                return Util.formattedStr(curActivityName);
            }

            public int getCurActinstId() {
                return curActinstId;
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }

            public int getProcInstId() {
                return procInstId;
            }

            /**
             * isHistory is a string flag and, like the other strings here, is returned through
             * Util.formattedStr rather than raw.
             */
            public String getIsHistory() {
                return Util.formattedStr(isHistory);
            }

            public String getCreatePersonName() {
                return Util.formattedStr(createPersonName);
            }

            public String getCreateDate() {
                return Util.formattedStr(createDate);
            }
        }
    }
}
