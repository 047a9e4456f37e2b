/*
 * Hosts the detail screen for one item: it copies the ids, code and title from the launching
 * intent into fragment arguments. It then adds AnnounceDetailFragment when the code contains
 * "Announce", or NoticeDetailFragment otherwise. The inherited code field also decides whether the
 * forward and reply menu is inflated, and the home button closes the activity.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

/**
 * 列表明细
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CloudOALog.d("savedInstanceState" + savedInstanceState);
        // getStringExtra returns null when the extra is absent; code is dereferenced later by
        // contains and equals.
        code = getIntent().getStringExtra("code");
        CloudOALog.d("code" + code);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already added, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // A missing id extra defaults to 0.
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putInt("id2", getIntent().getIntExtra("id2", 0));
            arguments.putString("code", getIntent().getStringExtra("code"));
            arguments.putString("title", getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));
            CloudOALog.d("code" + code);
            Fragment fragment;
            // The match is a substring test, so any code containing "Announce" selects the
            // announcement detail.
            if (code.contains("Announce")) {
                fragment = new AnnounceDetailFragment();
            } else {
                // Only the non-announcement branch forwards the serializable "notice" extra to its
                // fragment.
                arguments.putSerializable("notice", getIntent().getSerializableExtra("notice"));
                fragment = new NoticeDetailFragment();
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The forward and reply menu appears only for these two codes.
        if (code.equals("Notice_personal") || code.equals("Notice_unit")) {
            MenuInflater inflater = getMenuInflater();

            inflater.inflate(R.menu.menu_forward_reply_pop, menu);
        }
        // Returning true displays the menu even when nothing was inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in onCreate by closing this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
