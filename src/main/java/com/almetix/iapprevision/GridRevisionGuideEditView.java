/*
 * Stacks a ruled RevisionGuideView under an AlmeTixEditText inside a RelativeLayout and forwards
 * editing commands (clear, undo, space, enter, bitmap insert) to the edit text. The static
 * line_height is copied into the guide view and the edit text when each instance is built. The
 * static isShowCursor flag, read at construction, switches the view into a mode where the edit
 * text holds focus but no soft keyboard appears. The save methods render the edit text to a bitmap
 * and can stamp it with a user and date line through BitmapProcessor.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ruled guide view with a AlmeTixEditText layered on top; editing and bitmap export are delegated
 * to the edit text.
 */
public class GridRevisionGuideEditView extends RelativeLayout {
  private static final String TAG = GridRevisionGuideEditView.class.getSimpleName();
  private RevisionGuideView guideView;
  private AlmeTixEditText editText;
  private DisplayMetrics metrics = new DisplayMetrics();
  private Context context;
  private BitmapProcessor processor;
  /* 条线之间的间距 */
  public static int line_height = 150;

  /**
   * Read only in init, so it must be set before the view is constructed to take effect.
   */
  public static boolean isShowCursor = false;

  public GridRevisionGuideEditView(Context context) {
    this(context, null);
  }

  public GridRevisionGuideEditView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GridRevisionGuideEditView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    processor = BitmapProcessor.getInstance();

    metrics = context.getResources()
        .getDisplayMetrics();

    /* 使用Relativelayout的setPadding来设定上下内边距为guideview预留空间 */
    this.setPadding(0, (int) (2 * metrics.density), 0, (int) (2 * metrics.density));

