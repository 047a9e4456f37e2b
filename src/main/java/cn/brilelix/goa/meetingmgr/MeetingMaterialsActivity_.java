/*
 * Extends MeetingMaterialsActivity to fill its @Extra and @ViewById fields and to start it through
 * a fluent intent builder. In onCreate it makes its own notifier current, registers itself, reads
 * the extras, runs the parent's onCreate and restores the previous notifier. It then sets the
 * layout. Each setContentView overload notifies the listener, which runs onViewChanged. That looks
 * up every view and then calls init, so the data request starts only after the layout and
 * meetingId are in place. IntentBuilder_ adds the meetingId extra and starts the screen from a
 * Context, a platform Fragment or a support Fragment.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingMaterialsActivity_
    extends MeetingMaterialsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.meetingId; callers that put the extra
     * by hand must use the same string.
     */
    public final static String MEETING_ID_EXTRA = "meetingId";
    /**
     * One notifier per instance, so view-change callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ lands in it; the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged through the override below, which binds
        // the views and starts the load.
        setContentView(R.layout.activity_meeting_materials);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * Must run while onViewChangedNotifier_ is current, which is why onCreate calls it between the
     * two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the parent sets the layout, so setting a new layout
        // rebinds all fields and runs init again, which sends another request.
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

    /**
     * Entry points for starting this screen; each returns a builder tied to the given caller.
     */
    public static MeetingMaterialsActivity_ .IntentBuilder_ intent(Context context) {
        return new MeetingMaterialsActivity_ .IntentBuilder_(context);
    }

    public static MeetingMaterialsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MeetingMaterialsActivity_ .IntentBuilder_(fragment);
    }

    public static MeetingMaterialsActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetingMaterialsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and the first use of that field in parseJson then
        // throws inside its catch block.
        fileBeforeList = ((ListView) hasViews.internalFindViewById(R.id.fileBeforeList));
        meetingName = ((TextView) hasViews.internalFindViewById(R.id.meetingName));
        typeName = ((TextView) hasViews.internalFindViewById(R.id.typeName));
        attendUserName = ((TextView) hasViews.internalFindViewById(R.id.attendUserName));
        startTime = ((TextView) hasViews.internalFindViewById(R.id.startTime));
        host = ((TextView) hasViews.internalFindViewById(R.id.host));
        location = ((TextView) hasViews.internalFindViewById(R.id.location));
        desc = ((TextView) hasViews.internalFindViewById(R.id.desc));
        meetTopic = ((TextView) hasViews.internalFindViewById(R.id.meetTopic));
        fileAfterList = ((ListView) hasViews.internalFindViewById(R.id.fileAfterList));
        // Called last so every field is assigned before init sends the request.
        init();
    }

    /**
     * Overwrites meetingId only when the key exists; with no extras or no key it keeps its current
     * value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MeetingMaterialsActivity_.MEETING_ID_EXTRA)) {
                meetingId = extras_.getLong(MeetingMaterialsActivity_.MEETING_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so meetingId follows the new intent; no new request is sent here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder; extra values go into the intent held by ActivityIntentBuilder until start or
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingMaterialsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for the intent, so the fragment must
            // be attached when this runs.
            super(fragment.getActivity(), MeetingMaterialsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingMaterialsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment, then the platform fragment, then an Activity context,
         * so the caller that built the intent gets the result. A plain Context has no result
         * channel and starts normally, ignoring requestCode. The support fragment path does not
         * pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores meetingId under MEETING_ID_EXTRA and returns the builder for chaining.
         */
        public MeetingMaterialsActivity_ .IntentBuilder_ meetingId(long meetingId) {
            return super.extra(MeetingMaterialsActivity_.MEETING_ID_EXTRA, meetingId);
        }

    }

}
