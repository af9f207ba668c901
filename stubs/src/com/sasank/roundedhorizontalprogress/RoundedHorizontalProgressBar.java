/* Stand-in for the rounded progress bar library (not served here): a plain horizontal progress bar. */
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Shows the new value at once; the duration and the starting value only shaped the animation. */
    public void animateProgress(int duration, int from, int to) {
        setProgress(to);
    }
}
