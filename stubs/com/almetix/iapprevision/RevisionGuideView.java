/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * Dashed guide lines under the handwriting edit text, lineHeight apart.
 */
public class RevisionGuideView extends View {
    /** Read when a view is drawn. */
    public static int lineHeight = 150;

    private Paint paint = new Paint();

    public RevisionGuideView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineHeight <= 0) {
            return;
        }
        for (int y = lineHeight; y < getHeight(); y += lineHeight) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
