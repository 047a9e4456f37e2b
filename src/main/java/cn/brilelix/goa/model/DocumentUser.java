/*
 * Holds one person's record, with organization, unit and platform details, and turns it into a
 * JSON object string through toString. toString writes the keys in a fixed order and converts each
 * value with one of two toJsonString overloads, which log the value through CloudOALog.v and then
 * return either a quoted, escaped string or a number. A null String and an int of 0 both come out
 * as JSON null. The fields name and personId have accessors but are not part of that output.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.CloudOALog;

/**
 * 处理人实体类
 */
public class DocumentUser {

    private String id;
    private String name;
    /**
     * 人员Id
     */
    private int personId;
    /**
     * 组织机构名称
     */
    private String organName;
    /**
     * 单位id
     */
    private int unitId;
    /**
     * 单位名称
     */
    private String unitName;
    /**
     * 单据
     */
    private String dn;
    /**
     * 平台
     */
    private String platformCode;
    /**
     * 是否为外部数据标识
     */
    private String isExternalPerson = "false";
    /**
     * 用户部门的id
     */
    private int organId;
    /**
     * 人员账号id
     */
    private int userId;
    /**
     * 人员名称
     */
    private String personName;
    /**
     * mobile has a getter and setter, but toString always writes the mobile key as a literal null
     * without reading this field.
     */
    private String mobile;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setIsExternalPerson(String isExternalPerson) {
        this.isExternalPerson = isExternalPerson;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPersonName() {
        return personName;
    }

    public int getUserId() {
        return userId;
    }

    public int getPersonId() {
        return personId;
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

    public String getUnitName() {
        return unitName;
    }

    public String getDn() {
        return dn;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getIsExternalPerson() {
        return isExternalPerson;
    }

    @Override
    public String toString() {
        // For example, with id null, personName "A", userId 0 and unitId 5, the output starts
        // {"personName":"A","userId":null,"unitId":5, and ends with "externalPerson":false}.
        StringBuilder sb = new StringBuilder("");
        sb.append("{");
        // id is the only key left out entirely when its value is null; every other key is always
        // written, with null as its value where the field is empty.
        if (id != null) {
            sb.append("\"id\":");
            sb.append(toJsonString(id));
            sb.append(",");
        }
        // When personName is null, toJsonString returns Java null and StringBuilder.append writes
        // the four letters null, so the key still appears with a JSON null.
        sb.append("\"personName\":").append(toJsonString(personName)).append(",");
        sb.append("\"userId\":").append(toJsonString(userId)).append(",");
        sb.append("\"unitId\":").append(toJsonString(unitId)).append(",");
        sb.append("\"unitName\":").append(toJsonString(unitName)).append(",");
        sb.append("\"organId\":").append(toJsonString(organId)).append(",");
        sb.append("\"organName\":").append(toJsonString(organName)).append(",");
        sb.append("\"mobile\":").append("null").append(",");
        sb.append("\"platformCode\":").append(toJsonString(platformCode)).append(",");
        sb.append("\"dn\":").append(toJsonString(dn)).append(",");
        // isExternalPerson is appended as-is without quotes, so its default "false" comes out as a
        // JSON boolean rather than a string.
        sb.append("\"externalPerson\":").append(isExternalPerson).append("}");
        return sb.toString();
    }

    static String toJsonString(String str) {
        CloudOALog.v(str);
        if (str == null)
            return null;
        else
            // escape backslashes and quotes so the value stays one JSON string
            return "\"" + str.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Zero maps to "null", so an unset id and an id of 0 look the same; any other value, negatives
     * included, is written as its decimal digits, so -3 becomes -3.
     */
    static String toJsonString(int num) {
        CloudOALog.v(num + "");
        if (num == 0)
            return "null";
        else
            return num + "";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
