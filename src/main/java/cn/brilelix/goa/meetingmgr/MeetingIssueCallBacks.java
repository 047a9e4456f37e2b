/*
 * Package-private callbacks for meeting issue actions, each taking the issue id.
 */
package cn.brilelix.goa.meetingmgr;

interface MeetingIssueCallBacks {
    void toDetail(long issueId);
    void sendToAudit(long issueId);

    void approveIssue(long issueId);
    void turnBack(long issueId);
    void reportIssue(long issueId);
}
