package cn.brilelix.goa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.PersistentCookieStore;

/**
 * The server addresses and the logged-in person. The addresses come from the settings
 * "host_desktop" and "update_url", whose defaults are string resources; they are read when the
 * app starts, before any screen builds its request URLs.
 */
public class Global {
    public static String HOST_DESKTOP;
    public static String HOST;
    public static String FILE_SERVER;
    public static String UPDATE_URL;
    public static Person sPerson;

    public static void init(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        HOST_DESKTOP = settings.getString("host_desktop", context.getString(R.string.host_desktop));
        HOST = HOST_DESKTOP + "mobile";
        UPDATE_URL = settings.getString("update_url", context.getString(R.string.update_url));
    }

    public static boolean isConnected(Context context) {
        return Util.isNetworkConnected(context);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forgets the person and the session cookie, then opens the login screen on a new task.
     */
    public static void logout() {
        sPerson = null;
        Context context = App.getContext();
        new PersistentCookieStore(context).clear();
        Intent intent = new Intent(context, LoginActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
