/*
 * Extends MeetingRoomStatusActivity to fill titleResId and the bound views and to provide an
 * intent builder. onCreate makes this instance's notifier current, registers itself, reads extras,
 * runs the parent's onCreate, restores the old notifier and then sets the layout. Each
 * setContentView overload notifies, which runs onViewChanged. That binds nodata and the two count
 * labels and then calls init, so the title and the request use the injected titleResId.
 * IntentBuilder_ starts the screen from a Context, a platform Fragment or a support Fragment, with
 * an optional titleResId extra.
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
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingRoomStatusActivity_
    extends MeetingRoomStatusActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key used by injectExtras_ and IntentBuilder_.titleResId; MeetingMgrFragment uses the
     * same name for its own targets.
     */
    public final static String TITLE_RES_ID_EXTRA = "titleResId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands in this instance's notifier while it is current; the
        // previous one returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers view binding and then init, so the title is set and the
        // counts are requested here.
        setContentView(R.layout.activity_meeting_rooms_status);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Reads extras before super.onCreate, so titleResId is set before any view binding.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent sets the layout, so a new layout rebinds the
        // fields and reruns init with another request.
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
     * Builder entry points; the caller type decides how startForResult launches the screen.
     */
    public static MeetingRoomStatusActivity_ .IntentBuilder_ intent(Context context) {
        return new MeetingRoomStatusActivity_ .IntentBuilder_(context);
    }

    public static MeetingRoomStatusActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MeetingRoomStatusActivity_ .IntentBuilder_(fragment);
    }

    public static MeetingRoomStatusActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetingRoomStatusActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // nodata needs no cast because the field is a plain View.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        rooms_in_using = ((TextView) hasViews.internalFindViewById(R.id.rooms_in_using));
        rooms_available = ((TextView) hasViews.internalFindViewById(R.id.rooms_available));
        // Called after the three lookups so the labels exist when the response is applied.
        init();
    }

    /**
     * Keeps titleResId unchanged when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MeetingRoomStatusActivity_.TITLE_RES_ID_EXTRA)) {
                titleResId = extras_.getInt(MeetingRoomStatusActivity_.TITLE_RES_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes titleResId from the new intent but does not reset the title or reload the
        // counts.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder; extras collect in the inherited intent until a start call.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingRoomStatusActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MeetingRoomStatusActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the launching Context.
            super(fragment.getActivity(), MeetingRoomStatusActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingRoomStatusActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * The order decides who gets the result: support fragment, then platform fragment, then an
         * Activity context. A non-Activity Context falls back to startActivity and drops
         * requestCode. The support fragment path sends no lastOptions.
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
         * Stores titleResId under TITLE_RES_ID_EXTRA and returns the builder for chaining.
         */
        public MeetingRoomStatusActivity_ .IntentBuilder_ titleResId(int titleResId) {
            return super.extra(MeetingRoomStatusActivity_.TITLE_RES_ID_EXTRA, titleResId);
        }

    }

}
