/*
 * Models a response that lists contact entries together with a status code and a description. Each
 * DataEntity carries name, contact, organisation, role and tree fields (a parent flag, pid and
 * children) plus a checked flag. Entries are filled through setters after construction.
 * toSelectorPerson copies a subset of an entry into a new SelectorPersonItem.DataEntity.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 联系人类别
 */
public class ContactCategoryItem extends BaseModel {

    /**
     * Null until setData is called; the list reference is returned as stored, without a copy.
     */
    private List<DataEntity> data;
    private int status;
    private String desc;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
     * A non-static inner class whose only constructor takes (name, icon). There is no no-argument
     * constructor, and each entry must be made through an enclosing ContactCategoryItem, as in
     * category.new DataEntity(name, icon).
     */
    public class DataEntity {
        private String name;
        /**
         * unitId and organId are ints, while id, userId, personId, pid and roleId are Strings, so
         * the numeric ids and the text ids are not interchangeable without conversion.
         */
        private int unitId;
        private int organId;
        private String mobile;
        private String dn;
        private String unitName;
        private String organName;

        private String id;
        private String icon;
        /**
         * Defaults to false; it is set through setIsChecked and read through isChecked().
         */
        private boolean isChecked;

        /**
         * Both external flags default to false and are set independently; nothing stops both being
         * true at once.
         */
        private boolean isExternalOrgan;
        private boolean isExternalPerson;

        /**
         * Tree fields: isParent is a plain boolean, and children is a String rather than a list,
         * so nested entries are not held as objects here.
         */
        private boolean isParent;
        private String children;

        private String pid;
        private String type;
        private String userId;
        private String personName;

        private String roleId;
        private String roleName;
        private String roleCode;

        private String personId;

        private String platformCode;

        public boolean isIsExternalOrgan() {
            return isExternalOrgan;
        }

        public void setIsExternalOrgan(boolean isExternalOrgan) {
            this.isExternalOrgan = isExternalOrgan;
        }

        public void setIsExternalPerson(boolean isExternalPerson) {
            this.isExternalPerson = isExternalPerson;
        }

        public boolean isIsExternalPerson() {
            return isExternalPerson;
        }

        /**
         * Sets only name and icon; every other field keeps its default (null, 0 or false) until
         * its setter is called.
         */
        public DataEntity(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setIsParent(boolean isParent) {
            this.isParent = isParent;
        }

        public boolean isIsParent() {
            return isParent;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIcon() {
            return icon;
        }

        public String getPid() {
            return pid;
        }

        public String getDn() {
            return dn;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getPersonName() {
            return personName;
        }

        public String getOrganName() {
            return organName;
        }

        public String getChildren() {
            return children;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getUnitId() {
            return unitId;
        }

        public int getOrganId() {
            return organId;
        }

        public String getPersonId() {
            return personId;
        }

        public String getId() {
            return id;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        /**
         * Builds a new person on each call and passes it only name, mobile, organId, organName and
         * unitName. Ids, roles, userId, personId, dn, platform code and the checked, parent and
         * external flags are not carried over. For example, an entry made with only (name, icon)
         * passes its name, null mobile, organName and unitName, and organId 0 to the person's
         * setters.
         */
        public SelectorPersonItem.DataEntity toSelectorPerson() {
            SelectorPersonItem.DataEntity person = new SelectorPersonItem.DataEntity();
            person.setName(getName());
            person.setMobile(getMobile());
            person.setOrganId(getOrganId());
            person.setOrganName(getOrganName());
            person.setUnitName(getUnitName());
            return person;
        }

    }
}
