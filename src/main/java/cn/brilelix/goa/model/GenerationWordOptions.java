/*
 * Holds a list of selectable options together with a status code and description; each option
 * carries display text, an int value, a checked flag and a list of name/value attribute pairs.
 * Both nested classes are static, so options and attributes can be created without an enclosing
 * instance.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class GenerationWordOptions extends BaseModel {
    /**
     * data : [{"text":"车队模板","customizedAttr":[{"attrName":"VEHICLE_TEAM_PERMISSION","attrValue":"VEHICLE_TEAM_PERMISSION_BTN"},{"attrName":"VEHICLE_TEAM_SERV_CODE","attrValue":"VEHICLE_TEAM_BTN"}],"value":1,"isChecked":true}]
     * status : 200
     * desc :
     */

    private List<DataEntity> data;
    /**
     * status is stored as given (200 in the sample); no getter here checks it.
     */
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

    public static class DataEntity {
        /**
         * text : 车队模板
         * customizedAttr : [{"attrName":"VEHICLE_TEAM_PERMISSION","attrValue":"VEHICLE_TEAM_PERMISSION_BTN"},{"attrName":"VEHICLE_TEAM_SERV_CODE","attrValue":"VEHICLE_TEAM_BTN"}]
         * value : 1
         * isChecked : true
         */

        private String text;
        private List<CustomizedAttrEntity> customizedAttr;
        private int value;
        /**
         * isChecked defaults to false, so an option whose flag is never set reads as unchecked.
         */
        private boolean isChecked;

        public void setText(String text) {
            this.text = text;
        }

        public void setCustomizedAttr(List<CustomizedAttrEntity> customizedAttr) {
            this.customizedAttr = customizedAttr;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getText() {
            return text;
        }

        public List<CustomizedAttrEntity> getCustomizedAttr() {
            return customizedAttr;
        }

        public int getValue() {
            return value;
        }

        /**
         * The accessor pair is setIsChecked and isIsChecked; code that looks the flag up by method
         * name must use these exact names.
         */
        public boolean isIsChecked() {
            return isChecked;
        }

        /**
         * attrName values are not checked for uniqueness; the list keeps every pair it is given,
         * duplicates included.
         */
        public static class CustomizedAttrEntity {
            /**
             * attrName : VEHICLE_TEAM_PERMISSION
             * attrValue : VEHICLE_TEAM_PERMISSION_BTN
             */

            private String attrName;
            private String attrValue;

            public void setAttrValue(String attrValue) {
                this.attrValue = attrValue;
            }

            public void setAttrName(String attrName) {
                this.attrName = attrName;
            }

            public String getAttrValue() {
                return attrValue;
            }

            public String getAttrName() {
                return attrName;
            }
        }
    }
}
