/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;

/**
 * Where the next SVG of a field goes: under the field's last one, at the left edge.
 */
public class SVGUtil {
    private static SVGUtil instance;

    public static synchronized SVGUtil getInstance() {
        if (instance == null) {
            instance = new SVGUtil();
        }
        return instance;
    }

    /**
     * An empty rectangle at the insert point: (0, 0) for the first SVG of the field, otherwise the
     * left edge under the last one.
     */
    public RectF getInsertRectF(FieldSVGEntity entity) {
        RectF last = entity == null ? null : entity.getCurrent_rectF();
        float top = last == null ? 0 : last.bottom;
        return new RectF(0, top, 0, top);
    }

    /**
     * The top left corner of the rectangle, (0, 0) for null.
     */
    public float[] getInsertXY(RectF rect) {
        if (rect == null) {
            return new float[] { 0, 0 };
        }
        return new float[] { rect.left, rect.top };
    }
}
