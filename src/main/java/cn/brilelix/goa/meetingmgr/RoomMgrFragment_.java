/*
 * A RoomMgrFragment subclass that binds its views and click handlers through the
 * AndroidAnnotations notifier. onCreate swaps in this fragment's notifier while init_ registers
 * the fragment as a listener, and then restores the previous notifier. onCreateView inflates
 * fragment_meeting_room_mgr when the superclass returns no view. onViewCreated triggers
 * onViewChanged, which binds toolbar, tabs and viewpager, attaches the three click handlers, and
 * then calls setupViews and init in that order. onDestroyView nulls every view reference.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMgrFragment_
        extends RoomMgrFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so it must happen while this
        // fragment's notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null once contentView_ is cleared in onDestroyView. onViewChanged relies on this
        // to skip views that are missing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass creates no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_meeting_room_mgr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These fields point into the destroyed view hierarchy, so they are dropped together with
        // contentView_.
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        View view_meeting_rooms = hasViews.internalFindViewById(R.id.meeting_rooms);
        View view_meeting_rooms_applying_history = hasViews.internalFindViewById(R.id.meeting_rooms_applying_history);
        View view_meeting_room_audit = hasViews.internalFindViewById(R.id.meeting_room_audit);
        // Each listener is attached only when its view exists in the layout, so a layout without
        // one of these ids raises no error.
        if (view_meeting_rooms!= null) {
            view_meeting_rooms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomMgrFragment_.this.toMeetingRoomsStatus();
                }

            });
        }
        if (view_meeting_rooms_applying_history!= null) {
            view_meeting_rooms_applying_history.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomMgrFragment_.this.toMeetingRoomsApplyingHistory();
                }

            });
        }
        if (view_meeting_room_audit!= null) {
            view_meeting_room_audit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomMgrFragment_.this.toMeetingRoomAudit();
                }

            });
        }
        // setupViews runs after toolbar, tabs and viewpager are bound and before init, so both
        // methods can use those fields.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RoomMgrFragment>
    {


        @Override
        public RoomMgrFragment build() {
            // The builder defines no setters of its own, so the arguments bundle holds only what
            // the base FragmentBuilder put into it.
            RoomMgrFragment_ fragment_ = new RoomMgrFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
