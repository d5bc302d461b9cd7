/*
 * An image view that draws its picture through a matrix built from two parts: a fit that centres
 * the whole picture in the view, and a zoom applied on top in view coordinates. Pinch and double
 * tap both go through zoomBy, which clamps the running zoom level between 1 and maxZoom. Drags pan
 * only while zoomed. A new drawable or a new view size rebuilds the fit and drops any zoom.
 */
package com.galvitro.shojotonics.Utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that zooms by pinch and by double tap, up to the factor given by setMaxZoom, and pans
 * while zoomed.
 */
public class ZoomableImageView extends AppCompatImageView {
    /**
     * Maps picture pixels into the view, centred, at zoom level 1; rebuilt only by fitPicture.
     */
    private final Matrix fit = new Matrix();
    /**
     * Applied after fit, so its scale centres and translations are in view pixels and can use
     * touch coordinates directly.
     */
    private final Matrix zoom = new Matrix();
    /**
     * Product of every clamped factor applied so far; 1 means unzoomed.
     */
    private float zoomLevel = 1f;
    /**
     * At its default of 1 the clamp in zoomBy allows only a factor of 1, so the picture cannot
     * zoom until setMaxZoom is given something larger.
     */
    private float maxZoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms all the way in, or back out
                zoomBy((zoomLevel > 1f ? 1f : maxZoom) / zoomLevel, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false while unzoomed leaves the drag unconsumed.
                if (zoomLevel <= 1f) {
                    return false;
                }
                // The scroll distance is how far the finger moved back from the last event, so it
                // is negated to move the picture with the finger.
                zoom.postTranslate(-distanceX, -distanceY);
                showZoom();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any zoom from the previous picture is dropped along with its fit.
        fitPicture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag pans the picture instead of turning the page
        getParent().requestDisallowInterceptTouchEvent(zoomLevel > 1f);
        return true;
    }

    /** Shows the whole picture centred, unzoomed. */
    private void fitPicture() {
        Drawable drawable = getDrawable();
        // Before the first layout the width is 0 and no target rectangle exists; onSizeChanged
        // calls this again once the view has a size.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom.reset();
        zoomLevel = 1f;
        showZoom();
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: at level 2 with maxZoom 3, a pinch factor of 2 becomes min(2, 1.5) = 1.5, and
        // max(0.5, 1.5) keeps 1.5, so the level lands at 3 and no higher.
        factor = Math.max(1f / zoomLevel, Math.min(factor, maxZoom / zoomLevel));
        zoomLevel *= factor;
        zoom.postScale(factor, factor, x, y);
        // At level 1 the zoom matrix is cleared, so panning done while zoomed does not leave the
        // picture shifted.
        if (zoomLevel <= 1f) {
            zoom.reset();
        }
        showZoom();
    }

    private void showZoom() {
        // Copies fit so that the stored fit is never changed by the zoom.
        Matrix matrix = new Matrix(fit);
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }
}
