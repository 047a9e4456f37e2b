/*
 * Represents one page of document to-do entries: an outer object with a status code and
 * description wraps a DataEntity that holds paging counters and a list of Item rows. Every String
 * getter on Item passes the stored field through Util.formattedStr before returning, while its int
 * getters return recordId and taskId directly. DataEntity and Item are non-static inner classes,
 * so each instance belongs to an enclosing instance: an Item needs a DataEntity, and a DataEntity
 * needs a DocumentSendTodoItem.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * The envelope keeps status and desc exactly as given; nothing here checks status against the 200
 * shown in the sample before data is read.
 */
public class DocumentSendTodoItem extends BaseModel {

    /**
     * status : 200
     * desc :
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

    /**
     * Paging values and the row list are stored independently; no setter derives or checks one
     * value from another.
     */
    public class DataEntity {
        /**
         * pageSize : 1000
         * pageIndex : 1
         * total : 10
         * pageCount : 1
         * startNumber : 0
         */

        private List<Item> data;
        private int pageSize;
        private int pageIndex;
        private int total;
        private int pageCount;
        /**
         * In the sample, pageSize 1000 with total 10 gives pageCount 1, since all 10 rows fit on
         * one page; this class only stores these numbers and computes none of them.
         */
        private int startNumber;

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
         * Item fields left unset keep Java defaults: 0 for recordId and taskId, and null for every
         * String except docKind.
         */
        public class Item {
            /**
             * recordId : 8443078
             * title : 小赵小赵 子卿啦啦
             * docKind : null
             * taskId : 8561473
             * name : 创建
             * prevName : 自由流程
             * duedate : null
             * sendDocNum : null
             * arriveDate :
             */

            private int recordId;
            private String title;
            /**
             * docKind starts as an empty string instead of null, so if no setter call reaches it,
             * getDocKind hands "" to Util.formattedStr; calling setDocKind(null) replaces that
             * default.
             */
            private String docKind = "";
            /**
             * preAssignee and createPersonName do not appear in the sample above, yet they get the
             * same formatted getters as the other text fields.
             */
            private String preAssignee;
            private String createPersonName;
            private int taskId;
            private String name;
            private String prevName;
            private String duedate;
            private String sendDocNum;
            private String arriveDate;

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPreAssignee(String preAssignee) {
                this.preAssignee = preAssignee;
            }

            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrevName(String prevName) {
                this.prevName = prevName;
            }

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }

            public void setArriveDate(String arriveDate) {
                this.arriveDate = arriveDate;
            }

            public void setDocKind(String docKind) {
                this.docKind = docKind;
            }

            public void setDuedate(String duedate) {
                this.duedate = duedate;
            }

            public int getRecordId() {
                return recordId;
            }

            public String getTitle() {
                // The returned title is what Util.formattedStr makes of the stored value, so it
                // need not equal what setTitle received; the other String getters below follow the
                // same path.
                return Util.formattedStr(title);
            }

            public String getPreAssignee() {
                return Util.formattedStr(preAssignee);
            }

            public String getCreatePersonName() {
                return Util.formattedStr(createPersonName);
            }

            public int getTaskId() {
                return taskId;
            }

            public String getName() {
                return Util.formattedStr(name);
            }

            public String getPrevName() {
                return Util.formattedStr(prevName);
            }

            public String getDuedate() {
                return Util.formattedStr(duedate);
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            public String getArriveDate() {
                return Util.formattedStr(arriveDate);
            }

            public String getDocKind() {
                return Util.formattedStr(docKind);
            }

        }
    }
}
