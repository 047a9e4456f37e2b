/*
 * Subclass of SmsLogActivity that binds its views and extras. onCreate registers it with its own
 * notifier and reads the titleResId extra before super.onCreate, then inflates activity_sms_list.
 * Each setContentView variant fires the notifier, so onViewChanged fills listView and nodata and
 * calls init(). setIntent reads the extra again, and intent() returns a builder that sets
 * titleResId and starts the screen.
 */
package cn.brilelix.goa.smsmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsLogActivity_ extends SmsLogActivity implements HasViews, OnViewChangedListener {
  /**
   * The extra's key; the builder writes the same literal, so the two must change together.
   */
  public static final String TITLE_RES_ID_EXTRA = "titleResId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Only init_ and super.onCreate run under this activity's notifier; the previous notifier is
    // restored before setContentView, which fires this activity's own notifier directly.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The overridden setContentView fires onViewChanged, which binds the views and calls init().
    setContentView(R.layout.activity_sms_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate, so titleResId already holds the extra by the time super.onCreate
    // and the later init() run.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Because every setContentView call notifies, a second call rebinds the views and runs init()
    // again.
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = (ListView) hasViews.internalFindViewById(R.id.listView);
    nodata = (android.view.View) hasViews.internalFindViewById(R.id.nodata);
    init();
  }

  /**
   * The base handles Up first; then the add_sms item opens the editor.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (super.onOptionsItemSelected(item)) {
      return true;
    }
    int itemId_ = item.getItemId();
    if (itemId_ == R.id.add_sms) {
      addSms();
      return true;
    }
    // Returns false for any other item, so normal menu processing carries on.
    return false;
  }

  /**
   * titleResId is assigned only when the extra is present; otherwise it keeps its default of 0,
   * which loadData treats as the created-by-me list.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(TITLE_RES_ID_EXTRA)) {
        titleResId = extras_.getInt(TITLE_RES_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads the extras so that titleResId follows the new intent; if the new intent lacks the
    // key, the previous value is kept and not reset to 0.
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, SmsLogActivity_.class);
    }

    /**
     * Started from the desktop (an Activity); a non-Activity context falls back to plain
     * startActivity, which delivers no result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ titleResId(int titleResId) {
      // Uses the same key as TITLE_RES_ID_EXTRA, written here as a literal.
      return super.extra("titleResId", titleResId);
    }

  }

}
