/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

/**
 * Draws a bitmap over the PNG at a path in the background (iAppRevisionUtil.overlapBitmapToFile)
 * and hands the result to the listener on the main thread.
 */
public class OverlapBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    public interface OnOverlapListener {
        /** The image now at the path, or null. */
        void onOverlapFinish(Bitmap bitmap);
    }

    private Context context;
    private String path;
    private Bitmap bitmap;
    private boolean replace;
    private OnOverlapListener listener;
    private boolean showMessage = true;
    private boolean deleteExistFile;

    /**
     * @param bitmap  may be null: then only deleteExistFile applies
     * @param replace true writes the bitmap alone, whatever the file holds
     */
    public OverlapBitmapTask(Context context, String path, Bitmap bitmap, boolean replace,
            OnOverlapListener listener) {
        this.context = context;
        this.path = path;
        this.bitmap = bitmap;
        this.replace = replace;
        this.listener = listener;
    }

    /** Whether a toast says that the image was written (default true). */
    public OverlapBitmapTask showMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    /** Whether the file at the path is deleted first. */
    public OverlapBitmapTask setDeleteExistFile(boolean deleteExistFile) {
        this.deleteExistFile = deleteExistFile;
        return this;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        File file = new File(path);
        if (deleteExistFile && file.exists()) {
            file.delete();
        }
        if (bitmap != null) {
            iAppRevisionUtil.overlapBitmapToFile(path, bitmap, replace);
        }
        return iAppRevisionUtil.getBitmapFromFile(file);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (showMessage) {
            Toast.makeText(context, result != null ? "签批图片已保存" : "签批图片保存失败", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onOverlapFinish(result);
        }
    }
}
