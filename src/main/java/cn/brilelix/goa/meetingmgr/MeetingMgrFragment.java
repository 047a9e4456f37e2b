/*
 * Meeting management menu: sets the host activity's title and turns taps on four entries into
 * screen launches. Two entries open MeetingsActivity_ and two open MeetingIssuesActivity_; each
 * passes a different string resource as "titleResId", so one screen serves two lists told apart by
 * that value.
 */
package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 会议管理 Fragment
 */
@EFragment(R.layout.fragment_meeting_mgr)
public class MeetingMgrFragment extends BaseNaviFragment {
    /**
     * Runs after MeetingMgrFragment_ has bound the views and click handlers.
     */
    @AfterViews
    void init() {
        getActivity().setTitle(R.string.meeting_mgr);
    }

    @Click(R.id.meeting_created_by_me)
    void toMeetingsCreatedByMe() {
        // Same target activity as toMeetingAuditing; only the titleResId differs.
        MeetingsActivity_.intent(getContext()).extra("titleResId", R.string.meeting_user).start();
    }

    @Click(R.id.meeting_auditing)
    void toMeetingAuditing() {
        MeetingsActivity_.intent(getContext()).extra("titleResId", R.string.meeting_auditing).start();
    }

    @Click(R.id.meeting_issue)
    void toMeetingIssue() {
        MeetingIssuesActivity_.intent(getContext()).extra("titleResId", R.string.meeting_issue).start();
    }

    @Click(R.id.meeting_issue_audit)
    void toMeetingIssueAudit() {
        MeetingIssuesActivity_.intent(getContext()).extra("titleResId", R.string.meeting_issue_audit).start();
    }
}
