package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

/**
 * 文件详情. The extras id1 (recFileId), id2 (sendId) and id3 (0 received, else sent) come from
 * InboxListAdapter and go on to the detail fragment.
 */
public class InboxFileDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the detail fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, InboxDetailFragment_.builder()
                            .id1(getIntent().getIntExtra("id1", 0))
                            .id2(getIntent().getIntExtra("id2", 0))
                            .id3(getIntent().getIntExtra("id3", 0)).build())
                    .commit();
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
