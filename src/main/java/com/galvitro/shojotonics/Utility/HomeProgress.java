package com.galvitro.shojotonics.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator of a screen, shown until its data arrives.
 */
public class HomeProgress extends ProgressBar {

    public HomeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
