/*
 * Reply listing the picker's address-book groups as a flat data list, with one id and one name per
 * group, read-only once parsed.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * 选人通讯簿的分组，id 形如 "G12"
 */
public class SelectorPersonGroupItem extends BaseModel {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
