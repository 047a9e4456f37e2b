/*
 * Stand-in for the NumberProgressBar library (not served by a registry): a horizontal
 * progress bar with the members the app calls.
 */
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
