/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Edit text whose characters are handwritten cells (bitmaps), with blanks and line breaks between
 * them. Everything is inserted at the cursor, or at the end when there is none.
 */
public class AlmeTixEditText extends EditText {
    private int line_height = 150;

    public AlmeTixEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.TOP | Gravity.START);
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
        if (Build.VERSION.SDK_INT >= 28) {
            setLineHeight(line_height);
        }
    }

    public int getLine_height() {
        return line_height;
    }

    public void clearEditText() {
        setText("");
    }

    /**
     * Removes the character before the cursor.
     */
    public void undoEditText() {
        int end = cursor();
        if (end > 0) {
            getText().delete(end - 1, end);
        }
    }

    public void spaceEditText() {
        getText().insert(cursor(), " ");
    }

    public void enterEditText() {
        getText().insert(cursor(), "\n");
    }

    public void insertScaleBitmap(Bitmap bitmap) {
        SpannableString cell = new SpannableString("\uFFFC");
        cell.setSpan(new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BOTTOM), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(cursor(), cell);
    }

    /**
     * True when there is nothing but blanks and line breaks.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getText().toString().trim());
    }

    public int getCurrentCursorLine() {
        Layout layout = getLayout();
        return layout == null ? 0 : layout.getLineForOffset(cursor());
    }

    /**
     * The written content as one bitmap, as wide as its longest line; null when empty.
     */
    public Bitmap saveEditText() {
        if (isEmpty()) {
            return null;
        }
        Editable text = getText();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = (int) Math.ceil(Layout.getDesiredWidth(text, getPaint()));
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), Math.max(width, 1),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int right = 1;
        for (int i = 0; i < layout.getLineCount(); i++) {
            right = Math.max(right, (int) Math.ceil(layout.getLineRight(i)));
        }
        Bitmap bitmap = Bitmap.createBitmap(right, Math.max(layout.getHeight(), 1), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The written content as one bitmap (see saveEditText); the stand-in keeps no stroke points, so
     * pointSize does not change it.
     */
    public Bitmap getSourceRevisionResult(int pointSize) {
        return saveEditText();
    }

    private int cursor() {
        int position = getSelectionEnd();
        return position < 0 ? getText().length() : position;
    }
}
