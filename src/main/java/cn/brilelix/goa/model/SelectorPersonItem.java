/*
 * Holds the result of a person-selection request: an int status, a String desc and a list of
 * DataEntity entries, each one a selectable person with organ, unit, mobile and id fields plus a
 * checked flag. Each entry can be turned into a DocumentUser or an SmsUser. Both conversions copy
 * the same identity fields into a new object and differ only in how mobile is carried. checked,
 * icon, pid and type stay on the entry and are not copied by either conversion.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * 选人接口返回数据项
 */
public class SelectorPersonItem extends BaseModel {

    private int status;
    private String desc;

    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so entries can exist and be passed on without a parent SelectorPersonItem.
     */
    public static class DataEntity {
        private String organName;
        private String unitName;
        private String name;
        private String mobile;
        private String icon;
        private int organId;
        private int unitId;
        private String pid;
        private int personId;
        private String id;
        private String type;
        private int userId;
        /**
         * Starts false and changes only through setChecked; neither conversion reads it.
         */
        private boolean checked;

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getOrganName() {
            return organName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIcon() {
            return icon;
        }

        public int getOrganId() {
            return organId;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getPid() {
            return pid;
        }

        public int getPersonId() {
            return personId;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }



        /**
         * 转换为公文用户
         */
        public DocumentUser toDocumentUser() {
            // Each call builds a new DocumentUser, so two calls give two separate objects, and
            // setting fields on one does not touch this entry.
            DocumentUser user = new DocumentUser();
            user.setId(this.getId());
            user.setName(this.getName());
            user.setOrganId(this.getOrganId());
            user.setOrganName(this.getOrganName());
            user.setPersonId(this.getPersonId());
            // name is written to both name and personName, so the target holds the same person
            // name in both fields.
            user.setPersonName(this.getName());
            // mobile passes through as the raw String, null included, unlike toSmsUser, which
            // converts it to a number.
            user.setMobile(this.getMobile());
            user.setUnitId(this.getUnitId());
            user.setUnitName(this.getUnitName());
            user.setUserId(this.getUserId());
            return user;
        }

        /**
         * 转换为短信用户
         */
        public SmsUser toSmsUser() {
            SmsUser user = new SmsUser();
            user.setId(this.getId());
            user.setName(this.getName());
            user.setOrganId(this.getOrganId());
            user.setOrganName(this.getOrganName());
            user.setPersonId(this.getPersonId());
            user.setPersonName(this.getName());
            // The null test runs first, so Util.isNumeric is never called with null. A mobile of
            // "12345" that passes the check becomes 12345L, while null or a value that fails it,
            // such as "abc", becomes 0L. A 0 mobile on the SmsUser therefore means no usable
            // number came from the entry.
            user.setMobile(this.getMobile() != null && Util.isNumeric(this.getMobile()) ? Long.parseLong(this.getMobile()) : 0L);
            user.setUnitId(this.getUnitId());
            user.setUnitName(this.getUnitName());
            user.setUserId(this.getUserId());
            return user;
        }

    }
}
