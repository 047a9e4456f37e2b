/*
 * A data holder for a meeting issue record, built on BaseModel, with a private field and a plain
 * getter and setter for each value. It contains no logic: setters store what they are given
 * without validation, conversion or copying. Most fields are typed Object, so they can hold any
 * value, and readers must check or cast the type themselves. Only issueId and unitId are primitive
 * numbers, and only name, organName, addDate, status, checkTime and reason are Strings.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * Description :  会议 事项
 */

public class MeetingIssue extends BaseModel {

    /**
     * This field is a primitive long, so it reads 0 when it was never set, rather than null.
     */
    private long issueId;
    /**
     * Declared as Object, so the stored value has no fixed type and callers must inspect or cast
     * it before use.
     */
    private Object meetingId;
    private Object auditId;
    private Object meetingUuId;
    private String name;
    private Object exReportUnit;
    private Object exAttendUnit;
    /**
     * Both start and end times are held as Object, and no comparison or conversion between them
     * takes place here.
     */
    private Object startTime;
    private Object endTime;
    private Object attachments;
    private Object type;
    /**
     * This field is a primitive int, so an unset unit reads 0.
     */
    private int unitId;
    private String organName;
    /**
     * addDate and checkTime are kept as raw Strings; nothing here parses them or checks their
     * format.
     */
    private String addDate;
    private Object reportUnitNames;
    private Object attendUnitNames;
    private Object remarks;
    /**
     * Status is a free String, and no set of allowed values is enforced in this class.
     */
    private String status;
    private Object reportTime;
    private Object reportUserId;
    private Object reportUserName;
    private String checkTime;
    /**
     * Stored as given, and may be null when it was never set.
     */
    private String reason;
    private Object receiveAttUnit;
    private Object receiveRepUnit;
    /**
     * Any object can be held here; no list type is enforced.
     */
    private Object fileList;

    public long getIssueId() {
        return issueId;
    }

    /**
     * The id is accepted without a range check, so zero or negative values are stored as they are.
     */
    public void setIssueId(long issueId) {
        this.issueId = issueId;
    }

    public Object getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Object meetingId) {
        this.meetingId = meetingId;
    }

    public Object getAuditId() {
        return auditId;
    }

    public void setAuditId(Object auditId) {
        this.auditId = auditId;
    }

    public Object getMeetingUuId() {
        return meetingUuId;
    }

    public void setMeetingUuId(Object meetingUuId) {
        this.meetingUuId = meetingUuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getExReportUnit() {
        return exReportUnit;
    }

    public void setExReportUnit(Object exReportUnit) {
        this.exReportUnit = exReportUnit;
    }

    public Object getExAttendUnit() {
        return exAttendUnit;
    }

    public void setExAttendUnit(Object exAttendUnit) {
        this.exAttendUnit = exAttendUnit;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getAttachments() {
        return attachments;
    }

    public void setAttachments(Object attachments) {
        this.attachments = attachments;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public Object getReportUnitNames() {
        return reportUnitNames;
    }

    public void setReportUnitNames(Object reportUnitNames) {
        this.reportUnitNames = reportUnitNames;
    }

    public Object getAttendUnitNames() {
        return attendUnitNames;
    }

    public void setAttendUnitNames(Object attendUnitNames) {
        this.attendUnitNames = attendUnitNames;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The status text is stored unchanged, with no check against known statuses.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Object getReportTime() {
        return reportTime;
    }

    public void setReportTime(Object reportTime) {
        this.reportTime = reportTime;
    }

    public Object getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(Object reportUserId) {
        this.reportUserId = reportUserId;
    }

    public Object getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(Object reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Object getReceiveAttUnit() {
        return receiveAttUnit;
    }

    public void setReceiveAttUnit(Object receiveAttUnit) {
        this.receiveAttUnit = receiveAttUnit;
    }

    public Object getReceiveRepUnit() {
        return receiveRepUnit;
    }

    public void setReceiveRepUnit(Object receiveRepUnit) {
        this.receiveRepUnit = receiveRepUnit;
    }

    public Object getFileList() {
        return fileList;
    }

    /**
     * The reference is stored directly, so later changes to the passed object show through
     * getFileList.
     */
    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }
}
