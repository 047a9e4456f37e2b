/*
 * Extends MeetingsActivity: it reads the titleResId extra into the inherited field and calls
 * init() once the content view is set. onCreate installs its own notifier while init_ and
 * super.onCreate run, so this activity registers as the view-changed listener, then restores the
 * previous notifier. Every setContentView overload fires that notifier, which calls onViewChanged
 * and so init(). The nested IntentBuilder_ builds and starts the Intent for this activity from a
 * Context or from either kind of Fragment.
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

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingsActivity_
    extends MeetingsActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * The same key is used to write the extra in IntentBuilder_.titleResId and to read it in
     * injectExtras_.
     */
    public final static String TITLE_RES_ID_EXTRA = "titleResId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so titleResId is already set when the parent
        // runs. Restoring the previous notifier afterwards keeps the swap limited to this
        // creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires the notifier, so init() runs with both the
        // extras and the views in place.
        setContentView(R.layout.activity_container);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type surfaces as ClassCastException where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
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

    public static MeetingsActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingsActivity_.IntentBuilder_(context);
    }

    public static MeetingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MeetingsActivity_.IntentBuilder_(fragment);
    }

    public static MeetingsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetingsActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, titleResId keeps whatever value it already held.
            if (extras_.containsKey(TITLE_RES_ID_EXTRA)) {
                titleResId = extras_.getInt(TITLE_RES_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extra, so titleResId follows the newest intent; init()
        // is not called again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in a fixed order. A support fragment comes first and gets no
            // options. A platform fragment comes next and does get options. Then an Activity
            // context starts for result. Any other Context uses plain startActivity, so
            // requestCode is not used.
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

        public MeetingsActivity_.IntentBuilder_ titleResId(int titleResId) {
            // Stores the int under TITLE_RES_ID_EXTRA and returns this builder for chaining.
            return super.extra(TITLE_RES_ID_EXTRA, titleResId);
        }

    }

}
