/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for signatures.
 */
public class iAppRevisionUtil {
    private static final String TAG = "iAppRevisionUtil";

    /**
     * The bitmap scaled by scale, at least 1x1.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap cut to its written part, or the bitmap itself when nothing is written.
     *
     * @param keepHeight true cuts only the left and right sides
     */
    public static Bitmap cutImage(Bitmap bitmap, boolean keepHeight) {
        Bitmap cut = BitmapProcessor.getInstance().getValidBitmap(bitmap, keepHeight);
        return cut == null ? bitmap : cut;
    }

    /**
     * Draws the bitmap over the PNG at path (its top left corners together) and writes the result
     * back; without a file the bitmap alone is written.
     */
    public static boolean overlapBitmapToFile(String path, Bitmap bitmap) {
        return overlapBitmapToFile(path, bitmap, false);
    }

    /**
     * @param replace true writes the bitmap alone, whatever the file holds
     */
    public static boolean overlapBitmapToFile(String path, Bitmap bitmap, boolean replace) {
        Bitmap result = bitmap;
        Bitmap old = replace ? null : getBitmapFromFile(new File(path));
        if (old != null) {
            result = Bitmap.createBitmap(Math.max(old.getWidth(), bitmap.getWidth()),
                    Math.max(old.getHeight(), bitmap.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(old, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        FileOutputStream out = null;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(path);
            return result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "overlapBitmapToFile: " + e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * The decoded file, or null when it does not exist or is no image.
     */
    public static Bitmap getBitmapFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
