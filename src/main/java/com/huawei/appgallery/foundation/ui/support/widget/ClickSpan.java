/*
 * Provides a ClickableSpan whose colours follow a pressed flag, and a LinkMovementMethod that sets
 * that flag from touches. On ACTION_DOWN the movement method finds the ClickSpan under the finger,
 * marks it pressed and selects its text. Moving off the span cancels the press. Lifting or any
 * other action clears the selection, and if a span is still pressed, lets LinkMovementMethod
 * deliver the click, which reaches ClickSpanListener through onClick. A TextView must use
 * ClickSpanMovementMethod for the pressed background to appear.
 */
package com.huawei.appgallery.foundation.ui.support.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.appmarket.hiappbase.BaseColors;

/**
 * 文字点击
 *
 */
public class ClickSpan extends ClickableSpan {
    private Context context;
    /**
     * Read by updateDrawState to choose between the pressed and normal backgrounds; normally
     * changed by ClickSpanMovementMethod.
     */
    private boolean pressed;
    private ClickSpanListener listener;

    public ClickSpan(Context ctx) {
        this.context = ctx;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setListener(ClickSpanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds == null) {
            return;
        }
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(BaseColors.clickSpanText));
        if (pressed) {
            ds.bgColor = context.getResources().getColor(BaseColors.clickSpanPressedBackground);
        } else {
            ds.bgColor = context.getResources().getColor(BaseColors.clickSpanNormalBackground);
        }
        ds.setUnderlineText(false);
    }

    public interface ClickSpanListener {
        void onClick();
    }

    public static class ClickSpanMovementMethod extends LinkMovementMethod {
        /**
         * The span touched at ACTION_DOWN; null when no span was hit or a move cancelled the
         * press.
         */
        private ClickSpan pressedSpan;

        /**
         * Maps the touch to a character offset by subtracting the total top and left padding,
         * adding the scroll offsets, and then asking the layout for the line and the offset within
         * it. For example, a touch at y=120 with 20 px top padding and 30 px scrolled lands on
         * layout y=130. Returns the first ClickSpan covering that offset, or null.
         */
        private ClickSpan findSpanAt(TextView textView, Spannable span, MotionEvent event) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            y -= textView.getTotalPaddingTop();
            x -= textView.getTotalPaddingLeft();

            y += textView.getScrollY();
            x += textView.getScrollX();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickSpan[] spans = span.getSpans(off, off, ClickSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpanAt(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // Slide to a place other than the selection area, cancel the selected state
                ClickSpan movedSpan = findSpanAt(widget, buffer, event);
                // Moving within the same span keeps it pressed. Once the finger leaves, the press
                // is dropped for good, so a later lift delivers no click.
                if (pressedSpan != null && movedSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Covers ACTION_UP, ACTION_CANCEL and every other action. When nothing is pressed,
                // returning true without calling super consumes the event, so no click fires.
                Selection.removeSelection(buffer);
                if (pressedSpan == null) {
                    return true;
                }
                // The span is unpressed before super, which on ACTION_UP calls onClick of the span
                // at the touch point.
                pressedSpan.setPressed(false);
                pressedSpan = null;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
