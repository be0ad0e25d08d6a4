/*
 * Adds an elastic overscroll to a list, scroll, pager or recycler view that implements BounceView:
 * when the view reports it is at an edge, further drags shift its layout by half the finger
 * movement, and on release it snaps back with a short animation. The host must call
 * recordTouchDown on each ACTION_DOWN to reset the tracking and capture the view's resting bounds,
 * then pass later events to onTouchEvent. MOVE events go to the vertical or horizontal handler
 * chosen at construction, and UP or CANCEL triggers bounceBack and clears the stored bounds for
 * the next gesture.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.AppLogger2;

public class BounceHandler {
    private static final String TAG = "BounceHandler";
    public static final int DIRECTION_VERTICAL = 0;
    public static final int DIRECTION_HORIZONTAL = 1;
    protected static final float MOVE_FACTOR = 0.5f;
    protected static final float DURATION_FACTOR = 0.3f;
    protected static final int MAX_DURATION = 350;
    protected static final int MIN_DURATION = 100;
    /**
     * 0 for vertical tracking (ListView, ScrollView) and 1 for horizontal (HwViewPager,
     * RecyclerView, HorizontalScrollView), fixed by the constructor.
     */
    protected int direction;
    protected View view;
    /**
     * Resting bounds of the view, captured on the first down after being cleared; bounceBack lays
     * the view out here again and handleTouch empties it on UP or CANCEL.
     */
    protected Rect originalRect;
    /**
     * A value of 0 means "no previous sample", so the first move after a down gives no
     * displacement.
     */
    protected float lastY;
    protected float lastX;
    protected long upTime;
    protected long downTime;
    /**
     * Set by moveView and cleared on UP or CANCEL; it tells handleTouch whether a bounce-back is
     * needed.
     */
    protected boolean moving;

    public BounceHandler(HwViewPager view) {
        this.downTime = 0L;
        this.upTime = 0L;
        this.originalRect = new Rect();
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.moving = false;
        this.bindView(view, 1);
    }

    public BounceHandler(ListView view) {
        this.downTime = 0L;
        this.upTime = 0L;
        this.originalRect = new Rect();
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.moving = false;
        this.bindView(view, 0);
    }

    public BounceHandler(RecyclerView view) {
        this.downTime = 0L;
        this.upTime = 0L;
        this.originalRect = new Rect();
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.moving = false;
        this.bindView(view, 1);
    }

    public BounceHandler(ScrollView view) {
        this.downTime = 0L;
        this.upTime = 0L;
        this.originalRect = new Rect();
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.moving = false;
        this.bindView(view, 0);
    }

    public BounceHandler(HorizontalScrollView view) {
        this.downTime = 0L;
        this.upTime = 0L;
        this.originalRect = new Rect();
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.moving = false;
        this.bindView(view, 1);
    }

    /**
     * Any constructor given a view that does not implement BounceView fails here with
     * ClassCastException. Mode 2 is OVER_SCROLL_NEVER, which turns off the platform's own edge
     * glow so only this shift is visible.
     */
    private void bindView(View view, int direction) {
        if (!(view instanceof BounceView)) {
            throw new ClassCastException("View is not BounceView");
        } else {
            this.view = view;
            this.direction = direction;
            view.setOverScrollMode(2);
        }
    }

    /**
     * At the top, only a downward drag is applied, one where the shifted top stays below the
     * resting top. At the bottom, only an upward drag is applied. Example: lastY 100, y 130, so
     * diff 30 and the offset is 15 px down when at the top.
     */
    private boolean handleVerticalTouch(MotionEvent event) {
        if (this.isAtTop() || this.isAtBottom()) {
            float y = event.getY();
            float diff = y - this.lastY;
            // The first sample after recordTouchDown has lastY 0, so its diff is forced to 0
            // rather than the full distance from the screen edge.
            if (this.lastY == 0.0F) {
                diff = 0.0F;
            }

            this.lastY = y;
            if (this.isAtTop() && this.getViewTop() + (int)(diff * 0.5F) > this.originalRect.top) {
                this.moveView(0.0F, diff);
            }

            if (this.isAtBottom() && this.getViewBottom() + (int)(diff * 0.5F) < this.originalRect.bottom) {
                this.moveView(0.0F, diff);
            }

            // Returns true for every later move in a gesture once any shift has happened, even if
            // this move applied none.
            return this.moving;
        } else {
            return false;
        }
    }

    protected int getViewRight() {
        return this.view.getRight();
    }

    protected int getViewBottom() {
        return this.view.getBottom();
    }

    /**
     * Duration is 30% of the press time, clamped to 100–350 ms. Examples: a 1000 ms press gives
     * 300 ms, 200 ms gives 60 ms which becomes 100 ms, and 2000 ms gives 600 ms which becomes 350
     * ms.
     */
    protected void bounceBack() {
        // Animation duration scales with the touch duration, clamped to [100, 350] ms
        long duration = (long)((float)(this.upTime - this.downTime) * 0.3F);
        if (duration > 350L) {
            duration = 350L;
        } else if (duration < 100L) {
            duration = 100L;
        }

        TranslateAnimation anim = null;
        if (this.direction == 1) {
            // The animation starts at the current offset from the resting left and ends at 0. Only
            // the horizontal case uses BounceInterpolator; the vertical case keeps the default
            // interpolator.
            anim = new TranslateAnimation((float)(this.getViewLeft() - this.originalRect.left), 0.0F, 0.0F, 0.0F);
            anim.setInterpolator(new BounceInterpolator());
        } else if (this.direction == 0) {
            anim = new TranslateAnimation(0.0F, 0.0F, (float)(this.getViewTop() - this.originalRect.top), 0.0F);
        }

        if (anim != null) {
            anim.setDuration(duration);
            this.view.startAnimation(anim);
        }

        // The layout jumps straight back to the resting bounds. The animation started above draws
        // the view from its old offset back to zero, so the snap is not seen.
        this.view.layout(this.originalRect.left, this.originalRect.top, this.originalRect.right, this.originalRect.bottom);
    }

    protected int getViewTop() {
        return this.view.getTop();
    }

    /**
     * Always returns false, so the down event is not consumed. Bounds are captured only when
     * originalRect is empty, which means a down arriving mid-shift, before any UP or CANCEL, keeps
     * the earlier resting bounds.
     */
    public boolean recordTouchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastX = 0.0F;
            this.lastY = 0.0F;
            this.downTime = System.currentTimeMillis();
            if (this.originalRect.isEmpty()) {
                this.originalRect.set(this.getViewLeft(), this.getViewTop(), this.getViewRight(), this.getViewBottom());
            }
        }

        return false;
    }

    protected int getViewLeft() {
        return this.view.getLeft();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.handleTouch(event);
    }

    /**
     * isAtBottom and isAtLeft log any exception as a warning and treat it as "not at the edge".
     * isAtRight logs at error level, and isAtTop catches only ClassCastException.
     */
    protected boolean isAtBottom() {
        try {
            return ((BounceView)this.view).isBottom();
        } catch (Exception ex) {
            AppLogger2.logWarning("BounceHandler", "isBottom() Exception");
            return false;
        }
    }

    protected boolean isAtLeft() {
        try {
            return ((BounceView)this.view).isLeft();
        } catch (Exception ex) {
            AppLogger2.logWarning("BounceHandler", "isLeft() Exception");
            return false;
        }
    }

    protected boolean isAtRight() {
        try {
            return ((BounceView)this.view).isRight();
        } catch (IndexOutOfBoundsException ex) {
            AppLogger2.logError("BounceHandler", "isRight() IndexOutOfBoundsException " + ex.toString());
        } catch (ClassCastException ex) {
            AppLogger2.logError("BounceHandler", "isRight() ClassCastException " + ex.toString());
        } catch (Exception ex) {
            AppLogger2.logError("BounceHandler", "isRight() Exception");
        }

        return false;
    }

    protected boolean isAtTop() {
        try {
            return ((BounceView)this.view).isTop();
        } catch (ClassCastException ex) {
            AppLogger2.logWarning("BounceHandler", "isTop() " + ex.toString());
            return false;
        }
    }

    /**
     * Offsets are half the finger movement, truncated toward zero; a diff of 3 gives 1 px and a
     * diff of -3 gives -1 px. All four edges shift by the same amount, so the size is kept.
     */
    protected void moveView(float dx, float dy) {
        this.moving = true;
        int xOff = (int)(dx * 0.5F);
        int yOff = (int)(dy * 0.5F);
        int left = this.getViewLeft();
        int top = this.getViewTop();
        int right = this.getViewRight();
        int bottom = this.getViewBottom();
        this.view.layout(left + xOff, top + yOff, right + xOff, bottom + yOff);
    }

    /**
     * The early return applies only when the view is at neither side and the event is not a MOVE.
     * A MOVE always proceeds to the sampling below, even away from both edges, and the leftward
     * and rightward edge checks mirror the vertical ones.
     */
    protected boolean handleHorizontalTouch(MotionEvent event) {
        if (!this.isAtLeft() && !this.isAtRight() && event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            float x = event.getX();
            float diff = x - this.lastX;
            if (this.lastX == 0.0F) {
                diff = 0.0F;
            }

            this.lastX = x;
            if (this.isAtLeft() && this.getViewLeft() + (int)(diff * 0.5F) > this.originalRect.left) {
                this.moveView(diff, 0.0F);
            }

            if (this.isAtRight() && this.getViewRight() + (int)(diff * 0.5F) < this.originalRect.right) {
                this.moveView(diff, 0.0F);
            }

            return this.moving;
        }
    }

    /**
     * Events other than MOVE, UP and CANCEL are ignored, which includes DOWN; that is why
     * recordTouchDown handles DOWN separately. UP or CANCEL always returns false and clears
     * originalRect, whether or not a shift happened.
     */
    protected boolean handleTouch(MotionEvent event) {
        boolean result = false;
        if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (this.moving) {
                    this.moving = false;
                    this.upTime = System.currentTimeMillis();
                    this.bounceBack();
                }

                this.originalRect.setEmpty();
            } else if (this.direction == 1) {
                result = this.handleHorizontalTouch(event);
            } else if (this.direction == 0) {
                result = this.handleVerticalTouch(event);
            }

            return result;
        }
    }

    public interface BounceView {
        boolean isBottom();

        boolean isLeft();

        boolean isRight();

        boolean isTop();
    }
}
