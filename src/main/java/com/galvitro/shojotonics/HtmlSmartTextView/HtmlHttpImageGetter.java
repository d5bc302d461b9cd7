/*
 * Implements Html's image getter by returning an empty placeholder drawable at once and
 * downloading the picture on a new thread. When the bitmap decodes, the placeholder is filled and
 * resized on the UI thread. The text view then re-sets its own text, so the layout picks up the
 * new size.
 */
package com.galvitro.shojotonics.HtmlSmartTextView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the pictures of an HTML text over HTTP. Each picture first takes no room; once loaded it is
 * scaled to the text view's width and the text is laid out again.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        PictureDrawable picture = new PictureDrawable();
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // post moves the update onto the view's UI thread, because the view must not
                    // be touched from the download thread. A stream that decodes to no bitmap is
                    // dropped silently.
                    container.post(() -> picture.show(new BitmapDrawable(container.getResources(), bitmap)));
                }
            } catch (IOException e) {
                Log.e("HtmlImage", source + ": " + e);
            }
        }).start();
        return picture;
    }

    /** Stands in the text for a picture until it has loaded. */
    private class PictureDrawable extends LayerDrawable {
        private Drawable picture;

        PictureDrawable() {
            // An empty layer list with zero bounds, so the picture takes no room in the text until
            // show gives it a size.
            super(new Drawable[0]);
            setBounds(0, 0, 0, 0);
        }

        void show(Drawable loaded) {
            picture = loaded;
            int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            // Pictures are only ever shrunk. A picture narrower than the available width keeps its
            // own width, and so does any picture while the view has no width yet.
            if (width <= 0 || loaded.getIntrinsicWidth() <= width) {
                width = loaded.getIntrinsicWidth();
            }
            // The height keeps the aspect ratio: a 1200x800 picture in a 600-pixel-wide view
            // becomes 600x400. The max(1, …) guards against dividing by zero.
            int height = width * loaded.getIntrinsicHeight() / Math.max(1, loaded.getIntrinsicWidth());
            picture.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // Setting the same text again forces a new layout, so the line holding this picture
            // grows to its new bounds.
            container.setText(container.getText());
        }

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
