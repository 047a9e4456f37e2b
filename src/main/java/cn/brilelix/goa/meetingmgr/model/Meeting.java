package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * Description :  会议 (a received meeting, or a meeting to audit)
 */
public class Meeting extends BaseModel {

    private long meetingId;
    /**
     * The receipt of the meeting by the current person; a reply is sent for it.
     */
    private long receiveId;
    /**
     * The audit record of the meeting; an audit is sent for it.
     */
    private long auditId;
    private String meetingName;
    private String typeName;
    private String unitName;
    private String startTime;
    /**
     * 送审时间
     */
    private String createDate;
    /**
     * 1 = replied
     */
    private int isReply;
    /**
     * 1 = timed out, no reply possible
     */
    private int isTimeOut;

    public long getMeetingId() {
        return meetingId;
    }

    public long getReceiveId() {
        return receiveId;
    }

    public long getAuditId() {
        return auditId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }
}
