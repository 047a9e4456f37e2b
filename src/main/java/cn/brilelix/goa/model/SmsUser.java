/*
 * Holds one message recipient's identity fields, mobile as a Long, dn, platformCode and an
 * external-person flag, and renders them as JSON-like text in toString. toString writes most
 * fields through one of two toJsonString overloads, which pass the raw value to CloudOALog.v
 * before formatting it. SelectorPersonItem.DataEntity.toSmsUser fills these objects from a
 * selected person, with mobile set to 0 when no numeric value was available.
 */
package cn.brilelix.goa.model;

import cn.brilelix.goa.utils.CloudOALog;

/**
 * 短信用户对象
 */
public class SmsUser {
    private String id;

    private String name;// 不是用户名，而是人名

    private String personName;

    private int userId;

    private int personId;

    private int organId;

    private String organName;

    private int unitId;

    private String unitName;

    private String dn;

    /**
     * Boxed Long, so it is null until set, and toString then prints null for it.
     */
    private Long mobile;

    private String platformCode;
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

    // 是否是外部人员

    private String isExternalPerson = "false";

    /**
     * Output is built field by field with a comma after each one and none after externalPerson, so
     * the closing brace always follows a complete list. id is skipped when null, name is never
     * written, and mobile and isExternalPerson are appended without quotes. Example: id null,
     * personName "A", userId 5, unitId 0, mobile null and the default flag give
     * {"personName":"A","userId":5,"unitId":null,...,"mobile":null,...,"externalPerson":false}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("{");
        if (this.id != null) {
            sb.append("\"id\":").append(toJsonString(this.id)).append(",");
        }
        // A null String makes toJsonString return null, which StringBuilder.append writes as the
        // text null, so unset text fields appear as JSON null.
        sb.append("\"personName\":").append(toJsonString(this.personName)).append(",");
        sb.append("\"userId\":").append(toJsonString(this.userId)).append(",");
        sb.append("\"unitId\":").append(toJsonString(this.unitId)).append(",");
        sb.append("\"unitName\":").append(toJsonString(this.unitName)).append(",");
        sb.append("\"organId\":").append(toJsonString(this.organId)).append(",");
        sb.append("\"organName\":").append(toJsonString(this.organName)).append(",");
        sb.append("\"mobile\":").append(this.mobile).append(",");
        sb.append("\"platformCode\":").append(toJsonString(this.platformCode)).append(",");
        sb.append("\"dn\":").append(toJsonString(this.dn)).append(",");
        sb.append("\"externalPerson\":").append(this.isExternalPerson);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Logs the raw, unescaped value through CloudOALog.v before formatting it.
     */
    static String toJsonString(String s) {
        CloudOALog.v(s);
        // escape backslashes and quotes so the value cannot break out of the JSON string
        return s == null ? null : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Zero is written as null rather than 0, so an unset int field and a real value of 0 print the
     * same; 12 prints as 12.
     */
    static String toJsonString(int i) {
        CloudOALog.v(i+"");
        return i == 0 ? "null" : "" + i;
    }

    public Long getMobile() {
        return mobile;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }
}
