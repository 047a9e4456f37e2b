/*
 * Callbacks that act on a meeting by id: audit it, reply to it or open its details.
 */
package cn.brilelix.goa.meetingmgr;

public interface MeetingCallBacks {
    void auditMeeting(long auditId);
    void replyMeeting(long receiveId);
    void toMeetingDetail(long meetingId);
}
