/*
 * Reply listing address-book groups, read-only once parsed: data.list holds one entry per group
 * with its id and display name. The id stays a String because of its letter prefix.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * 通讯簿分组列表（个人或单位），分组 id 形如 "G12"
 */
public class ContactCatogeryGroupItem extends BaseModel {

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
}
