/*
 * Hosts one document detail fragment and passes it the three ids and the title from the launching
 * intent. Whether the id3 extra is present decides between the inquiry view and the deal view.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

/**
 * 公文详情。
 */
public class DocumentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the fragment it already holds, so adding another would duplicate it.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("id1", getIntent().getIntExtra("id1",0));
            arguments.putInt("id2",getIntent().getIntExtra("id2",0));
            arguments.putInt("id3",getIntent().getIntExtra("id3",0));
            CloudOALog.v("id = " + getIntent().getIntExtra("id1", 0) +
            "id2 = " + getIntent().getIntExtra("id2", 0) + "id3 = " + getIntent().getIntExtra("id3", 0));
            arguments.putString("title",getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));

            // The default here is -1, while the arguments above default to 0. With no id3 extra,
            // the fragment therefore gets id3 = 0, and the inquiry fragment is chosen.
            id3 = getIntent().getIntExtra("id3", -1);
            CloudOALog.v("id3 = " + id3);
            Fragment fragment;
            if (id3 == -1) {
                fragment = new DocumentInQuiryDetailFragment_();
            } else {
                fragment = new DocumentDealDetailFragment_();
            }

            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow shown above closes the detail.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
