/*
 * Reply for the first level of the person picker tree: data is a flat list of nodes, each holding
 * identity, organ and unit details and a checked flag. checked is the only field with a setter, so
 * it is the only state the picker changes on a node. toSelectorPerson turns a node into the entry
 * type kept for chosen users.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * 选人树的一级节点：机构与人员
 */
public class SelectorInfinitetem extends BaseModel {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * type "Person" (any case) marks a person; every other node is an organ whose id has the form
     * "OrganEO<number>".
     */
    public static class DataEntity {
        private String id;
        private String name;
        private String type;
        private String icon;
        private String mobile;
        private int organId;
        private String organName;
        private int unitId;
        private String unitName;
        private int personId;
        private int userId;
        private String pid;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * The entry stored in SelectorPersonListFragment.sChoosedUserMap. The checked state is not
         * copied.
         */
        public SelectorPersonItem.DataEntity toSelectorPerson() {
            // Builds a fresh entry on each call, so two calls for the same node give two distinct
            // objects; icon is the only field left behind besides checked.
            SelectorPersonItem.DataEntity person = new SelectorPersonItem.DataEntity();
            person.setId(id);
            person.setName(name);
            person.setMobile(mobile);
            person.setOrganId(organId);
            person.setOrganName(organName);
            person.setUnitId(unitId);
            person.setUnitName(unitName);
            person.setPersonId(personId);
            person.setUserId(userId);
            person.setType(type);
            person.setPid(pid);
            return person;
        }
    }
}
