/*
 * A RelativeLayout that decides while intercepting whether it takes over a touch gesture. A finger
 * held within touch slop past the long-press timeout makes it intercept and stop its parent from
 * intercepting. Movement past slop leaves the events to its children. ACTION_DOWN resets the
 * shared state (start point, start time, flags) that the MOVE and UP branches read. UP only logs,
 * marking taps that come within 500 ms of the previous one. Coordinates are raw screen positions,
 * so scrolling of this layout does not change the deltas.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 卡片触摸容器布局
 *
 */

public class AbilityFormTouchLayout extends RelativeLayout {
    /**
     * Read once when the class loads; the value is in milliseconds and is used by both the MOVE
     * intercept test and the UP log check.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Computed once when the class initializes, from whatever context AbilityThreadUtil returns at
     * that moment. A move of more than this many pixels on either axis counts as a drag.
     */
    public static final int TOUCH_SLOP = ViewConfiguration.get(AbilityThreadUtil.getContext()).getScaledTouchSlop();

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference point for the slop test.
     */
    public int downX;

    public int downY;

    /**
     * Wall-clock time of the last ACTION_DOWN; the time elapsed since it decides a long press.
     */
    public long downTime;

    /**
     * Returned for every event. Only the long-press branch sets it to true; DOWN or a move past
     * slop resets it.
     */
    public boolean intercepted = false;

    public boolean moved = false;

    /**
     * Time of the previous ACTION_UP. It is 0 before the first UP, so the first UP never counts as
     * too frequent.
     */
    public long lastClickTime = 0;

    public AbilityFormTouchLayout(Context context, View view) {
        super(context);
        view.clearAnimation();
    }

    /**
     * Once this returns true, Android sends the rest of the gesture to this layout's onTouchEvent
     * instead of here, so the UP branch runs only for gestures that were not taken over.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // 手指当前x坐标
        final int x = (int) ev.getRawX();

        // 手指当前y坐标
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            // 手指触碰屏幕，记录事件
            case MotionEvent.ACTION_DOWN:
                // Every flag is reset here, so each gesture starts not intercepted and not moved,
                // however the previous one ended.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                intercepted = false;
                downTime = System.currentTimeMillis();


                AbilityKitLog.info("AbilityFormView", "ACTION_DOWN");
                moved = false;
                break;
            // 手指移动，判断事件
            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(downX - x);
                int deltaY = Math.abs(downY - y);
                // Either axis alone is enough: down at (100,100) and a move to (100, 100 +
                // TOUCH_SLOP + 1) counts as a drag.
                if (deltaX > TOUCH_SLOP || deltaY > TOUCH_SLOP) {
                    intercepted = false;
                    moved = true;
                    AbilityKitLog.info("AbilityFormView", "ACTION_MOVE");
                    return super.onInterceptTouchEvent(ev);
                }
                long eventTime = System.currentTimeMillis();
                // This test runs only when a MOVE within slop arrives, so a finger that sends no
                // further MOVE after the timeout is not intercepted here.
                if (eventTime - downTime >= LONG_PRESS_TIMEOUT) {
                    if (getParent() != null) {
                        // Keeps ancestors from taking the gesture away while this layout holds it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    intercepted = true;
                    return true;
                }
                break;
            // 手指抬起，过滤过于频繁的点击
            case MotionEvent.ACTION_UP:
                long currentMS = System.currentTimeMillis();
                // For taps 300 ms apart, the difference of 300 lies between 0 and 500, so the
                // second tap is only logged as too frequent. A zero or negative difference falls
                // to the else branch. Both branches record the time.
                if (currentMS - lastClickTime > 0 && (currentMS - lastClickTime) < 500) {
                    AbilityKitLog.debug("AbilityFormView", "click too often");
                    lastClickTime = currentMS;
                } else {
                    lastClickTime = currentMS;
                    AbilityKitLog.info("AbilityFormView", "ACTION_UP");
                    // Only logs; neither branch dispatches a click.
                    if (System.currentTimeMillis() - downTime >= LONG_PRESS_TIMEOUT || moved) {
                        AbilityKitLog.info("AbilityFormView", "action up is not clicked");
                    }
                }
                moved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                AbilityKitLog.info("AbilityFormView", "ACTION_CANCEL");
                moved = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AbilityKitLog.info("AbilityFormView", "out side ");
                break;
            default:
                break;
        }
        AbilityKitLog.info("AbilityFormView", "onInterceptTouchEvent :" + intercepted);
        return intercepted;
    }
}
