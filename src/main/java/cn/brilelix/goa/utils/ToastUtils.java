/*
 * Shows a short or long toast through the context from App.getContext(), so callers need no
 * Context of their own.
 */
package cn.brilelix.goa.utils;

import android.widget.Toast;

import cn.brilelix.goa.App;

public class ToastUtils {

    public static void showShort(CharSequence msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
