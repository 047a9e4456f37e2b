/*
 * Models a result that carries a status code, a description and a list of candidate next
 * activities, each with its own flags and a list of persons who may handle it. Values enter only
 * through setters and are read back unchanged by the getters, so every field stays at its Java
 * default (null, 0 or false) until set. The one piece of logic is PersonsEntity.toSelectorPerson,
 * which turns a candidate handler into a SelectorPersonItem.DataEntity for use wherever that type
 * is expected.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class DocumentDealNextActivities extends BaseModel{

    /**
     * Null until setData is called; there is no empty-list default, so callers that iterate must
     * check for null first.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * One candidate activity; all boolean flags read as false and canPeriodicAgent as 0 when not
     * set.
     */
    public static class DataEntity {
        private String elementId;
        private String participation;
        private String transactScope;
        /**
         * Held as an int rather than a boolean; its reader isCanPeriodicAgent returns that int
         * unchanged, so any value, not only 0 or 1, passes through.
         */
        private int canPeriodicAgent;
        private String name;
        private boolean hasTransact;
        private boolean isLimit;
        private String defaultTransact;
        /**
         * Candidate handlers for this activity; the list reference is stored as given, so changes
         * the caller makes to it after setHandlePersons are seen here.
         */
        private List<PersonsEntity> handlePersons;
        private boolean isEndActivity;
        private boolean canAgent;

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public void setParticipation(String participation) {
            this.participation = participation;
        }

        public void setTransactScope(String transactScope) {
            this.transactScope = transactScope;
        }

        public void setCanPeriodicAgent(int canPeriodicAgent) {
            this.canPeriodicAgent = canPeriodicAgent;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHasTransact(boolean hasTransact) {
            this.hasTransact = hasTransact;
        }

        public void setIsLimit(boolean isLimit) {
            this.isLimit = isLimit;
        }

        public void setDefaultTransact(String defaultTransact) {
            this.defaultTransact = defaultTransact;
        }

        public void setHandlePersons(List<PersonsEntity> handlePersons) {
            this.handlePersons = handlePersons;
        }

        public void setIsEndActivity(boolean isEndActivity) {
            this.isEndActivity = isEndActivity;
        }

        public void setCanAgent(boolean canAgent) {
            this.canAgent = canAgent;
        }

        public String getElementId() {
            return elementId;
        }

        public String getParticipation() {
            return participation;
        }

        public String getTransactScope() {
            return transactScope;
        }

        public int isCanPeriodicAgent() {
            return canPeriodicAgent;
        }

        public String getName() {
            return name;
        }

        public boolean isHasTransact() {
            return hasTransact;
        }

        public boolean isIsLimit() {
            return isLimit;
        }

        public String getDefaultTransact() {
            return defaultTransact;
        }

        public List<PersonsEntity> getHandlePersons() {
            return handlePersons;
        }

        public boolean isIsEndActivity() {
            return isEndActivity;
        }

        public boolean isCanAgent() {
            return canAgent;
        }

        /**
         * A single candidate handler; toSelectorPerson copies only part of it into the selector
         * model.
         */
        public static class PersonsEntity {
            /**
             * Selection flag, false by default; it has no access modifier, so code in the same
             * package may also read or write it directly instead of through isChecked and
             * setIsChecked.
             */
            boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            private String personName;
            private String organName;
            private String unitName;
            private String mobile;
            private String unitId;
            /**
             * organId and userId are ints and read as 0 when the source never set them.
             */
            private int organId;
            private String dn;
            private boolean externalPerson;
            private int userId;
            private String platformCode;

            public void setPersonName(String PersonName) {
                this.personName = PersonName;
            }

            public void setOrganName(String OrganName) {
                this.organName = OrganName;
            }

            public void setUnitName(String UnitName) {
                this.unitName = UnitName;
            }

            public void setMobile(String Mobile) {
                this.mobile = Mobile;
            }

            public void setUnitId(String UnitId) {
                this.unitId = UnitId;
            }

            public void setOrganId(int OrganId) {
                this.organId = OrganId;
            }

            public void setDn(String Dn) {
                this.dn = Dn;
            }

            public void setExternalPerson(boolean ExternalPerson) {
                this.externalPerson = ExternalPerson;
            }

            public void setUserId(int UserId) {
                this.userId = UserId;
            }

            public void setPlatformCode(String PlatformCode) {
                this.platformCode = PlatformCode;
            }

            public String getPersonName() {
                return personName;
            }

            public String getOrganName() {
                return organName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getUnitId() {
                return unitId;
            }

            public int getOrganId() {
                return organId;
            }

            public String getDn() {
                return dn;
            }

            public boolean isExternalPerson() {
                return externalPerson;
            }

            public int getUserId() {
                return userId;
            }

            public String getPlatformCode() {
                return platformCode;
            }

            /**
             * Builds a new SelectorPersonItem.DataEntity on every call and copies six values into
             * it: person name (into setName), mobile, organ id, organ name, unit name and user id.
             * unitId, dn, externalPerson, platformCode and isChecked are not carried over, so a
             * round trip through the selector loses them. For example, a person with personName
             * "A", userId 12 and organId 3 yields a selector entry named "A" with userId 12 and
             * organId 3.
             */
            public SelectorPersonItem.DataEntity toSelectorPerson() {
                SelectorPersonItem.DataEntity person = new SelectorPersonItem.DataEntity();
                person.setName(getPersonName());
                person.setMobile(getMobile());
                person.setOrganId(getOrganId());
                person.setOrganName(getOrganName());
                person.setUnitName(getUnitName());
                person.setUserId(getUserId());
                return person;
            }
        }
    }
}
