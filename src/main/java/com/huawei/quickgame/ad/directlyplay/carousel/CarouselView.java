package com.huawei.quickgame.ad.directlyplay.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Shows its child views one at a time and, while auto scroll runs, moves on to the next child at
 * the flipper's interval.
 */
public class CarouselView extends ViewFlipper {
    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts cycling through the children; with fewer than two children nothing visibly changes.
     */
    public void startAutoScroll() {
        startFlipping();
    }

    public void stopAutoScroll() {
        stopFlipping();
    }

    /**
     * Replaces the children with one single-line text per non-empty content, in the given order.
     */
    public void setContents(String... contents) {
        removeAllViews();
        if (contents == null) {
            return;
        }
        for (String content : contents) {
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setText(content);
            addView(textView);
        }
    }
}
