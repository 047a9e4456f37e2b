/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.demo.util;

import android.util.Log;

import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;

/**
 * Moves a document between its file and the office app's streams, plain or encrypted. The
 * streams belong to the office app, which is not part of this stand-in, so every call answers -1
 * (not handled).
 */
public class EncryptClass {
    private static final String TAG = "EncryptClass";

    public static int encryptOpenFile(String path, OfficeOutputStream output) {
        Log.d(TAG, "encryptOpenFile " + path);
        return -1;
    }

    public static int normalOpenFile(String path, OfficeOutputStream output) {
        Log.d(TAG, "normalOpenFile " + path);
        return -1;
    }

    public static int encryptSaveFile(OfficeInputStream input, String savePath) {
        Log.d(TAG, "encryptSaveFile " + savePath);
        return -1;
    }

    public static int normalSaveFile(OfficeInputStream input, String savePath) {
        Log.d(TAG, "normalSaveFile " + savePath);
        return -1;
    }
}
