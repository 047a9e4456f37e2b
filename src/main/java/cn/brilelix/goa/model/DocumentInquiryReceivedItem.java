/*
 * Models one page of received documents: a status code and description wrap a DataEntity that
 * holds paging counters and the list of document items on that page. Item setters store raw
 * values, while most of its String getters pass the stored value through Util.formattedStr before
 * returning it, so what is read back may differ from what was set. isDepart, isHistory and all int
 * getters return the stored value unchanged. DataEntity and Item are inner (non-static) classes,
 * so each instance belongs to an enclosing instance of the class around it.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

public class DocumentInquiryReceivedItem extends BaseModel {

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
     * Being an inner class, a DataEntity can only be created with an enclosing
     * DocumentInquiryReceivedItem, as outer.new DataEntity().
     */
    public class DataEntity {

        /**
         * Paging counters are independent ints defaulting to 0; nothing here derives pageCount
         * from total and pageSize or checks that they agree.
         */
        private int total;
        private int pageIndex;
        private int startNumber;
        private int pageSize;
        private int pageCount;
        /**
         * Items of the current page; null until setData is called.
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
         * Inner class of DataEntity, so each Item needs an enclosing DataEntity instance to be
         * created.
         */
        public class Item {
            public String getSendUnitName() {
                // Formats on every read and leaves the field as set, so repeated calls all format
                // the same raw value and setSendUnitName always replaces the unformatted text.
                return Util.formattedStr(sendUnitName);
            }

            public void setSendUnitName(String sendUnitName) {
                this.sendUnitName = sendUnitName;
            }

            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }

            public void setSendDate(String sendDate) {
                this.sendDate = sendDate;
            }


            /**
             * Numeric ids and flags are ints that read 0 when the source left them out, so 0
             * cannot be told apart from an absent value.
             */
            private int receiveDocumentId;
            /**
             * isManulRegister is an int flag, returned unchanged by getIsManulRegister.
             */
            private int isManulRegister;
            private String createDate;
            private String docTitle;
            private String sendDocNum;
            private String sendUnitName;
            private String docTypeName;
            private String curStep;
            private String dealTime;
            private String sendDate;

            public String getLastFinishDate() {
                return Util.formattedStr(lastFinishDate);
            }

            public void setLastFinishDate(String lastFinishDate) {
                this.lastFinishDate = lastFinishDate;
            }

            private String lastFinishDate;

            /**
             * isDepart and isHistory are strings, not booleans, and their getters return them
             * without formatting, so null stays null for callers.
             */
            private String isDepart;
            private int processId;
            private int curActinstId;
            private int procInstId;
            private String isHistory;
            /**
             * docNo is an int returned as stored, not formatted like sendDocNum.
             */
            private int docNo;

            public void setReceiveDocumentId(int receiveDocumentId) {
                this.receiveDocumentId = receiveDocumentId;
            }

            public void setIsManulRegister(int isManulRegister) {
                this.isManulRegister = isManulRegister;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDocTitle(String docTitle) {
                this.docTitle = docTitle;
            }

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }

            public void setDocTypeName(String docTypeName) {
                this.docTypeName = docTypeName;
            }

            public void setCurStep(String curStep) {
                this.curStep = curStep;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public void setIsDepart(String isDepart) {
                this.isDepart = isDepart;
            }

            public void setProcessId(int processId) {
                this.processId = processId;
            }

            public void setCurActinstId(int curActinstId) {
                this.curActinstId = curActinstId;
            }

            public void setProcInstId(int procInstId) {
                this.procInstId = procInstId;
            }

            public void setIsHistory(String isHistory) {
                this.isHistory = isHistory;
            }

            public void setDocNo(int docNo) {
                this.docNo = docNo;
            }

            public int getReceiveDocumentId() {
                return receiveDocumentId;
            }

            public int getIsManulRegister() {
                return isManulRegister;
            }

            /**
             * createDate, docTitle, sendDocNum, docTypeName, curStep and dealTime all go through
             * Util.formattedStr on read, as do sendUnitName, sendDate and lastFinishDate above.
             */
            public String getCreateDate() {
                return Util.formattedStr(createDate);
            }

            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }

            public String getCurStep() {
                return Util.formattedStr(curStep);
            }

            public String getDealTime() {
                return Util.formattedStr(dealTime);
            }

            public String getIsDepart() {
                return isDepart;
            }

            public int getProcessId() {
                return processId;
            }

            public int getCurActinstId() {
                return curActinstId;
            }

            public int getProcInstId() {
                return procInstId;
            }

            public String getIsHistory() {
                return isHistory;
            }

            public int getDocNo() {
                return docNo;
            }
        }
    }
}
