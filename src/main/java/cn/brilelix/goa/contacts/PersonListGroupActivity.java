package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.MenuItem;

import cn.brilelix.goa.common.BaseActivity;

/**
 * 通讯簿分组成员：extras id1 = group id, title = group name.
 */
public class PersonListGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        // After recreation the fragment manager restores the list, so it is added only once.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            PersonListGroupFragment fragment = new PersonListGroupFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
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
