/*
 * A horizontally scrolling RecyclerView that claims horizontal drags from its parent and hands
 * vertical drags back. dispatchTouchEvent records the down point and, on each move, compares
 * horizontal and vertical travel to set parentDisallowed. onInterceptTouchEvent and onTouchEvent
 * then keep re-asserting that flag to the parent. With the touch_helper_enabled attribute set, a
 * BounceHandler receives touch events and may consume them, using isLeft and isRight as the edges.
 * smoothScrollBy always uses an ease-out interpolator.
 */
package com.huawei.appgallery.search.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchStyleable;

@SuppressLint("ClickableViewAccessibility")
public class HorizontalTextRecyclerView extends RecyclerView implements
	com.huawei.appgallery.foundation.ui.framework.widget.BounceHandler.BounceView
{
    /**
     * Created only when touchHelperEnabled is read as true from the attributes.
     */
    private com.huawei.appgallery.foundation.ui.framework.widget.BounceHandler touchHelper = null;

    private boolean touchHelperEnabled = false;

    /**
     * Touch-down coordinates; distances on each move are measured from them.
     */
    private float downY = 0.0F;

    private float downX = 0.0F;

    /**
     * True after the latest move was at least as horizontal as vertical. It stays set until a more
     * vertical move, so the intercept and touch handlers keep stopping the parent from
     * intercepting.
     */
    private boolean parentDisallowed = false;

    private Interpolator scrollInterpolator;

    private OnTouchUpListener touchUpListener;

    public HorizontalTextRecyclerView(Context context) {
        super(context);
        // initAttributes runs before initInterpolator in every constructor; a null attribute set
        // leaves the bounce handler off.
        initAttributes(null);
        initInterpolator();
    }

    public HorizontalTextRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
        initInterpolator();
    }

    public HorizontalTextRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet);
        initInterpolator();
    }

    private void initInterpolator() {
        scrollInterpolator = new EaseOutInterpolator();
    }

    /**
     * The touch_helper_enabled attribute is read only when attributes are given; otherwise the
     * flag stays false and no BounceHandler is made.
     */
    private void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray array = null;
            try {
                array = getContext().obtainStyledAttributes(attributeSet, SearchStyleable.horizontal_text_recycler_view);
                touchHelperEnabled = array.getBoolean(SearchStyleable.horizontal_text_recycler_view_touch_helper_enabled, false);
            } catch (RuntimeException e) {
                // A failure while reading attributes is logged, and touchHelperEnabled keeps its
                // default of false unless it was already read.
                SearchCategory.SEARCH.e("HorizontalTextRecyclerView", "init(AttributeSet attrs) " + e.toString());
            } finally {
                if (array != null) {
                    // The TypedArray is recycled even when reading failed.
                    array.recycle();
                }
            }
        }

        if (touchHelperEnabled) {
            touchHelper = new com.huawei.appgallery.foundation.ui.framework.widget.BounceHandler(this);
        }
    }

    /**
     * The difference is cast to int before abs, so fractions truncate toward zero; a 2.7 pixel
     * move counts as 2.
     */
    public int getHorizontalDistance(@NonNull MotionEvent motionEvent) {
        return Math.abs((int) (motionEvent.getX() - downX));
    }

    public int getVerticalDistance(@NonNull MotionEvent motionEvent) {
        return Math.abs((int) (motionEvent.getY() - downY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                int horizontalDistance = getHorizontalDistance(ev);
                int verticalDistance = getVerticalDistance(ev);
                // Ties count as horizontal. A down at (100, 100) and a move to (130, 110) gives 30
                // against 10, so the parent is told not to intercept. A move to (105, 140) gives 5
                // against 35 and lets the parent intercept again.
                if (horizontalDistance >= verticalDistance) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    parentDisallowed = true;
                    return super.dispatchTouchEvent(ev);
                } else {
                    parentDisallowed = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Vertical edges are never reported, so only the left and right edges count as reached.
     */
    @Override
    public boolean isBottom() {
        return false;
    }

    @Override
    public boolean isLeft() {
        // The left edge is reached when the list cannot scroll any further toward negative x.
        return !canScrollHorizontally(-1);
    }

    @Override
    public boolean isRight() {
        return !canScrollHorizontally(1);
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Re-asserted on every intercepted event, since a parent ViewGroup clears the disallow
        // request at the start of a new gesture.
        if (parentDisallowed) {
            if (getParent() != null) {
    	    getParent()
    		    .requestDisallowInterceptTouchEvent(true);
            }
        }
  	if (touchHelperEnabled) {
            if (touchHelper != null) {
    	    // Every intercepted event is passed to recordTouchDown, not only down events.
    	    touchHelper.recordTouchDown(ev);
            }
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch(IllegalArgumentException e){
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentDisallowed) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        try {
            // The up listener is told before the bounce handler runs, so it fires even when the
            // handler consumes the up event.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (touchUpListener != null) {
                    touchUpListener.onTouchUp();
                }
            }
            if (touchHelperEnabled) {
                if (touchHelper != null) {
                    // When the bounce handler consumes the event, RecyclerView's own scrolling
                    // never sees it.
                    if (touchHelper.onTouchEvent(ev)){
                        return true;
                    }
                }
            }
            return super.onTouchEvent(ev);
        } catch(IllegalArgumentException e){
            SearchCategory.SEARCH.e("HorizontalTextRecyclerView", "onTouchEvent(MotionEvent ev)  " + e.toString());
            return false;
        }
    }

    public void setTouchListener(OnTouchUpListener listener) {
        touchUpListener = listener;
    }

    @Override
    public void smoothScrollBy(int x, int y) {
        // Every smooth scroll uses the ease-out curve in place of RecyclerView's default
        // interpolator.
        super.smoothScrollBy(x, y, scrollInterpolator);
    }

    private static class EaseOutInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Computes 1 - (1 - t)^2: t = 0 gives 0, t = 0.5 gives 0.75 and t = 1 gives 1, so
            // motion is fastest at the start and slows toward the end.
            return (float) (1.0 - Math.pow(Math.abs(input - 1), 2));
        }
    }

    /**
     * Notified on each ACTION_UP that reaches onTouchEvent.
     */
    public interface OnTouchUpListener {
        void onTouchUp();
    }
}
