/*
 * A menu screen with three click targets. Each one starts an activity and passes a title string
 * resource as the "titleResId" extra; init sets the activity title once the views exist.
 */
package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_meeting_room_mgr)
public class RoomMgrFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(R.string.meeting_room_mgr);
    }

    @Click(R.id.meeting_rooms)
    void toMeetingRoomsStatus() {
        // Unlike the other two handlers, this one builds the intent from the fragment itself
        // rather than from getContext().
        MeetingRoomStatusActivity_.intent(this)
                .extra("titleResId", R.string.meeting_rooms_status)
                .start();
    }
    @Click(R.id.meeting_rooms_applying_history)
    void toMeetingRoomsApplyingHistory() {
        // This opens the same activity as the audit entry. The two entries differ only in the
        // title resource passed in the extra.
        MeetingRoomsAuditActivity_.intent(getContext())
                .extra("titleResId", R.string.meeting_rooms_applying_history)
                .start();
    }

    @Click(R.id.meeting_room_audit)
    void toMeetingRoomAudit() {
        MeetingRoomsAuditActivity_.intent(getContext())
                .extra("titleResId", R.string.meeting_room_audit)
                .start();
    }

}
