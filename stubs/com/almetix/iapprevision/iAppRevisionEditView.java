/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The grid edit view (GridRevisionGuideEditView) that the written cells are set into, and that
 * turns them into the signature and its upload data.
 */
public class iAppRevisionEditView extends GridRevisionGuideEditView {
    private String editStampText;
    private float loadBitmapSize;
    private int spaceSize = 10;

    public iAppRevisionEditView(Context context) {
        super(context);
    }

    public iAppRevisionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text stamped under the signature: null or empty gives "user\rdate", " " gives a blank stamp.
     */
    public void setEditStampText(String text) {
        this.editStampText = text;
    }

    /**
     * Width the signature is shown at; the signature itself is not scaled here.
     */
    public void setLoadBitmapSize(float size) {
        this.loadBitmapSize = size;
    }

    /**
     * Width of the next blanks, in dp.
     */
    public void setSpaceSize(int size) {
        this.spaceSize = size;
    }

    /**
     * Inserts a blank spaceSize dp wide.
     */
    @Override
    public void spaceEditText() {
        AlmeTixEditText editText = findEditText();
        float blank = editText == null ? 0 : editText.getPaint().measureText(" ");
        if (blank <= 0) {
            super.spaceEditText();
            return;
        }
        SpannableString space = new SpannableString(" ");
        float width = spaceSize * getResources().getDisplayMetrics().density;
        space.setSpan(new ScaleXSpan(width / blank), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int position = editText.getSelectionEnd();
        editText.getText().insert(position < 0 ? editText.getText().length() : position, space);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return iAppRevisionUtil.scaleBitmap(bitmap, scale);
    }

    /**
     * Makes the signature (the written cells, with the stamp text under them when addStamp) and
     * hands it to callBack.getCurrentSign; then builds its SVG in the background and hands the
     * zipped, Base64-encoded SVG to callBack.getUploadData as the field's value. Nothing is called
     * when nothing is written.
     *
     * @param lineCount        lines per cut of the vendor's SVG; the stand-in's SVG is one image
     * @param buildHistoryData whether older signatures of the field join the SVG; the stand-in
     *                         keeps none
     */
    public void createGridSVGFile(Activity activity, int lineCount, final String user, final String field,
            boolean addStamp, boolean buildHistoryData, final CreateFinishCallBack callBack) {
        final Bitmap sign = saveRevisionImage(user, editStampText, addStamp);
        if (sign == null) {
            return;
        }
        callBack.getCurrentSign(sign);

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StampInfo stampInfo = new StampInfo(user, "android", getResources().getDisplayMetrics().density, user, date);
        String path = activity.getFilesDir() + File.separator + field + System.currentTimeMillis() + ".svg";
        RectF contentRect = new RectF(0, 0, sign.getWidth(), sign.getHeight());
        new CreateSVGTask(sign, activity, field, path, contentRect, false, null, null, false, null, true, stampInfo)
                .setListener(new SvgResultListener() {
                    @Override
                    public void onSvgCreated(String svg) {
                    }

                    @Override
                    public void onSvgSaved(File file) {
                    }

                    @Override
                    public void onZipEncoded(String data, RectF insert) {
                        callBack.getUploadData(new SavingRevisionEntity(field, data));
                    }
                }).execute();
    }

    private AlmeTixEditText findEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlmeTixEditText) {
                return (AlmeTixEditText) child;
            }
        }
        return null;
    }
}
