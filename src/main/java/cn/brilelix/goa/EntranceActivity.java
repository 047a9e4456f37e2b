package cn.brilelix.goa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.brilelix.goa.desktop.DesktopActivity;

import org.androidannotations.annotations.EActivity;

/**
 * The app's entry: a logged-in person goes to the desktop, anyone else to the login screen.
 */
@EActivity
public class EntranceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Global.sPerson != null) {
            startActivity(new Intent(this, DesktopActivity.class));
        } else {
            LoginActivity_.intent(this).start();
        }
        finish();
    }
}
