package com.galvitro.shojotonics.HtmlSmartTextView;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows HTML: its pictures come from the given image getter, and list items are
 * indented by the list indent.
 */
public class HtmlTextView extends AppCompatTextView {
    private float listIndentPx;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListIndentPx(float listIndentPx) {
        this.listIndentPx = listIndentPx;
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        for (BulletSpan item : text.getSpans(0, text.length(), BulletSpan.class)) {
            text.setSpan(new LeadingMarginSpan.Standard((int) listIndentPx), text.getSpanStart(item), text.getSpanEnd(item), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
