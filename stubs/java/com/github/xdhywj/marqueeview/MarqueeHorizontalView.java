// Stand-in for com.github.xdhywj.marqueeview.MarqueeHorizontalView (a horizontal marquee text view; not served by
// Maven Central). Only what the app calls: setText(String), setTextColor(int) (both from TextView) and
// startScroll(), which scrolls the text right-to-left without end using the platform marquee.
package com.github.xdhywj.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeHorizontalView extends TextView {

    public MarqueeHorizontalView(Context context) {
        this(context, null);
    }

    public MarqueeHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setHorizontallyScrolling(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Starts scrolling the current text (again from the start). */
    public void startScroll() {
        setSelected(false);
        setSelected(true);
    }
}
