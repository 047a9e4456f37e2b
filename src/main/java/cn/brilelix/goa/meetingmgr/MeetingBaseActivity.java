package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

/**
 * Base of the meeting screens: BaseActivity with Up in the action bar and, for the list screens,
 * pull to refresh on the layout's swipe_refresh_layout.
 */
public class MeetingBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Call once the content view is set; a layout without the swipe layout has no pull to refresh.
     */
    protected void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (refreshLayout != null) refreshLayout.setOnRefreshListener(this);
    }

    protected void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {
    }
}
