/*
 * Models a detail result whose payload has three lists: action buttons, form fields and hidden
 * name/value entries. Each field entry pairs a label and a right type with an edit element, a read
 * element and its own hidden elements, plus a string map that getSendFiled guarantees to be
 * non-null. The edit element and the read element's data are typed Object, so their concrete shape
 * is decided by whoever fills them; EditElementEntity, EditElementData and ReadElementEntity.Item
 * describe structured forms of that content. Apart from getSendFiled, every accessor stores or
 * returns the value unchanged.
 */
package cn.brilelix.goa.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentInquiryReceivedDetailItem extends BaseModel{

    private DataEntity data;

    public void setData(DataEntity data) {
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

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each of the three lists is null until its setter runs; the setters store the list reference
     * as given.
     */
    public static class DataEntity {
        private List<ButtonListEntity> buttonList;
        private List<FieldListEntity> fieldList;
        /**
         * Hidden entries at this level are HiddenListEntity, distinct from the per-field
         * HiddenElementEntity list.
         */
        private List<HiddenListEntity> hiddenList;

        public void setButtonList(List<ButtonListEntity> ButtonList) {
            this.buttonList = ButtonList;
        }

        public void setFieldList(List<FieldListEntity> FieldList) {
            this.fieldList = FieldList;
        }

        public void setHiddenList(List<HiddenListEntity> HiddenList) {
            this.hiddenList = HiddenList;
        }

        public List<ButtonListEntity> getButtonList() {
            return buttonList;
        }

        public List<FieldListEntity> getFieldList() {
            return fieldList;
        }

        public List<HiddenListEntity> getHiddenList() {
            return hiddenList;
        }

        /**
         * A hidden value at the detail level, with the same id, name and data strings as
         * HiddenElementEntity but as a separate type, so the two are not interchangeable.
         */
        public static class HiddenListEntity {
            private String data;
            private String name;
            private String id;

            public void setData(String data) {
                this.data = data;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getData() {
                return data;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * One form field as shown or edited; nothing here checks fieldRightType against whether
         * editElement or readElement is present.
         */
        public static class FieldListEntity {

            /**
             * Declared as Object so any structure can be stored; readers must check and cast or
             * convert it themselves, since the declared type does not tie it to EditElementEntity
             * or EditElementData.
             */
            private Object editElement;
            private String fieldRightType;
            private ReadElementEntity readElement;
            private String label;
            private List<HiddenElementEntity> hiddenElements;

            /**
             * Starts as an empty map for each new entry, but setSendFiled can replace it with
             * null, which is why getSendFiled re-checks.
             */
            private HashMap<String, String> sendFiled = new HashMap<>();

            public void setEditElement(Object EditElement) {
                this.editElement = EditElement;
            }


            public void setFieldRightType(String FieldRightType) {
                this.fieldRightType = FieldRightType;
            }

            public void setReadElement(ReadElementEntity ReadElement) {
                this.readElement = ReadElement;
            }

            public void setLabel(String Label) {
                this.label = Label;
            }

            public void setHiddenElements(List<HiddenElementEntity> HiddenElements) {
                this.hiddenElements = HiddenElements;
            }

            public Object getEditElement() {
                return editElement;
            }

            public String getFieldRightType() {
                return fieldRightType;
            }

            public ReadElementEntity getReadElement() {
                return readElement;
            }

            public String getLabel() {
                return label;
            }

            public List<HiddenElementEntity> getHiddenElements() {
                return hiddenElements;
            }

            /**
             * Returns the stored map, creating and storing an empty one first if the field is
             * null, so the result is never null and writes to it persist. For example, after
             * setSendFiled(null), getSendFiled().put("k", "v") followed by getSendFiled().get("k")
             * returns "v", because the second call finds the map created by the first.
             */
            public HashMap<String, String> getSendFiled() {
                if(sendFiled==null) {
                    sendFiled =  new HashMap<>();
                }
                return sendFiled;
            }

            /**
             * Keeps the caller's map itself, so later changes to that map show through
             * getSendFiled; passing null is allowed and handled lazily.
             */
            public void setSendFiled(HashMap<String, String> sendFiled) {
                this.sendFiled = sendFiled;
            }

            /**
             * Structured form of an edit element: a data string plus an attribute block that
             * carries the input's name, id, type and validation settings.
             */
            public static class EditElementEntity {

                private String data;
                private AttributeEntity attribute;

                public void setData(String Data) {
                    this.data = Data;
                }

                public void setAttribute(AttributeEntity Attribute) {
                    this.attribute = Attribute;
                }

                public String getData() {
                    return data;
                }

                public AttributeEntity getAttribute() {
                    return attribute;
                }

                /**
                 * validModel is null until set, so validation settings may be absent for an
                 * attribute.
                 */
                public static class AttributeEntity {
                    private ValidModelEntity validModel;
                    private String name;
                    private String id;
                    private String type;

                    public void setValidModel(ValidModelEntity ValidModel) {
                        this.validModel = ValidModel;
                    }

                    public void setName(String Name) {
                        this.name = Name;
                    }

                    public void setId(String Id) {
                        this.id = Id;
                    }

                    public void setType(String Type) {
                        this.type = Type;
                    }

                    public ValidModelEntity getValidModel() {
                        return validModel;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getType() {
                        return type;
                    }

                    /**
                     * Validation settings: a validType string, an isNull flag that reads false
                     * when unset, and a length that reads 0 when unset.
                     */
                    public static class ValidModelEntity {
                        private String validType;
                        private boolean isNull;
                        private int length;

                        public void setValidType(String ValidType) {
                            this.validType = ValidType;
                        }

                        public void setIsNull(boolean IsNull) {
                            this.isNull = IsNull;
                        }

                        public void setLength(int Length) {
                            this.length = Length;
                        }

                        public String getValidType() {
                            return validType;
                        }

                        public boolean isIsNull() {
                            return isNull;
                        }

                        public int getLength() {
                            return length;
                        }
                    }
                }
            }

            /**
             * Wrapper with a single public list field and no accessors; it starts as null, so code
             * must assign the list before adding EditElementEntity values to it.
             */
            public static class EditElementData {
                public ArrayList<EditElementEntity> data;
            }

            /**
             * Read-only view of a field; data is typed Object and dataType is a separate string
             * stored beside it, with no check here that the two agree.
             */
            public static class ReadElementEntity {
                private Object data;
                private String dataType;

                public void setData(Object Data) {
                    this.data = Data;
                }

                public void setDataType(String DataType) {
                    this.dataType = DataType;
                }

                public Object getData() {
                    return data;
                }

                public String getDataType() {
                    return dataType;
                }

                /**
                 * Holder for a single data string; its field has no access modifier, so code in
                 * the same package can reach it without the accessors.
                 */
                public static class Item {
                    String data;

                    public void setData(String data) {
                        this.data = data;
                    }

                    public String getData() {
                        return data;
                    }
                }
            }

            /**
             * Hidden value attached to one field, with id, name and data strings stored and
             * returned unchanged.
             */
            public static class HiddenElementEntity {
                private String id;
                private String name;
                private String data;

                public void setId(String Id) {
                    this.id = Id;
                }

                public void setName(String Name) {
                    this.name = Name;
                }

                public void setData(String Data) {
                    this.data = Data;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getData() {
                    return data;
                }
            }
        }

        /**
         * One action button: name, code, icon, type and description strings, a link and script
         * text, an operation id, and window settings.
         */
        public static class ButtonListEntity {

            /**
             * Window width, height and size are strings, not numbers, so any text the source
             * supplies is kept as is; only winType is an int, reading 0 when unset.
             */
            private String winWidth;
            private String code;
            private String winHeight;
            private String name;
            private String icon;
            private String operId;
            private String winSize;
            private String href;
            private String scripts;
            private String type;
            private int winType;
            private String desc;

            public void setWinWidth(String WinWidth) {
                this.winWidth = WinWidth;
            }

            public void setCode(String Code) {
                this.code = Code;
            }

            public void setWinHeight(String WinHeight) {
                this.winHeight = WinHeight;
            }

            public void setName(String Name) {
                this.name = Name;
            }

            public void setIcon(String Icon) {
                this.icon = Icon;
            }

            public void setOperId(String OperId) {
                this.operId = OperId;
            }

            public void setWinSize(String WinSize) {
                this.winSize = WinSize;
            }

            public void setHref(String Href) {
                this.href = Href;
            }

            public void setScripts(String Scripts) {
                this.scripts = Scripts;
            }

            public void setType(String Type) {
                this.type = Type;
            }

            public void setWinType(int WinType) {
                this.winType = WinType;
            }

            public void setDesc(String Desc) {
                this.desc = Desc;
            }

            public String getWinWidth() {
                return winWidth;
            }

            public String getCode() {
                return code;
            }

            public String getWinHeight() {
                return winHeight;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getOperId() {
                return operId;
            }

            public String getWinSize() {
                return winSize;
            }

            public String getHref() {
                return href;
            }

            public String getScripts() {
                return scripts;
            }

            public String getType() {
                return type;
            }

            public int getWinType() {
                return winType;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
