package com.galvitro.shojotonics.DeliveryStatusView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galvitro.shojotonics.R;

/**
 * One step of a vertical timeline: a marker in the middle with the line coming from the step before
 * it and going on to the step after it. The first step has no line before, the last none after.
 */
public class TimelineView extends View {
    private static final int NORMAL = 0, START = 1, END = 2, ONLY_ONE = 3;

    private final Paint linePaint = new Paint();
    private Drawable marker;
    private int viewType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(context.getColor(R.color.colorGray));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The kind of step at position in a list of totalSize steps: which of its lines it draws. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return ONLY_ONE;
        } else if (position == 0) {
            return START;
        } else if (position == totalSize - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        this.viewType = viewType;
        invalidate();
    }

    /** Draws marker, tinted with color. */
    public void setMarker(Drawable marker, int color) {
        this.marker = marker.mutate();
        this.marker.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2, cy = getHeight() / 2;
        int r = Math.min(getWidth(), getHeight()) / 4;
        if (viewType == NORMAL || viewType == END) {
            canvas.drawLine(cx, 0, cx, cy - r, linePaint);
        }
        if (viewType == NORMAL || viewType == START) {
            canvas.drawLine(cx, cy + r, cx, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(cx - r, cy - r, cx + r, cy + r);
            marker.draw(canvas);
        }
    }
}
