/*
 * A generated AndroidAnnotations subclass that performs the wiring EditSmsActivity declares by
 * annotation. onCreate reads the smsId extra, runs the parent's onCreate and then sets the layout.
 * Setting the layout fires the notifier, which calls onViewChanged to look up the two text views
 * and attach the send and select-receiver click handlers. Callers start the screen through
 * IntentBuilder_, which puts smsId into the intent and starts it for a result from a support
 * fragment, a framework fragment or an activity.
 */
package cn.brilelix.goa.smsmgr;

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

public final class EditSmsActivity_
    extends EditSmsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the key that the builder's smsId method writes, or injectExtras_ never finds the
     * value.
     */
    public final static String SMS_ID_EXTRA = "smsId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ runs so the listener registration lands on
        // it, then puts back the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so content and mobile are still null
        // during that call.
        setContentView(R.layout.activity_edit_sms);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so the views are rebound whichever
        // one is used.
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

    public static EditSmsActivity_.IntentBuilder_ intent(Context context) {
        return new EditSmsActivity_.IntentBuilder_(context);
    }

    public static EditSmsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditSmsActivity_.IntentBuilder_(fragment);
    }

    public static EditSmsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditSmsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.internalFindViewById(R.id.content));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_selectReceiver = hasViews.internalFindViewById(R.id.selectReceiver);
        // A layout without the send id simply gets no handler instead of failing.
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendSms();
                }

            }
            );
        }
        if (view_selectReceiver!= null) {
            view_selectReceiver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectReceiver();
                }

            }
            );
        }
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // When the extra is absent, smsId keeps its current value, which is 0 on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(SMS_ID_EXTRA)) {
                smsId = extras_.getLong(SMS_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a newly delivered intent replace smsId.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditSmsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditSmsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditSmsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditSmsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then framework fragment, then activity
            // context. The result goes back to whichever of these started the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public EditSmsActivity_.IntentBuilder_ smsId(long smsId) {
            // Returns the builder so calls can be chained before the start call.
            return super.extra("smsId", smsId);
        }

    }

}
