/*
 * Extends ViewPager so that dragging past the first or last image moves the whole pager by half
 * the finger distance, then springs back when the finger lifts. onPageScrolled tracks whether the
 * pager has settled on the first or last page and records the pager's resting bounds. onTouchEvent
 * reads both, moving the view by calling layout with offset bounds. animateBackToOrigin restores
 * those bounds on release.
 */
package com.huawei.fastapp.api.module.media.imgviewer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 图片查看器自定义ViewPager
 *
 */
public class CustomViewPager extends ViewPager {
    /**
     * X where the current drag began; 0 means not yet recorded, so the next ACTION_MOVE records
     * it. It is reset to 0 when the finger lifts and by animateBackToOrigin.
     */
    float touchStartX = 0;
    /**
     * Half the horizontal finger travel since touchStartX, positive when the finger moved left; it
     * is subtracted from the resting left and right edges while an end page is overdragged.
     */
    int dragOffset = 0;

    /**
     * Resting bounds of the pager; every overdrag shift and the spring-back are measured from this
     * rectangle.
     */
    private Rect originalRect;
    /**
     * Set true only when a scroll callback reports the pager at rest on page 0 (on the last page
     * for atLastPage); the constructors start atFirstPage as true.
     */
    private boolean atFirstPage;
    private boolean atLastPage;

    /**
     * super
     *
     * @param context context
     */
    public CustomViewPager(Context context) {
        super(context);
        originalRect = new Rect();
        atFirstPage = true;
    }

    /**
     * super
     *
     * @param context context
     * @param attrs attrs
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalRect = new Rect();
        atFirstPage = true;
    }

    /**
     * Plays a 200 ms horizontal TranslateAnimation toward originalRect.left and then lays the view
     * out at originalRect, undoing the bounds set during the drag; it also clears touchStartX so
     * the next drag records a fresh start.
     */
    public void animateBackToOrigin(int offsetDiff) {
        touchStartX = 0;
        TranslateAnimation anim = new TranslateAnimation(getX(), originalRect.left, 0, 0);
        anim.setDuration(200);
        startAnimation(anim);
        int left = originalRect.left;
        int top = originalRect.top;
        int right = originalRect.right;
        int bottom = originalRect.bottom;
        layout(left, top, right, bottom);
    }

    /**
     * onInterceptTouchEvent
     *
     * @param ev ev
     * @return true/false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the base class while deciding to intercept is
            // logged, and the gesture is left to the children instead of crashing.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e("CustomViewPager", "onTouchEvent exception");
            return false;
        }
    }

    /**
     * onTouchEvent
     *
     * @param ev ev
     * @return true/false
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean up = ev.getAction() == MotionEvent.ACTION_UP;
        boolean move = ev.getAction() == MotionEvent.ACTION_MOVE;
        if (up) {
            if (atFirstPage || atLastPage) {
                // 当前图片是第一张或者最后一张，不能滑动时回弹
                animateBackToOrigin(dragOffset);
            }
            touchStartX = 0;
        } else if (move) {
            if (touchStartX == 0) {
                touchStartX = ev.getX();
            }
            // 按滑动距离的一半偏移
            dragOffset = (int) (touchStartX - ev.getX()) / 2;
            // Example on the first page: the drag starts at x=500; at x=600 the offset is
            // (int)(-100)/2 = -50, so the bounds move 50 px right and the event is consumed
            // without reaching ViewPager. At x=400 the offset is +50, which falls through so
            // ViewPager can turn to the next page. An offset of 0 is also consumed.
            if ((atFirstPage && (dragOffset <= 0)) || (atLastPage && (dragOffset >= 0))) {
                // 当前图片是第一张或者最后一张，不滑动
                int left = originalRect.left - dragOffset;
                int top = originalRect.top;
                int right = originalRect.right - dragOffset;
                int bottom = originalRect.bottom;
                layout(left, top, right, bottom);
                return true;
            }
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e("CustomViewPager", "onTouchEvent exception");
            return false;
        }
    }

    /**
     * onPageScrolled
     *
     * @param position position
     * @param offset offset
     * @param offsetPixels offsetPixels
     */
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (getAdapter() != null && getAdapter().getCount() == 0) {
            atFirstPage = false;
            atLastPage = false;
        } else {
            // The flags change only when the scroll has fully stopped, with offset and
            // offsetPixels both 0; any in-between position clears both.
            if (position == 0 && offset == 0 && offsetPixels == 0) {
                atFirstPage = true;
            } else if (position == getAdapter().getCount() - 1 && offset == 0 && offsetPixels == 0) {
                atLastPage = true;
            } else {
                atFirstPage = false;
                atLastPage = false;
            }
        }

        // Bounds are recorded only while the stored rectangle is empty, so the shifted positions
        // set by onTouchEvent never replace the resting ones.
        if (originalRect.isEmpty() || originalRect.top - originalRect.bottom == 0) {
            int left = getLeft();
            int top = getTop();
            int right = getRight();
            int bottom = getBottom();
            originalRect.set(left, top, right, bottom);
        }

        super.onPageScrolled(position, offset, offsetPixels);
    }
}
