/*
 * Extends MeetingMgrFragment to own its content view and bind fields and clicks once the view
 * exists. onCreateView keeps the parent's view if it returns one, and otherwise inflates
 * fragment_meeting_mgr. onViewCreated then notifies, which runs onViewChanged. That assigns
 * toolbar, tabs and viewpager, attaches a click listener to each of the four menu entries the
 * layout contains, and calls setupViews and then init. onDestroyView clears contentView_ and those
 * three fields so none outlives the view. FragmentBuilder_ creates instances with arguments.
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

public final class MeetingMgrFragment_
    extends MeetingMgrFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Non-null only from onCreateView to onDestroyView; internalFindViewById returns null outside
     * that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the activities: registration in init_ goes into this fragment's
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; the fragment's own layout is inflated only when the
        // parent returns null, and it is not attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meeting_mgr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view and the three bound fields; onViewChanged sets them again when a new
        // view is created.
        super.onDestroyView();
        contentView_ = null;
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
        // Notifies after the parent's onViewCreated, so the view from onCreateView is already
        // stored in contentView_ for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields are null if the layout lacks the ids.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        View view_meeting_created_by_me = hasViews.internalFindViewById(R.id.meeting_created_by_me);
        View view_meeting_auditing = hasViews.internalFindViewById(R.id.meeting_auditing);
        View view_meeting_issue = hasViews.internalFindViewById(R.id.meeting_issue);
        View view_meeting_issue_audit = hasViews.internalFindViewById(R.id.meeting_issue_audit);
        // A listener is attached only when the entry exists in the layout; absent entries are
        // skipped without error.
        if (view_meeting_created_by_me!= null) {
            view_meeting_created_by_me.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls through MeetingMgrFragment_.this so the click reaches this fragment's
                    // method, not the anonymous listener.
                    MeetingMgrFragment_.this.toMeetingsCreatedByMe();
                }

            }
            );
        }
        if (view_meeting_auditing!= null) {
            view_meeting_auditing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingMgrFragment_.this.toMeetingAuditing();
                }

            }
            );
        }
        if (view_meeting_issue!= null) {
            view_meeting_issue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingMgrFragment_.this.toMeetingIssue();
                }

            }
            );
        }
        if (view_meeting_issue_audit!= null) {
            view_meeting_issue_audit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetingMgrFragment_.this.toMeetingIssueAudit();
                }

            }
            );
        }
        // setupViews runs after all lookups and listeners, and init runs last, setting the
        // activity title.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MeetingMgrFragment_.FragmentBuilder_, MeetingMgrFragment>
    {


        @Override
        public MeetingMgrFragment build() {
            // Builds the subclass rather than MeetingMgrFragment, so the view binding above takes
            // place; args holds whatever the builder collected.
            MeetingMgrFragment_ fragment_ = new MeetingMgrFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
