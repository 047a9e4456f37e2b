/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.demo.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
