package cn.brilelix.goa.model;

/**
 * The logged-in person: the reply of the login and of the organ switch.
 */
public class Person {

    private int status;
    private String desc;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int userId;
        private String uid;
        private int personId;
        private String personName;
        private int organId;
        private String organName;
        private int unitId;
        private String unitName;
        private String downLoadIp;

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

        public String getDownLoadIp() {
            return downLoadIp;
        }
    }
}
