/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Pen settings: colour and size, kept under the key names given and handed to the listener on OK.
 */
public class RevisionSettingDialog {

    public interface OnSignChangedListener {
        void changed(int color, int size, int type);
    }

    private static final String PREFS = "revision_setting";
    private static final String[] COLOR_NAMES = { "黑色", "红色", "蓝色" };
    private static final int[] COLORS = { Color.BLACK, Color.RED, Color.BLUE };

    private Activity activity;
    private OnSignChangedListener listener;
    private int progress = 30;
    private String colorKey = "sign_color";
    private String typeKey = "sign_type";
    private String sizeKey = "sign_size";

    public RevisionSettingDialog(Activity activity, OnSignChangedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Pen size shown when none is kept yet. */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setKeyName(String colorKey, String typeKey, String sizeKey) {
        this.colorKey = colorKey;
        this.typeKey = typeKey;
        this.sizeKey = sizeKey;
    }

    public void show() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int color = prefs.getInt(colorKey, Color.BLACK);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        final TextView sizeText = new TextView(activity);
        layout.addView(sizeText);
        final SeekBar sizeBar = new SeekBar(activity);
        sizeBar.setMax(60);
        sizeBar.setProgress(prefs.getInt(sizeKey, progress));
        sizeText.setText("笔迹粗细：" + sizeBar.getProgress());
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                sizeText.setText("笔迹粗细：" + value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(sizeBar);

        final RadioGroup colorGroup = new RadioGroup(activity);
        colorGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < COLORS.length; i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(i + 1);
            button.setText(COLOR_NAMES[i]);
            button.setTextColor(COLORS[i]);
            colorGroup.addView(button);
            if (COLORS[i] == color) {
                colorGroup.check(i + 1);
            }
        }
        layout.addView(colorGroup);

        new AlertDialog.Builder(activity)
                .setTitle("签批设置")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int checked = colorGroup.getCheckedRadioButtonId();
                        int newColor = checked > 0 ? COLORS[checked - 1] : Color.BLACK;
                        int newSize = Math.max(1, sizeBar.getProgress());
                        int type = prefs.getInt(typeKey, 0);
                        prefs.edit().putInt(colorKey, newColor).putInt(sizeKey, newSize).apply();
                        listener.changed(newColor, newSize, type);
                    }
                })
                .show();
    }
}
