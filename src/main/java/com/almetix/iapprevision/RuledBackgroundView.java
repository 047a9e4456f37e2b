/*
 * Paints a fixed background color and draws dashed gray horizontal rules every 75dp, inset 15dp
 * from each side. Spacing and margins scale with the screen density read from the context's
 * display metrics.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

class RuledBackgroundView extends View {
  private DisplayMetrics metrics = new DisplayMetrics();

  public RuledBackgroundView(Context context) {
    super(context);
    initMetrics(context);
  }

  public RuledBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initMetrics(context);
  }

  @SuppressLint("NewApi")
  private void initMetrics(Context context) {
    metrics = context.getResources()
        .getDisplayMetrics();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawGuideLines(canvas);
  }

  @SuppressLint("NewApi")
  private void drawGuideLines(Canvas canvas) {
    canvas.drawColor(Color.parseColor("#FFEFD5"));

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.GRAY);
    paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
    int margin = (int) (15 * metrics.density);
    int lineheight = (int) (75 * metrics.density);// 行间距的高度
    // Rules start one line height from the top. The loop stops when less than a full line height
    // would remain below a rule. Example: density 2 and height 500 give rules at 150 and 300 only,
    // because 450 leaves just 50.
    for (int i = lineheight; i <= getHeight(); i += lineheight) {
      if (getHeight() - i < lineheight) {// 最后一根留出空隙
        break;
      }
      Path linepath = new Path();
      linepath.moveTo(margin, i);
      linepath.lineTo(getWidth() - margin, i);
      canvas.drawPath(linepath, paint);
    }
  }
}
