/*
 * One page of an address-book group's members: data gives the page position, the page count and
 * the rows. Each row has an id as text, a name, a mobile number, organ and unit names, and a
 * contactType that marks the unit rows.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * 通讯簿分组成员，分页返回。contactType "IN_SYSTEM_UNIT" 的成员是一个单位。
 */
public class PersonGroupItem extends BaseModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int pageIndex;
        private int pageCount;
        private List<Item> data;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<Item> getData() {
            return data;
        }

        public static class Item {
            /**
             * A number as text: PersonListGroupAdapter.getItemId parses it as a long.
             */
            private String id;
            private String name;
            private String mobile;
            private String organName;
            private String unitName;
            private String contactType;

            /**
             * Returned as the raw string; the conversion to a number happens in the adapter, not
             * here.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrganName() {
                return organName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getContactType() {
                return contactType;
            }
        }
    }
}
