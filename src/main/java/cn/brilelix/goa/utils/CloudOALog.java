package cn.brilelix.goa.utils;

import android.util.Log;

/**
 * The app's log. A message is formatted only when arguments are given, so an already formatted
 * text such as "(25%)" is logged as it is.
 */
public class CloudOALog {
    public static final String TAG = "CloudOA";
    public static boolean DEBUG = true;

    private static String format(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void v(String msg, Object... args) {
        if (DEBUG) Log.v(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        if (DEBUG) Log.d(TAG, format(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void wtf(String msg) {
        Log.w(TAG, msg);
    }
}
