/*
 * Reply listing notice categories: data.list holds one entry per category with a numeric id, a
 * code, a display title and its unread count. The code decides which list fragment
 * NoticeListActivity shows: the announcement list for a code containing "Announce", and the notice
 * list otherwise.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 通知公告分类, with each category's unread count
 */
public class NoticeCategoryItem extends BaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * Handed on as the id1 extra, which NoticeListActivity puts into the list fragment's
             * arguments.
             */
            private int id;
            /**
             * Notice_personal, Notice_unit, Notice_audit, Notice_Approve, or a code containing
             * "Announce" for the announcements.
             */
            private String code;
            private String title;
            private int unReadNum;

            public int getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public int getUnReadNum() {
                return unReadNum;
            }
        }
    }
}
