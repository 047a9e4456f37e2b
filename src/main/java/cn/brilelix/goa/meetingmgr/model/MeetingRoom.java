package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * Description :  会议室
 */
public class MeetingRoom extends BaseModel {

    /**
     * long, since the detail screen reads it with getLongExtra("roomId").
     */
    private long meetRoomId;
    private String meetRoomName;
    private String roomCapacity;
    /**
     * 1 = free, any other value = in use
     */
    private int roomState;

    public long getMeetRoomId() {
        return meetRoomId;
    }

    public String getMeetRoomName() {
        return meetRoomName;
    }

    public String getRoomCapacity() {
        return roomCapacity;
    }

    public int getRoomState() {
        return roomState;
    }
}
