/*
 * Holds a list of document-kind options alongside a status code and a description. Each option is
 * a text/value pair with an extra untyped attribute and a checked flag, and every part only stores
 * and returns values.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Description: 公文种类列表Item
 */
public class DocKindOptions extends BaseModel {

    private List<DataEntity> data;
    private String desc;
    private int status;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A static class, so options can be built with new DocKindOptions.DataEntity() without any
     * outer DocKindOptions instance.
     */
    public static class DataEntity {
        private String text;
        /**
         * Typed as Object: the getter returns the set value as it is, and callers must check its
         * type.
         */
        private Object customizedAttr;
        private String value;
        private boolean isChecked;

        public void setText(String text) {
            this.text = text;
        }

        public void setCustomizedAttr(Object customizedAttr) {
            this.customizedAttr = customizedAttr;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getText() {
            return text;
        }

        public Object getCustomizedAttr() {
            return customizedAttr;
        }

        public String getValue() {
            return value;
        }

        public boolean isIsChecked() {
            return isChecked;
        }
    }
}
