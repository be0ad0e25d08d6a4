/*
 * A TextView whose touch handling also passes each event to GestureDelegate. The constructors only
 * forward to the matching TextView constructors.
 */
package com.huawei.quickcard.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.quickcard.views.GestureDelegate;

/**
 * the view of text
 *
 */
public class QTextView extends TextView {
    public QTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QTextView(Context context) {
        super(context);
    }

    public QTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TextView handling runs first. The non-short-circuit | makes sure GestureDelegate still
        // receives every event even when the TextView has already consumed it, and the event
        // counts as consumed if either side consumed it.
        boolean consume = super.onTouchEvent(event);
        return GestureDelegate.onTouchEvent(this, event) | consume;
    }
}