    // The guide view is added first, so the edit text is drawn above it.
    initGuideView(context);
    initEditText(context);
    if (isShowCursor) {

      // Disables the container and guide view but keeps the edit text focusable, so the cursor
      // shows while input comes from the other methods of this view.
      setEnabled(false);
      guideView.setEnabled(false);
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
      disableShowSoftInput(context, editText);
    }
  }

  /**
   * 获得焦点时不弹出软键盘
   */
  public void disableShowSoftInput(final Context context, EditText editText) {
    // On SDK 10 and below, TYPE_NULL suppresses the keyboard. Later versions try two method names
    // by reflection, and any lookup that fails is ignored. The focus listener also hides any
    // keyboard each time focus arrives.
    if (android.os.Build.VERSION.SDK_INT <= 10) {
      editText.setInputType(InputType.TYPE_NULL);
    } else {
      try {
        Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        method.setAccessible(true);
        method.invoke(editText, false);
      } catch (Exception e) {
      }

      try {
        Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
        method.setAccessible(true);
        method.invoke(editText, false);
      } catch (Exception e) {
      }
    }
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
      }
    });
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  private void initGuideView(Context context) {
    // The static is set before construction so the new guide view uses the shared spacing.
    RevisionGuideView.lineHeight = line_height;
    guideView = new RevisionGuideView(context);
    // Starts at the screen height in pixels; update() later resizes it to this layout's height.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, metrics.heightPixels);
    addView(guideView, layoutParams);// 初始化背景
  }

  /**
   * 初始化编辑框
   */
  private void initEditText(Context context) {
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    editText = new AlmeTixEditText(context);
    /* 使用KingGridEditText的setPadding来设定左右内边距，不使用Relativelayout的setPadding */
    editText.setPadding((int) (8 * metrics.density), 0, (int) (8 * metrics.density), 0);
    editText.setLine_height(line_height);

    addView(editText, layoutParams);// 初始化输入框
    // Focus stays off until isShowCursor mode turns it on in init.
    editText.setFocusable(false);
  }

  /**
   * Diagonal in inches from pixels and dpi, with a threshold of 7. Example: 1200x1920 at 320 dpi
   * gives 3.75 and 6 inches, a diagonal of about 7.07, so true.
   */
  private boolean isTablet() {
    int heightPixels = metrics.heightPixels;
    int widthPixels = metrics.widthPixels;
    float widthDpi = metrics.xdpi;
    float heightDpi = metrics.ydpi;
    float widthInches = widthPixels / widthDpi;
    float heightInches = heightPixels / heightDpi;
    double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    return (diagonalInches >= 7.0);
  }

  /**
   * 清空editText 编辑框
   */
  public void clearEditText() {
    editText.clearEditText();
  }

  /**
   * 撤销 editText 编辑框
   */
  public void undoEditText() {
    editText.undoEditText();
  }

  /**
   * Same as saveRevisionImage, except the rendered bitmap first goes through getValidBitmap. It
   * returns null when the edit text renders nothing or that step yields null. An empty stampText
   * defaults to the user, a carriage return, and today's date as yyyy-MM-dd.
   */
  public Bitmap saveRevisionValidImage(String user, String stampText, boolean showStamp) {
    Bitmap rb = editText.saveEditText();
    if (rb != null)
      rb = processor.getValidBitmap(rb, false);
    if (rb != null) {
      Bitmap result = null;
      if (showStamp) {
        if (TextUtils.isEmpty(stampText)) {
          SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
          stampText = user + "\r" + day.format(new Date());
        }
        result = processor.addStampText(rb, stampText, true);
      } else {
        result = Bitmap.createBitmap(rb);
      }
      return result;
    }
    return null;
  }

  /**
   * 插入空格 editText 编辑框
   */
  public void spaceEditText() {
    editText.spaceEditText();
  }

  /**
   * 插入回车 editText 编辑框
   */
  public void enterEditText() {
    editText.enterEditText();
  }

  /**
   * 更新高度
   */
  public void update() {
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getHeight());
    guideView.setLayoutParams(layoutParams);
  }

  /**
   * 设置条线之间的高度
   */
  public void setLineHeight(int lheight) {
    // Changes only the edit text; the guide view and the static line_height are left as they are.
    editText.setLine_height(lheight);
  }

  public int getLineCount() {
    return editText.getLineCount();
  }

  public int getCurrentCursorLine() {
    editText.getCurrentCursorLine();
    return editText.getCurrentCursorLine();
  }

  public int getLineHeight() {
    return editText.getLine_height();
  }

  public int getGuideHeight() {
    return guideView.getHeight();
  }

  /**
   * Renders the edit text and stamps it when showStamp is set, using the same default text as
   * saveRevisionValidImage. It returns null when nothing was rendered.
   */
  public Bitmap saveRevisionImage(String user, String stampText, boolean showStamp) {
    Bitmap rb = editText.saveEditText();
    if (rb != null) {
      Bitmap result = null;
      if (showStamp) {
        if (TextUtils.isEmpty(stampText)) {
          SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
          stampText = user + "\r" + day.format(new Date());
        }
        result = processor.addStampText(rb, stampText, true);
      } else {
        result = Bitmap.createBitmap(rb);
      }
      return result;
    }
    return null;
  }

  public boolean isEmpty() {
    return editText.isEmpty();
  }

  public Bitmap getSourceRevisionBitmap(int pointSize) {
    return editText.getSourceRevisionResult(pointSize);
  }

  /**
   * Character count of the edit text's content.
   */
  public int getTotalCount() {
    return editText.getText()
        .length();
  }

  private float scaleToFit(Bitmap bitmap, float lineHeight, float imageViewWidth) {
    float scale = 1.0f;

    if (bitmap.getHeight() > lineHeight) {
      scale = lineHeight / bitmap.getHeight();
    }

    float bitmapWidth = bitmap.getWidth() * scale;
    if (bitmapWidth > imageViewWidth) {
      float width_scale = imageViewWidth / bitmapWidth;
      scale = scale * width_scale;
    }
    return scale;
  }

  public void insertScaleBitmap(Bitmap bitmap) {

    editText.insertScaleBitmap(bitmap);

  }
}
