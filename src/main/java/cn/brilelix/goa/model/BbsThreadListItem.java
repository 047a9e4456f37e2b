/*
 * Models a paged list of forum threads: the outer object carries a status code and a description
 * plus a DataEntity, which holds paging counters and a list of Item entries, one per thread. All
 * three levels only store and return values through setters and getters, with no computation. The
 * paging numbers and the list are therefore independent, and they agree only if whoever fills them
 * makes them agree. Both nested classes are non-static, so a DataEntity needs an enclosing
 * BbsThreadListItem, and an Item needs an enclosing DataEntity, before it can be created.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 话题列表
 */
public class BbsThreadListItem extends BaseModel {

    /**
     * Null until setData is called; a reader reaching into getData().getData() must handle either
     * level being null.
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

    public class DataEntity {
        /**
         * None of the paging counters is derived from another or from the list: after setTotal(45)
         * and setPageSize(10), getPageCount() still returns whatever was last set, or 0.
         */
        private int total;
        private int pageCount;
        private int pageSize;
        private int pageIndex;
        private int startNumber;
        /**
         * The list is stored and returned as the same reference, so changes made through the
         * returned list are seen by this entity too.
         */
        private List<Item> data;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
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

        public int getPageCount() {
            return pageCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getStartNumber() {
            return startNumber;
        }

        public List<Item> getData() {
            return data;
        }

        /**
         * An Item is created as dataEntity.new Item(), which ties each thread entry to the page
         * object that made it.
         */
        public class Item {
            private String createUserName;
            private String title;
            private String content;
            private String lastReplyUserName;
            /**
             * Both times are kept as strings, with no parsing or format check.
             */
            private String datetime;
            private String lastReplyTime;
            /**
             * The top, hot and essence markers are ints rather than booleans; this class gives
             * their values no meaning and returns what was set.
             */
            private int isTop;
            private int id;
            private int viewCount;
            private String userImg;
            private int isHot;
            private int replyCount;
            private int isEssence;

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setLastReplyUserName(String lastReplyUserName) {
                this.lastReplyUserName = lastReplyUserName;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public void setLastReplyTime(String lastReplyTime) {
                this.lastReplyTime = lastReplyTime;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setViewCount(int viewCount) {
                this.viewCount = viewCount;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public void setReplyCount(int replyCount) {
                this.replyCount = replyCount;
            }

            public void setIsEssence(int isEssence) {
                this.isEssence = isEssence;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLastReplyUserName() {
                return lastReplyUserName;
            }

            public String getDatetime() {
                return datetime;
            }

            public String getLastReplyTime() {
                return lastReplyTime;
            }

            public int getIsTop() {
                return isTop;
            }

            public int getId() {
                return id;
            }

            public int getViewCount() {
                return viewCount;
            }

            public int getIsHot() {
                return isHot;
            }

            public int getReplyCount() {
                return replyCount;
            }

            public int getIsEssence() {
                return isEssence;
            }

            /**
             * The avatar accessors sit after the other getters but behave the same way: they store
             * and return the string unchanged.
             */
            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getUserImg() {
                return userImg;
            }
        }
    }
}
