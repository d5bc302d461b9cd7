// Stand-in for com.github.demono.AutoScrollViewPager (demoNo's AutoScrollViewPager library, not served):
// a ViewPager that slides to the next page by itself, with the setters the app calls.
package com.github.demono;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private int direction = DIRECTION_RIGHT;
    private int slideInterval = 5000;
    private int slideDuration = 0;
    private boolean cycle;
    private boolean autoSliding;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = getCurrentItem() + (direction == DIRECTION_RIGHT ? 1 : -1);
                if (cycle) {
                    next = (next + count) % count;
                }
                autoSliding = true;
                setCurrentItem(next, true);
                autoSliding = false;
            }
            postDelayed(this, slideInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewPager gives no way to set how long a slide takes but its scroller
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, autoSliding && slideDuration > 0 ? slideDuration : duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** DIRECTION_RIGHT slides to the next page, DIRECTION_LEFT to the previous one. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** How long one slide takes, in milliseconds. */
    public void setSlideDuration(int slideDuration) {
        this.slideDuration = slideDuration;
    }

    /** Time between two slides, in milliseconds. */
    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    /** Whether the last page is followed by the first (and the first by the last). */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        if (getAdapter() == null) {
            throw new IllegalStateException("AutoScrollViewPager needs an adapter before it can scroll");
        }
        removeCallbacks(slide);
        postDelayed(slide, slideInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
