/*
 * Parsed reply for the received-document to-do list: status and desc, then data, which wraps one
 * page of items together with its paging figures. Nothing changes after parsing, since there are
 * no setters. Only pageIndex and pageCount have getters; pageSize and total are held but not
 * exposed.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * Response envelope for the received-document to-do list, the twin of DocumentSendTodoItem: the
 * server's status and desc, with the paged list under data.
 */
public class DocumentReceivedTodoItem extends BaseModel {
    private DataEntity data;
    private int status;
    private String desc;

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
     * An inner, non-static class, so each instance belongs to an enclosing
     * DocumentReceivedTodoItem and cannot be created without one; Item nests inside DataEntity the
     * same way.
     */
    public class DataEntity {
        private List<Item> data;
        private int pageSize;
        private int pageIndex;
        private int total;
        private int pageCount;

        public List<Item> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        /**
         * One received to-do entry. recordId and taskId are ints; the String getters go through
         * Util.formattedStr.
         */
        public class Item {
            private int recordId;
            private int taskId;
            private String title;
            private String name;
            private String docTypeName;
            private String sendUnitName;
            private String sendDate;
            private String arriveDate;

            public int getRecordId() {
                return recordId;
            }

            public int getTaskId() {
                return taskId;
            }

            /**
             * The field itself is never rewritten: the call is made on every read, so title keeps
             * exactly what the reply held.
             */
            public String getTitle() {
                return Util.formattedStr(title);
            }

            public String getName() {
                return Util.formattedStr(name);
            }

            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }

            public String getSendUnitName() {
                return Util.formattedStr(sendUnitName);
            }

            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }

            public String getArriveDate() {
                return Util.formattedStr(arriveDate);
            }
        }
    }
}
