/*
 * Subclass that binds EditMeetingIssueActivity to its layout: it looks up the views, attaches the
 * click handlers and offers an intent builder for starting the screen. onCreate registers this
 * object as the view-changed listener on its own notifier, runs the parent onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView overload notifies that notifier,
 * which calls onViewChanged, so the view fields stay null until a layout is set.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditMeetingIssueActivity_ extends EditMeetingIssueActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; init_ registers only the activity itself on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on its own notifier rather than on whichever
        // notifier was current, and the old one is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after super.onCreate, the parent's onCreate runs while the
        // view fields are still unbound.
        setContentView(R.layout.activity_edit_meeting_issue);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Passes lookups to the platform findViewById so that onViewChanged searches this
        // activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are rebound on every layout change, and an id missing from the layout leaves
        // its field null.
        content = (TextView) hasViews.internalFindViewById(R.id.content);
        chooseFile = (TextView) hasViews.internalFindViewById(R.id.chooseFile);
        mobile = (TextView) hasViews.internalFindViewById(R.id.mobile);
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_sendAndReport = hasViews.internalFindViewById(R.id.sendAndReport);
        View view_selectReceiver = hasViews.internalFindViewById(R.id.selectReceiver);

        // A listener is attached only when its view exists in the current layout, and each one
        // just forwards to the parent's click method.
        if (view_send != null) {
            view_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditMeetingIssueActivity_.this.sendIssueAlone();
                }
            });
        }
        if (view_sendAndReport != null) {
            view_sendAndReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditMeetingIssueActivity_.this.sendIssueAndReport();
                }
            });
        }
        if (view_selectReceiver != null) {
            view_selectReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditMeetingIssueActivity_.this.selectReceiver();
                }
            });
        }
        // chooseFile is both the field that lists attachment names and the button that opens the
        // file chooser.
        if (chooseFile != null) {
            chooseFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditMeetingIssueActivity_.this.selectFile();
                }
            });
        }
    }

    /**
     * Builds the launch intent for the activity and remembers the fragment, if one is given, so
     * that results go back to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditMeetingIssueActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditMeetingIssueActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditMeetingIssueActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context;
            // any other context starts the screen plainly, with no result, ignoring requestCode.
            // Only the support-fragment branch leaves out lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            }
            else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            }
            else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
