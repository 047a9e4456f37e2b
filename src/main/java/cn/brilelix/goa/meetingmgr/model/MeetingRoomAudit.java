package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * Description :  会议室申请 (a booking of a meeting room)
 */
public class MeetingRoomAudit extends BaseModel {

    private long meetingId;
    private long meetRoomId;
    private String meetRoomName;
    private String meetingName;
    private String startTime;
    /**
     * DRAFT, AUDITING, PASS, BACK, INVALID, RELEASE or RELEASE_BACK; the list needs it non-null.
     */
    private String status;

    public long getMeetingId() {
        return meetingId;
    }

    public long getMeetRoomId() {
        return meetRoomId;
    }

    public String getMeetRoomName() {
        return meetRoomName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }
}
