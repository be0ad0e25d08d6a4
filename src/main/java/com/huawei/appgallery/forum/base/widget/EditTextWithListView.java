/*
 * Keeps an edit box whose text can scroll from fighting a surrounding list over vertical drags.
 * Each measure decides whether the text is taller than its box. onTouchEvent then either blocks
 * the parent from intercepting, so the text scrolls, or lets the parent take the drag when the
 * text is already at the edge it is being dragged toward. Reaching an edge while scrolling makes
 * the rest of that gesture arrive as cancel events.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.ViewPositionCallback;
import com.huawei.uikit.hwedittext.widget.HwEditText;

/**
 * 在ListView中使用的EditText，在和listview的上下滑动时发生冲突解决。
 *
 */
public class EditTextWithListView extends HwEditText {

    /**
     * Largest vertical scroll offset, set by isScrollable on each measure and compared with the
     * current offset in onScrollChanged and onTouchEvent.
     */
    private int maxScrollY;

    /**
     * Set when a scroll lands on either edge, and cleared on each new down event.
     */
    private boolean scrollAtEdge = false;

    private boolean canScroll = false;

    private float downY;

    private boolean movedUp = false;

    private boolean movedDown = false;

    private ViewPositionCallback selectionListener = null;

    public EditTextWithListView(Context context) {
        super(context);
    }

    public EditTextWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * maxScrollY is the layout height minus the visible height inside the compound padding; e.g.
     * layout 300, height 200 and paddings 20 and 20 give 140. Short text gives a negative value
     * such as -60, and at offset 0 neither test passes, so the result is false.
     */
    private boolean isScrollable() {
        int scrollY = getScrollY();
        maxScrollY = getLayout().getHeight()
                - (getHeight() == 0 ? getMeasuredHeight()
                        : getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (maxScrollY == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < maxScrollY - 1;
    }

    /**
     * The flags are relative to the down point, so a drag that reverses can set both; up and
     * cancel events fall through to the warning.
     */
    private void trackTouchDirection(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movedUp = false;
            movedDown = false;
            this.downY = event.getY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            float newY = event.getY();
            float difference = newY - downY;
            if (difference > 0) {
                movedDown = true;
            }
            if (difference < 0) {
                movedUp = true;
            }
        } else {
            ForumLog.warn("EditTextWithListView", "invalid motionevent");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollAtEdge = false;
        }
        // Runs before the rewrite below, so direction tracking sees the real action.
        trackTouchDirection(event);
        // Once an edge was hit, the rest of the gesture reaches the superclass as cancel events.
        if (scrollAtEdge) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        canScroll = isScrollable();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Hitting the top or bottom hands the drag back to the parent.
        if (vert == maxScrollY || vert == 0) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            scrollAtEdge = true;
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Passes the view and the new range to the callback set through
        // setSelectionChangedListener.
        if (selectionListener != null) {
            selectionListener.onViewLayout(this, selStart, selEnd);
        }

    }

    /**
     * The superclass handles the event first. The parent may intercept when the text is at the top
     * and dragged down, at the bottom and dragged up, or cannot scroll at all; otherwise
     * interception is blocked, unless an edge was already hit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = super.onTouchEvent(event);
        if (canScroll) {
            if (getScrollY() == 0 && movedDown || getScrollY() == maxScrollY && movedUp) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return res;
            }
            if (scrollAtEdge) {
                return res;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return res;
    }

    public void setSelectionChangedListener(ViewPositionCallback selectionChangedListener) {
        this.selectionListener = selectionChangedListener;
    }
}
