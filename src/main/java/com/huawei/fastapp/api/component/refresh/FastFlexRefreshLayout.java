/*
 * Wraps a pull-to-refresh layout so that touch events go to the base layout first and then to an
 * optional gesture delegate, and adds a pull-down content mode. When setType selects that mode,
 * dispatchTouchEvent scrolls the registered root child view down by half the finger travel, capped
 * at refreshDistance. On release it scrolls the view back and, for long drags, animates it toward
 * the top recorded in onLayout. canDropDown hides the circle view on each down and move and
 * reports whether it had been visible, and a move only shifts content when it was. A root view
 * must be registered through addChildRootView for the pull-down mode to have a view to move.
 */
package com.huawei.fastapp.api.component.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.FlexRefreshLayout;

import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;

/**
 * FlexRefreshLayout wrapping class
 */

public class FastFlexRefreshLayout extends FlexRefreshLayout implements IGestureHost {
    private static final int ANIM_TIME = 300;
    private static final float MOVE_MODE = 0.5f;
    private static final String TAG = "FastFlexRefreshLayout ";
    private IGestureDelegate mGesture;

    /**
     * Largest content offset in pixels during a pull-down drag; on release the bounce animation
     * only plays when the halved drag exceeds it.
     */
    private int refreshDistance = 132;

    private View child;
    private View view;
    private float startY;
    /**
     * Bounds of the root view as last laid out; rect.top is the end point of the release
     * animation.
     */
    private Rect rect = new Rect();
    private boolean isMoved = false;
    private boolean isTop = false;
    private boolean scrollFlag = false;

    public FastFlexRefreshLayout(Context context) {
        this(context, null);
    }

    public FastFlexRefreshLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (view == null) {
            return;
        }
        // Captured after the base layout runs so the stored position reflects the resting,
        // unscrolled placement.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = super.onTouchEvent(event);

        if (mGesture != null) {
            // OR-ed so the event counts as consumed if either the layout or the delegate handled
            // it.
            handle |= mGesture.onTouch(event);
        }

        return handle;
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        mGesture = gesture;
    }

    /**
     * set refresh type
     *
     * @param type refresh type
     */
    public void setType(String type) {
        // Each DEFAULT/UNION pair maps to the same mode, and any unrecognised string falls back to
        // the standard behaviour.
        switch (type) {
            case Refresh.DEFAULT_OVERSCROLL_MODE1:
            case Refresh.UNION_OVERSCROLL_MODE1:
                scrollFlag = false;
                break;
            case Refresh.DEFAULT_OVERSCROLL_MODE2:
            case Refresh.UNION_OVERSCROLL_MODE2:
                scrollFlag = true;
                break;
            default:
                scrollFlag = false;
                break;
        }
    }

    /**
     * Resolves the circle view lazily on first use, then hides it if visible; the return value and
     * isTop tell whether it was visible before this call.
     */
    private boolean canDropDown() {
        if (child == null) {
            child = getCircleView();
        }
        if (child.getVisibility() == VISIBLE) {
            child.setVisibility(INVISIBLE);
            isTop = true;
        } else {
            isTop = false;
        }
        return isTop;
    }

    /**
     * add child view
     *
     * @param view view to add
     */
    public void addChildRootView(View view) {
        // Only the first registered view is kept; later calls are ignored.
        if (this.view == null) {
            this.view = view;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In standard mode all touch handling is left to the base layout.
        if (!scrollFlag) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isMoved) {
                    // Example: a 300px drag gives (int)(300 * 0.5) = 150, which exceeds 132, so
                    // the animation plays; a 200px drag gives 100 and the view only jumps back.
                    int distance = (int) ((int) (ev.getY() - startY) * MOVE_MODE);
                    TranslateAnimation anim = new TranslateAnimation(0, 0, view.getTop(), rect.top);
                    anim.setDuration(ANIM_TIME);
                    if (distance > refreshDistance) {
                        view.startAnimation(anim);
                    }
                    // The content is always scrolled back and the gesture state reset, whatever
                    // the distance.
                    view.scrollTo(0, 0);
                    isTop = false;
                    isMoved = false;
                    startY = 0.f;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                canDropDown();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canDropDown()) {
                    break;
                }
                int offsetY = (int) (ev.getY() - startY);
                if (offsetY > 0) {
                    // Example: a 400px drag gives 200, which is capped to 132, so scrollTo(0,
                    // -132) shifts the content 132px down.
                    int y = (int) (offsetY * MOVE_MODE);
                    if (y > refreshDistance) {
                        y = refreshDistance;
                    }
                    view.scrollTo(0, -y);
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        // The custom handling never consumes the event; every event still reaches the base layout.
        return super.dispatchTouchEvent(ev);
    }
}
