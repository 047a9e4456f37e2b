/*
 * Produces SVG fragments as StringBuilders: an opening svg element, content elements for stroke
 * points, circles, per-pixel bitmap rects or text, and a closing kg metadata element. svgHeader
 * leaves the root open and kgDocument closes it, so callers append the header, then the content,
 * then kgDocument. Attribute text passes through escapeXml.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.almetix.kinggridsign.Point;

import java.util.List;

class SvgBuilder {

  // This is the standard header for a basic SVG file
  public StringBuilder svgHeader(RectF areaRect) {
    StringBuilder svgHeader = new StringBuilder();
    svgHeader.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
    // width and height take the rectangle's right and bottom edges (bottom plus one), not its
    // size. The viewBox repeats the same four numbers.
    svgHeader.append("<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" x=\"" + areaRect.left + "\" y=\"" + areaRect.top + "\" width=\""
        + areaRect.right + "\" height=\"" + (areaRect.bottom + 1) + "\" ");
    svgHeader.append("viewBox=\"").append(areaRect.left)
        .append(" ")
        .append(areaRect.top)
        .append(" ")
        .append(areaRect.right)
        .append(" ")
        .append(areaRect.bottom + 1)
        .append("\" ");
    svgHeader.append(">\n");

    return svgHeader;
  }

  /**
   * Writes areaRect as left,top,right,bottom+1, matching the header. A null value is escaped to
   * null, which StringBuilder appends as the text "null".
   */
  public StringBuilder kgElement(String user, RectF areaRect, String platform, String text, String textUser, String textTime, String density) {
    StringBuilder kgHeader = new StringBuilder();
    kgHeader.append("<kg").append(" ");
    kgHeader.append("user=").append("\"").append(escapeXml(user)).append("\" ");

    kgHeader.append("areaRect=").append("\"")
        .append(areaRect.left)
        .append(",")
        .append(areaRect.top)
        .append(",")
        .append(areaRect.right)
        .append(",")
        .append(areaRect.bottom + 1)
        .append("\" ");
    kgHeader.append("platform=").append("\"")
        .append(escapeXml(platform))
        .append("\" ");
    kgHeader.append("text=").append("\"")
        .append(escapeXml(text))
        .append("\" ");
    kgHeader.append("textUser=").append("\"")
        .append(escapeXml(textUser))
        .append("\" ");
    kgHeader.append("textTime=").append("\"")
        .append(escapeXml(textTime))
        .append("\" ");
    kgHeader.append("density=").append("\"")
        .append(escapeXml(density))
        .append("\" ");
    kgHeader.append("/>\n");
    return kgHeader;
  }

  public StringBuilder kgDocument(String user, RectF areaRect, String platform, String text, String textUser, String textTime, String density) {
    return kgElement(user, areaRect, platform, text, textUser, textTime, density).append("</svg>");
  }

  /**
   * Replaces the five XML special characters with entities and copies everything else. Example:
   * a<b becomes a&lt;b.
   */
  private String escapeXml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder out = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '<':
          out.append("&lt;");
          break;
        case '>':
          out.append("&gt;");
          break;
        case '&':
          out.append("&amp;");
          break;
        case '"':
          out.append("&quot;");
          break;
        case '\'':
          out.append("&apos;");
          break;
        default:
          out.append(c);
      }
    }
    return out.toString();
  }

  private String toHexColor(int color) {
    String r = Integer.toHexString(color);
    if (r.length() < 2) {
      r = '0' + r;
    }
    String g = Integer.toHexString(color);
    if (g.length() < 2) {
      g = '0' + g;
    }
    String b = Integer.toHexString(color);
    if (b.length() < 2) {
      b = '0' + b;
    }
    return '#' + r + g + b;
  }

  // Lines are converted into SVG paths
  public StringBuilder strokePaths(Point[] points) {
    StringBuilder svgPaths = new StringBuilder();

    for (int i = points.length - 1; i > 0; i--) {

      Point point = points[i];

      Point next = points[i - 1];
      int para = 1;
      float lineWidth = point.getRadius() * 2f / para;

      // Drops the first two hex digits, which are the alpha byte of an 8-digit value. Example:
      // 0xFF112233 becomes #112233.
      String strLineColor = "#" + Integer.toHexString(point.getColor())
          .substring(2);

      if (point.getState() == 0 || point.getState() == 5) {
        svgPaths.append("<path stroke=\"" + strLineColor + "\" fill=\"none\" stroke-width = \"" + lineWidth + "\"\n d=\"");

        svgPaths.append("M").append(point.getX()).append(",").append(point.getY());
      }

      svgPaths.append(" ");
      svgPaths.append("L").append(point.getX()).append(",").append(point.getY());

      if (next.getState() == -1) {
        svgPaths.append("\"/>\n");
        i--;
      }
    }
    return svgPaths;
  }

  /**
   * One filled circle per point, moved by xy minus the content origin and then scaled. Example:
   * point (50,40), xy (10,20), content origin (30,30) and scale 1 give cx 30 and cy 30.
   */
  public StringBuilder dotCircles(Point[] points, float[] xy, RectF contentRect, float scale) {
    StringBuilder svgPaths = new StringBuilder();

    for (int i = points.length - 1; i > 0; i--) {

      Point point = points[i];

      String strLineColor = "#" + Integer.toHexString(point.getColor())
          .substring(2);

      svgPaths.append(
          "<circle cx=\"" + (point.getX() + xy[0] - contentRect.left) * scale + "\" cy=\"" + (point.getY() + xy[1] - contentRect.top) *
              scale +
              "\" r=\"" + point.getRadius() * scale + "\" fill=\"" + strLineColor + "\" />\n");

    }
    return svgPaths;
  }

  /**
   * Emits one 1x1 rect per pixel in row order and skips fully transparent pixels. Offsets are
   * truncated to int before being added.
   */
  public StringBuilder bitmapPixels(Bitmap bitmap, float offsetX, float offsetY, boolean isStamp) {
    StringBuilder bitmapPixels = new StringBuilder();

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int pixel;
    int alpha;
    String rgbValue;

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        pixel = bitmap.getPixel(x, y);
        alpha = Color.alpha(pixel);
        if (alpha == 0) {
          continue;
        }
        rgbValue = formatRgb(pixel);
        bitmapPixels.append(pixelRect(x + (int) offsetX, y + (int) offsetY, rgbValue, alpha, isStamp));
      }
    }

    return bitmapPixels;
  }

  private StringBuilder pixelRect(int x, int y, String rgbValue, int alpha, boolean isStamp) {
    StringBuilder rect = new StringBuilder();

    rect.append("<rect");
    rect.append(" width=\"1\" height=\"1\"");
    rect.append(" x=\"").append(x).append("\" y=\"").append(y).append("\" ");
    rect.append("style=\"fill:#").append(rgbValue);
    if (alpha < 255) {
      // Opacity is written only when the pixel is partly transparent. Example: alpha 128 gives
      // about 0.502.
      rect.append(";fill-opacity:").append(alpha / 255D);
    }
    rect.append(";\" ");
    if (isStamp) {
      rect.append("isStamp=\"true\"");
    }

    rect.append(" />\n");

    return rect;
  }

  private String formatRgb(int rgbValue) {
    // Six lowercase hex digits for red, green and blue; alpha is dropped.
    return String.format("%02x%02x%02x", Color.red(rgbValue), Color.green(rgbValue), Color.blue(rgbValue));
  }

  /**
   * Returns null for a null list; a non-null list must be non-empty. Color, font and size come
   * from the first line only. Several lines become tspans at offsetX, each at offsetY plus its own
   * baseline, while a single line puts x and y on the text element itself.
   */
  public StringBuilder textElements(List<EditTextLineInfo> lines, float offsetX, float offsetY, float moveX, float moveY) {
    if (lines == null) {
      return null;
    }
    StringBuilder textStr = new StringBuilder();
    String elementStart = "";
    float textSize = lines.get(0)
        .getTextSize();
    int textColor = lines.get(0)
        .getTextColor();
    String textFamilyName = lines.get(0)
        .getTextFamilyName();

    String colorHex = "#" + Integer.toHexString(textColor)
        .substring(2);
    if (lines.size() > 1) {
      elementStart = "<text fill=\"" + colorHex + "\" font-family=\"" + escapeXml(textFamilyName) + "\" font-size=\"" + textSize + "\" transform=\"translate("
          + moveX + "," + moveY + ")\" xml:space=\"preserve\" >\n";

      textStr.append(elementStart);
      for (int i = 0; i < lines.size(); i++) {
        textStr.append("<tspan x=\"" + offsetX + "\" y=\"" + (offsetY + lines.get(i)
            .getBaseline()) + "\">");
        textStr.append(escapeXml(lines.get(i)
            .getText()));
        textStr.append("</tspan>\n");
      }
      textStr.append("</text>\n");
    } else if (lines.size() == 1) {
      elementStart = "<text fill=\"" + colorHex + "\" x=\"" + offsetX + "\" y=\"" + (offsetY + lines.get(0)
          .getBaseline()) + "\"" + " font-family=\"" + escapeXml(lines.get(0)
              .getTextFamilyName()) + "\" font-size=\"" + textSize + "\" transform=\"translate(" + moveX + "," + moveY + ")\" xml:space=\"preserve\" >";
      String text = lines.get(0)
          .getText();// 原始的文本内容
      textStr.append(elementStart).append(escapeXml(text)).append("\n</text>\n");
    }
    return textStr;
  }
}
