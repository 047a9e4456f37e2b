/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision;

/**
 * Measures of one line of text.
 */
public class EditTextLineInfo {
    private String text;
    private String total_text;
    private String textFamilyName;
    private float width;
    private float height;
    private float textSize;
    private float baseline;
    private int textColor;

    public EditTextLineInfo(String text, String total_text, String textFamilyName, float width,
            float height, float textSize, float baseline, int textColor) {
        this.text = text;
        this.total_text = total_text;
        this.textFamilyName = textFamilyName;
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.baseline = baseline;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public String getTotal_text() {
        return total_text;
    }

    public String getTextFamilyName() {
        return textFamilyName;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getBaseline() {
        return baseline;
    }

    public int getTextColor() {
        return textColor;
    }
}
