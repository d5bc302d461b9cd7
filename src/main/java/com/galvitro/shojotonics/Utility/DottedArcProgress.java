package com.galvitro.shojotonics.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The small loading indicator shown over a picture until it has loaded.
 */
public class DottedArcProgress extends ProgressBar {

    public DottedArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
