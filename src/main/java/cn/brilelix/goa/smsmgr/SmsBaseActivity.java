/*
 * Base activity for the SMS screens: onCreate turns on the Up arrow when an action bar exists, Up
 * finishes the activity, and onRefresh is an empty swipe-refresh hook left to subclasses.
 */
package cn.brilelix.goa.smsmgr;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import cn.brilelix.goa.common.BaseActivity;

/**
 * Base of the SMS screens: an action bar with Up, and onRefresh for the lists.
 */
public class SmsBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because getSupportActionBar returns null when the theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
