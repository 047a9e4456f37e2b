/*
 * Actions a list row asks its host to open or change a meeting.
 */
package cn.brilelix.goa.meetingmgr;

public interface MeetingRoomsCallBacks {
    void toDetail(long meetingId);
    void changeMeetingRoomStatus(long meetingId, String status);
}
