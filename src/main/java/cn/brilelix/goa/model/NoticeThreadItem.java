/*
 * One page of a notice category's list: data gives the page position, the page count and the rows.
 * Each row carries an infoId, the ids receivedId, approveId and auditId, and a set of int flags
 * such as isRead, isReply, isTimeOut, isInvalid, isTakeBack and isForward, all returned exactly as
 * stored. Only the row type is Serializable, so a single row can be handed on by itself.
 */
package cn.brilelix.goa.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 通知列表, one page of a category
 */
public class NoticeThreadItem extends BaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Not Serializable itself; only Item is, which is enough to pass one row but not the whole
     * page.
     */
    public static class DataEntity {
        private int pageIndex;
        private int pageCount;
        private List<Item> data;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<Item> getData() {
            return data;
        }

        /**
         * One notice row. It travels whole in the detail intent, so it is Serializable.
         */
        public static class Item implements Serializable {
            /**
             * Each int field stays 0 if the parser never sets it, so a 0 here cannot be told apart
             * from a missing value.
             */
            private int infoId;
            private String title;
            private String code;
            /**
             * 0 是会议通知，其他为其他通知
             */
            private int noticeType;
            /**
             * The is* and has* flags are ints, not booleans, so callers compare them with numbers;
             * no range is enforced here.
             */
            private int isRead;
            private int isReply;
            private String createPersonName;
            private String createDate;
            private int receivedId;
            private int approveId;
            private int auditId;
            private int hasReplyLimit;
            private int isTimeOut;
            private int isInvalid;
            private int isTakeBack;
            private int isForward;
            private int isByHw;

            public int getInfoId() {
                return infoId;
            }

            public String getTitle() {
                return title;
            }

            public String getCode() {
                return code;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public int getIsRead() {
                return isRead;
            }

            public int getIsReply() {
                return isReply;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getReceivedId() {
                return receivedId;
            }

            public int getApproveId() {
                return approveId;
            }

            public int getAuditId() {
                return auditId;
            }

            public int getHasReplyLimit() {
                return hasReplyLimit;
            }

            public int getIsTimeOut() {
                return isTimeOut;
            }

            public int getIsInvalid() {
                return isInvalid;
            }

            public int getIsTakeBack() {
                return isTakeBack;
            }

            public int getIsForward() {
                return isForward;
            }

            public int getIsByHw() {
                return isByHw;
            }
        }
    }
}
