/*
 * Drives a Robolectric run of the app. The server address goes into default shared preferences
 * with a synchronous commit before Global.init and the entry screen are built. Then 300 rounds
 * each idle the main looper, and if the current activity started another one, that one is built
 * from the same intent, its visible texts are printed, and it becomes the activity watched in
 * later rounds. With a 10 ms sleep per round the run lasts at least three seconds.
 */
package cn.brilelix.goa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run of the app: starts EntranceActivity_ against the OA server given by
 * -Dhost_desktop, logs in as -Duser/-Dpassword if given, follows the screens it opens for a few seconds and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("host_desktop", System.getProperty("host_desktop", "http://127.0.0.1:8080/goa/")).commit();
        Global.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        for (int i = 0; i < 300; i++) {
            // Idling first runs all main-looper work that is due, so a screen started by finished
            // work is seen in this round.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The class name from the intent is loaded and cast without a check; a class that
                // is not an Activity fails here.
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                // The login form is filled and submitted once, when the login screen is built, and
                // only when -Duser is set.
                if (activity instanceof LoginActivity_ && System.getProperty("user") != null) {
                    ((TextView) activity.findViewById(R.id.userName)).setText(System.getProperty("user"));
                    ((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("password"));
                    activity.findViewById(R.id.login).performClick();
                }
            }
            Thread.sleep(10);
        }
    }

    /**
     * Invisible views are skipped with all their children; a TextView with text is printed without
     * descending, and other containers are walked depth first.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
