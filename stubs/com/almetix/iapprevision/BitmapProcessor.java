/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Cuts signatures to their written part and adds the stamp text under them.
 */
public class BitmapProcessor {
    /** Gap between a signature and what follows it, in pixels. */
    private static final float SPACING = 10f;

    private static BitmapProcessor instance;

    public static BitmapProcessor getInstance() {
        if (instance == null) {
            instance = new BitmapProcessor();
        }
        return instance;
    }

    /**
     * The bitmap cut to its non-transparent part; null when nothing is written.
     *
     * @param keepHeight true cuts only the left and right sides
     */
    public Bitmap getValidBitmap(Bitmap bitmap, boolean keepHeight) {
        Rect bounds = contentBounds(bitmap);
        if (bounds == null) {
            return null;
        }
        if (keepHeight) {
            bounds.top = 0;
            bounds.bottom = bitmap.getHeight();
        }
        return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /**
     * A new bitmap with the text under the signature, one line per "\r" or "\n" part.
     *
     * @param alignRight true aligns the text with the right edge, false with the left
     */
    public Bitmap addStampText(Bitmap bitmap, String text, boolean alignRight) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(bitmap.getHeight() / 6f, 16f));
        String[] lines = text.split("[\r\n]+");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        int width = (int) Math.ceil(Math.max(bitmap.getWidth(), textWidth));
        int height = (int) Math.ceil(bitmap.getHeight() + SPACING + lineHeight * lines.length);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, alignRight ? width - bitmap.getWidth() : 0, 0, null);
        float y = bitmap.getHeight() + SPACING - metrics.ascent;
        for (String line : lines) {
            float x = alignRight ? width - paint.measureText(line) : 0;
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
        return result;
    }

    public float getSpacing() {
        return SPACING;
    }

    /**
     * Bounds of the non-transparent pixels, or null when there are none.
     */
    static Rect contentBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }
}
