/*
 * One page of manually registered received documents parsed from a reply: status and desc, then
 * data with the paging figures and the rows. Only pageIndex and pageCount have getters; total and
 * pageSize have none. Each row keeps receiveDocumentId as an int and gives every text field
 * through Util.formattedStr on each call, so the stored strings stay as parsed.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * One page of the manual-register (手工登记) received documents, with a status code and
 * description. The rows are those of DocumentInquiryReceivedItem plus the receiving date.
 */
public class MRDocList extends BaseModel {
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
     * An inner, non-static class, as is Item below it, so instances exist only within an enclosing
     * MRDocList and an enclosing DataEntity respectively.
     */
    public class DataEntity {
        private int total;
        private int pageIndex;
        private int pageSize;
        private int pageCount;
        private List<Item> data;

        public List<Item> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public class Item {
            private int receiveDocumentId;
            private String docTitle;
            private String curStep;
            private String docTypeName;
            private String sendUnitName;
            private String sendDocNum;
            private String sendDate;
            private String receiveDate;

            /**
             * The only row getter not passed through Util.formattedStr, because the id is an int
             * and not text.
             */
            public int getReceiveDocumentId() {
                return receiveDocumentId;
            }

            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }

            public String getCurStep() {
                return Util.formattedStr(curStep);
            }

            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }

            public String getSendUnitName() {
                return Util.formattedStr(sendUnitName);
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }

            public String getReceiveDate() {
                return Util.formattedStr(receiveDate);
            }
        }
    }
}
