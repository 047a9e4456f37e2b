/*
 * Holds a response made of an int status, an untyped desc and a list of DataEntity records, each
 * describing one person with account, organ and unit identifiers and names. Objects are filled
 * through the setters and read back through the getters. No method checks or converts a value, so
 * fields that are never set stay null, 0 or false. Unlike the other response types in this
 * package, it does not extend BaseModel.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class Persons4CurrentUser {

    private int status;
    /**
     * desc is typed Object rather than String, so callers must cast it or call toString on it
     * themselves; nothing in the class fixes which type it carries.
     */
    private Object desc;
    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public Object getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Declared static, so a DataEntity can be created and passed around without an enclosing
     * Persons4CurrentUser instance.
     */
    public static class DataEntity {
        private String status;
        /**
         * token and coreMail are typed Object, so each holds whatever value was set, with no type
         * enforced here.
         */
        private Object token;
        private int userId;
        private String uid;
        private int personId;
        private String personName;
        private int organId;
        private String organName;
        private int unitId;
        private String unitName;
        /**
         * The accessors for this boolean are named setIsPluralistic and getIsPluralistic, so under
         * JavaBeans naming the property is isPluralistic, not pluralistic.
         */
        private boolean isPluralistic;
        private Object coreMail;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setCoreMail(Object coreMail) {
            this.coreMail = coreMail;
        }

        public void setIsPluralistic(boolean isPluralistic) {
            this.isPluralistic = isPluralistic;
        }

        public String getStatus() {
            return status;
        }

        public Object getToken() {
            return token;
        }

        public int getUserId() {
            return userId;
        }

        public String getUid() {
            return uid;
        }

        public int getPersonId() {
            return personId;
        }

        public String getPersonName() {
            return personName;
        }

        public int getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public Object getCoreMail() {
            return coreMail;
        }

        public boolean getIsPluralistic() {
            return isPluralistic;
        }
    }
}
