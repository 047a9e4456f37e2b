/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.almetix.commonrequestauthority.AppRegister;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handwriting pad. In grid style every written cell goes to the revision handler as message 2015
 * with the cell bitmap under "bitmap", once the pen has rested for the auto-save time.
 * <p>
 * setCopyRight runs the project's licence check. While it refuses, the pad takes no writing,
 * sends no cell and says why in a toast.
 */
public class iAppRevisionView extends View {
    private static final String TAG = "iAppRevisionView";
    /** Product code that the licence check is run for. */
    private static final String PRODUCT_TYPE = "2";
    private static final int MSG_CELL = 2015;

    private boolean isLicensed;
    private String refusal = "未设置授权码";

    private Handler revisionHandler;
    private Paint penPaint;
    private Paint gridPaint;
    private Path path = new Path();
    private Bitmap cellBitmap;
    private Canvas cellCanvas;
    private int showWidth;
    private int showHeight;
    private boolean isGridStyle;
    private Bitmap gridBitmap;
    private long autoSaveTime = 1000L;
    private boolean isSaveAllArea = true;
    private boolean isSaveTopAndBottom;
    private boolean hasWriting;

    private final Runnable deliverCell = new Runnable() {
        @Override
        public void run() {
            sendCell();
        }
    };

    public iAppRevisionView(Context context) {
        this(context, null);
    }

    public iAppRevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(10f);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
    }

    public void setCopyRight(Activity activity, String copyRight) {
        setCopyRight(activity, copyRight, "");
    }

    /**
     * Runs the licence check on the code; a refusal is shown as a toast.
     *
     * @param offLineUrl address of the offline licence check, may be empty
     */
    public void setCopyRight(Activity activity, String copyRight, String offLineUrl) {
        SparseArray<String> result = AppRegister.checkLicense(activity, copyRight, PRODUCT_TYPE, offLineUrl);
        isLicensed = AppRegister.isAccepted(result.keyAt(0));
        refusal = AppRegister.getResultMessage(result);
        Log.d(TAG, "licence check: " + result.keyAt(0) + " " + refusal);
        if (!isLicensed) {
            showRefusal();
        }
    }

    public void setRevisionHandler(Handler handler) {
        this.revisionHandler = handler;
    }

    /**
     * @param type pen type; the stand-in has one pen
     */
    public void configSign(int color, float size, int type) {
        penPaint.setColor(color);
        penPaint.setStrokeWidth(size);
    }

    /** A square pad of the given side. */
    public void setShowSize(int size) {
        setShowSize(size, size);
    }

    public void setShowSize(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGridStyle(boolean isGridStyle) {
        setGridStyle(isGridStyle, null);
    }

    /**
     * @param background drawn under the writing instead of the cell frame, may be null
     */
    public void setGridStyle(boolean isGridStyle, Bitmap background) {
        this.isGridStyle = isGridStyle;
        this.gridBitmap = background;
        invalidate();
    }

    public void setGridStyleAutoSaveTime(long millis) {
        autoSaveTime = millis;
    }

    /**
     * @param isSaveAllArea true keeps the cell's full height, false cuts the cell to the writing
     */
    public void setGridStyleSaveAllArea(boolean isSaveAllArea) {
        this.isSaveAllArea = isSaveAllArea;
    }

    /**
     * @param isSaveTopAndBottom true keeps the cell's full height
     */
    public void setGridStyleSaveTopAndBottom(boolean isSaveTopAndBottom) {
        this.isSaveTopAndBottom = isSaveTopAndBottom;
    }

    // The four settings below shape the stamp of the vendor's SVG; the stand-in's SVG
    // (iAppRevisionEditView.createGridSVGFile) carries the stamp in the signature bitmap instead.

    public void setStampTextBottomSpace(int space) {
    }

    public void setBgIsWhite(boolean isWhite) {
    }

    public void setSVGStampBitmap(Bitmap bitmap) {
    }

    public void setTimeTextInfo(int x, int height, int topSpace, int textSize, int color,
            Paint.Align align, iAppRevisionFont font) {
    }

    /**
     * Measures of the date stamp text (yyyy-MM-dd) at the given size and colour.
     */
    public EditTextLineInfo getStampTextPrefInfo(float textSize, int color) {
        String text = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new EditTextLineInfo(text, text, "sans-serif", paint.measureText(text),
                metrics.descent - metrics.ascent, textSize, -metrics.ascent, color);
    }

    /**
     * Drops a cell that is still waiting and sends no more.
     */
    public void cancelRevisionHandler() {
        removeCallbacks(deliverCell);
        revisionHandler = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(resolveSize(showWidth, widthMeasureSpec), resolveSize(showHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cellBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cellCanvas = new Canvas(cellBitmap);
            hasWriting = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gridBitmap != null) {
            canvas.drawBitmap(gridBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else if (isGridStyle) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, gridPaint);
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), gridPaint);
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, gridPaint);
        }
        if (cellBitmap != null) {
            canvas.drawBitmap(cellBitmap, 0, 0, null);
        }
        canvas.drawPath(path, penPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isLicensed) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showRefusal();
            }
            return true;
        }
        if (cellCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(deliverCell);
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                cellCanvas.drawPath(path, penPaint);
                path.reset();
                hasWriting = true;
                postDelayed(deliverCell, autoSaveTime);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void showRefusal() {
        Toast.makeText(getContext(), "手写签批未授权：" + refusal, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the written cell, cut as set, and clears the pad.
     */
    private void sendCell() {
        if (!isLicensed || !hasWriting || cellBitmap == null) {
            return;
        }
        Bitmap cell = BitmapProcessor.getInstance().getValidBitmap(cellBitmap,
                (isGridStyle && isSaveAllArea) || isSaveTopAndBottom);
        cellBitmap.eraseColor(Color.TRANSPARENT);
        hasWriting = false;
        invalidate();
        if (cell != null && revisionHandler != null) {
            Message message = revisionHandler.obtainMessage(MSG_CELL);
            Bundle data = new Bundle();
            data.putParcelable("bitmap", cell);
            message.setData(data);
            revisionHandler.sendMessage(message);
        }
    }
}
