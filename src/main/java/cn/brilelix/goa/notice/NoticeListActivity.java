package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

/**
 * 通知列表: one category's notices, or the announcements for a code containing "Announce". The
 * extras id1 (category id), code and title come from CategoryListAdapter.
 */
public class NoticeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        code = getIntent().getStringExtra("code");
        setTitle(getIntent().getStringExtra("title"));
        CloudOALog.d("code = " + code);
        // After recreation the fragment manager restores the list fragment itself.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putString("code", code);
            Fragment fragment;
            if (code.contains("Announce")) {
                fragment = new AnnounceListFragment();
            } else {
                fragment = new NoticeListFragment();
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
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
