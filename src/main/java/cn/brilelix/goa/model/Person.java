package cn.brilelix.goa.model;

/**
 * The logged-in person: the reply of the login and of the organ switch.
 */
public class Person {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String personName;
        private int organId;
        private String organName;
        private int unitId;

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
    }
}
