/*
 * Builds an SVG for one revision item (signature points, lines of text, or a bitmap) on a
 * background thread, writes it to a file, then zips and Base64-encodes that file on the UI thread
 * for the listener. Each of the three constructors fixes the type and payload, then calls init.
 * init binds the task to a per-key FieldSVGEntity kept by SVGController. generateSvgFile picks the
 * canvas origin and then, through SvgBuilder, builds the header, the item content, an optional
 * guide line with bitmap, and the closing kg element, in that order. zipAndNotify reports the
 * encoded zip together with the insert rectangle.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.almetix.iapprevision_iwebrevision.FieldSVGEntity;
import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.iapprevision_iwebrevision.SVGUtil;
import com.almetix.kinggridsign.Point;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask whose doInBackground file is handed to onPostExecute. The Type set by the constructor
 * decides which payload field (imageBitmap, textLines or signPoints) is read; the other two stay
 * null.
 */
class CreateSVGTask extends AsyncTask<Void, Void, File> {
  private String TAG = CreateSVGTask.class.getSimpleName();
  private RectF contentRect;
  private RectF guideRect;
  private RectF insertRect;
  private String outputPath;
  private boolean hasLineInfo;
  private Context context;
  private EditTextLineInfo lineInfo;
  private List<EditTextLineInfo> textLines;
  private FieldSVGEntity fieldEntity;
  private Bitmap imageBitmap;
  private Bitmap bitmap;
  private boolean withBitmap;
  /**
   * When true, the canvas origin comes from the field's insert rectangle. When false, the SVG
   * starts at (0,0) and insertRect stays null, so onZipEncoded receives null for it.
   */
  private boolean autoInsert = true;
  /**
   * No member of this class changes scale from 1, so sign circles keep their recorded position and
   * radius.
   */
  private float scale = 1;
  private Point[] signPoints;
  private SvgResultListener listener;

  private Type type;
  private StampInfo styleInfo;

  public enum Type {
    SIGN, TEXT, IMAGE
  }

  @Override
  protected File doInBackground(Void... params) {
    return generateSvgFile(params);
  }

  @Override
  protected void onPostExecute(File file) {
    zipAndNotify(file);
  }

  public CreateSVGTask(Bitmap bitmap, Context context, String key, String path, RectF contentRect, boolean hasLine, RectF guideRect,
      EditTextLineInfo info, boolean hasBitmap, Bitmap bitmap2, boolean autoInsert, StampInfo styleInfo) {
    type = Type.IMAGE;
    this.imageBitmap = bitmap;
    init(context, key, path, contentRect, hasLine, guideRect, info, hasBitmap, bitmap2, autoInsert, styleInfo);
  }

  public CreateSVGTask(List<EditTextLineInfo> lineInfos, Context context, String key, String path, RectF contentRect, boolean hasLine,
      RectF guideRect, EditTextLineInfo info, boolean hasBitmap, Bitmap bitmap2, boolean autoInsert, StampInfo styleInfo) {
    type = Type.TEXT;
    this.textLines = lineInfos;
    init(context, key, path, contentRect, hasLine, guideRect, info, hasBitmap, bitmap2, autoInsert, styleInfo);
  }

  public CreateSVGTask(Point[] signPoints, Context context, String key, String path, RectF contentRect, boolean hasLine, RectF guideRect,
      EditTextLineInfo info, boolean hasBitmap, Bitmap bitmap2, boolean autoInsert, StampInfo styleInfo) {
    type = Type.SIGN;
    this.signPoints = signPoints;
    init(context, key, path, contentRect, hasLine, guideRect, info, hasBitmap, bitmap2, autoInsert, styleInfo);
  }

