/*
 * Parsed detail of one notice: data holds the title, the creator's person, unit and organ names,
 * the body flag and path, the notice type and the attachment list. All of it is read-only once
 * parsed, as there are no setters.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 通知的具体内容
 */
public class NoticeItem extends BaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        private String createPersonName;
        private String createUnitName;
        private String createOrganName;
        /**
         * 1 when the notice has a body at docPath.
         */
        private int hasDoc;
        /**
         * Read it only when hasDoc is 1; the getters do not tie the two together.
         */
        private String docPath;
        private int noticeType;
        /**
         * Stays null unless the parser fills it.
         */
        private List<AttachesEntity> attachs;

        public String getTitle() {
            return title;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getCreateUnitName() {
            return createUnitName;
        }

        public String getCreateOrganName() {
            return createOrganName;
        }

        public int getHasDoc() {
            return hasDoc;
        }

        public String getDocPath() {
            return docPath;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public List<AttachesEntity> getAttachs() {
            return attachs;
        }
    }
}