  /**
   * Stores the shared settings and binds the task to the FieldSVGEntity for key. When
   * SVGController has none, one is created and registered, so later tasks with the same key reuse
   * it and see the rectangle recorded by setCurrent_rectF.
   */
  private void init(Context context, String key, String path, RectF contentRect, boolean hasLine, RectF guideRect, EditTextLineInfo info,
      boolean hasBitmap, Bitmap bitmap2, boolean autoInsert, StampInfo styleInfo) {
    this.context = context;
    this.contentRect = contentRect;
    this.outputPath = path;
    this.hasLineInfo = hasLine;
    this.lineInfo = info;
    this.guideRect = guideRect;
    this.withBitmap = hasBitmap;
    this.bitmap = bitmap2;
    this.autoInsert = autoInsert;
    this.styleInfo = styleInfo;

    this.fieldEntity = SVGController.getInstance()
        .getFieldSVGEntity(key);
    if (fieldEntity == null) {
      fieldEntity = new FieldSVGEntity(key);
      SVGController.getInstance()
          .setFieldSVGEntity_map(key, fieldEntity);
    }
  }

  /**
   * Runs on the background thread. It needs styleInfo non-null; with hasLineInfo it also needs
   * guideRect and lineInfo, and with withBitmap it needs bitmap.
   */
  protected File generateSvgFile(Void... params) {
    float[] resultXY = { 0, 0 };
    if (autoInsert) {
      insertRect = SVGUtil.getInstance()
          .getInsertRectF(fieldEntity);
      resultXY = SVGUtil.getInstance()
          .getInsertXY(insertRect);
    }

    // The suffix is enforced so that zipAndNotify can cut the zip name at ".svg".
    if (!outputPath.endsWith(".svg")) {
      outputPath = outputPath + ".svg";
    }
    SvgBuilder svgBuilder = new SvgBuilder();

    // 画布大小
    RectF rectF = null;
    // With a guide line, the width is the wider of content and guide, and the height reaches
    // guideRect.bottom. Example: origin (10,20), content width 300, guide width 400 and bottom 150
    // give (10,20,410,170).
    if (hasLineInfo) {
      if (contentRect.width() > guideRect.width()) {
        rectF = new RectF(resultXY[0], resultXY[1], resultXY[0] + contentRect.width(), resultXY[1] + guideRect.bottom);
      } else {
        rectF = new RectF(resultXY[0], resultXY[1], resultXY[0] + guideRect.width(), resultXY[1] + guideRect.bottom);
      }
    } else {
      rectF = new RectF(resultXY[0], resultXY[1], resultXY[0] + contentRect.width(), resultXY[1] + contentRect.height());
    }

    StringBuilder header = svgBuilder.svgHeader(rectF);

    // 笔迹
    StringBuilder strokePaths = null;
    if (type == Type.TEXT) {
      // contentRect.left is subtracted so that text starting at the content's left edge lands on
      // the canvas origin.
      strokePaths = svgBuilder.textElements(textLines, resultXY[0] - contentRect.left, resultXY[1], 0, 0);
    } else if (type == Type.IMAGE) {
      strokePaths = svgBuilder.bitmapPixels(imageBitmap, resultXY[0], resultXY[1], false);
    } else if (type == Type.SIGN) {
      strokePaths = svgBuilder.dotCircles(signPoints, resultXY, contentRect, scale);
    }

    // 结构
    StringBuilder kg = null;
    // kg ends with the closing svg tag, so every branch below appends it last. For TEXT, textLines
    // must be non-empty because its first entry supplies the total text.
    if (type == Type.TEXT) {
      kg = svgBuilder.kgDocument(styleInfo.getUser(), rectF, styleInfo.getPlatform(),
          textLines.get(0)
              .getTotal_text(),
          styleInfo.getTextUser(), styleInfo.getTextTime(), String.valueOf(styleInfo.getDensity()));
    } else if (type == Type.IMAGE) {
      kg = svgBuilder.kgDocument(styleInfo.getUser(), rectF, styleInfo.getPlatform(), "", styleInfo.getTextUser(), styleInfo.getTextTime(),
          String.valueOf(styleInfo.getDensity()));
    } else if (type == Type.SIGN) {
      kg = svgBuilder.kgDocument(styleInfo.getUser(), rectF, styleInfo.getPlatform(), "", styleInfo.getTextUser(), styleInfo.getTextTime(),
          String.valueOf(styleInfo.getDensity()));
    }

    String svgString = null;
    if (hasLineInfo) {
      List<EditTextLineInfo> items = new ArrayList<EditTextLineInfo>();
      items.add(lineInfo);
      if (withBitmap) {
        float max = bitmap.getHeight() > lineInfo.getHeight() ? bitmap.getHeight() : lineInfo.getHeight();
        float bX = resultXY[0];
        float bY = resultXY[1] + guideRect.top + max - bitmap.getHeight();
        StringBuilder buildBitmap = svgBuilder.bitmapPixels(bitmap, bX, bY, true);

        // The text starts to the right of the bitmap, after the processor's spacing.
        float lX = resultXY[0] + bitmap.getWidth() + BitmapProcessor.getInstance().getSpacing();
        float lY = resultXY[1] + guideRect.top + max - lineInfo.getHeight();

        // textElements later adds the baseline back, so the text's y becomes the band bottom minus
        // 5. Example: max 100 gives y = origin + top + 95.
        if (lineInfo.getHeight() > bitmap.getHeight()) {
          lY = resultXY[1] + guideRect.top + max - lineInfo.getBaseline() - 5;
        }

        StringBuilder textLine = svgBuilder.textElements(items, lX, lY, 0, 0);
        svgString = header.append(strokePaths)
            .append(buildBitmap)
            .append(textLine)
            .append(kg)
            .toString();
      } else {
        // Without a bitmap, the guide text starts at the canvas left edge at the guide's top.
        StringBuilder textLine = svgBuilder.textElements(items, rectF.left, resultXY[1] + guideRect.top, 0, 0);
        svgString = header.append(strokePaths)
            .append(textLine)
            .append(kg)
            .toString();
      }
    } else {
      svgString = header.append(strokePaths)
          .append(kg)
          .toString();
    }

    if (svgString == null)
      return null;
    // Records the canvas rectangle on the shared field entity, keyed like the task.
    fieldEntity.setCurrent_rectF(rectF);

    // Both listener callbacks run on the background thread. onSvgCreated fires before the file is
    // written, and onSvgSaved once the whole SVG is flushed to it, before the writer is closed.
    if (listener != null)
      listener.onSvgCreated(svgString);

    BufferedWriter bw = null;
    try {
      File file = new File(outputPath);
      bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      bw.write(svgString);
      bw.flush();
      if (listener != null)
        listener.onSvgSaved(file);
      // The file is returned only after a successful write. An IOException is logged and falls
      // through to return null, which zipAndNotify reports as an empty string.
      return file;
    } catch (IOException ioe) {
      Log.e(TAG, "Error saving SVG to disk", ioe);
    } finally {
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          Log.e(TAG, "Error closing output stream");
        }
      }
    }
    return null;
  }

  /**
   * Runs on the UI thread with the result of generateSvgFile.
   */
  protected void zipAndNotify(File file) {
    // Like a failed zip, a file that was not saved gives the listener an empty string.
    if (file == null || !file.exists()) {
      if (listener != null)
        listener.onZipEncoded("", insertRect);
      return;
    }
    // 压缩的zip包文件相关信息
    String zipPath = context.getFilesDir() + File.separator + file.getName()
        .substring(0, file.getName()
            .indexOf(".svg"))
        + ".zip";
    boolean zipped = SVGController.getInstance()
        .zipFiles(zipPath, new ArrayList<File>() {
          {
            add(file);
          }
        });

    // A failed zip leaves the empty string. NO_WRAP yields a single Base64 line without newlines.
    String byteString = "";
    if (zipped) {
      byte[] bytes = SVGController.getInstance()
          .zip2ByteArray(zipPath);
      byteString = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    if (listener != null)
      listener.onZipEncoded(byteString, insertRect);
  }

  /**
   * Returns this for chaining. generateSvgFile reads listener on the background thread, so a
   * listener set after execute may miss onSvgCreated and onSvgSaved.
   */
  public CreateSVGTask setListener(SvgResultListener listener) {
    this.listener = listener;
    return this;
  }
}
