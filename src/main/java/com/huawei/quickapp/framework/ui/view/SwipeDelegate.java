/*
 * Turns a touch gesture on a view into a swipe callback: onTouch forwards each event to
 * onTouchEvent, which records the down position and feeds events into a shared VelocityTracker. On
 * release, onActionUp checks the travel against a distance threshold and the tracked velocity
 * against the system fling limits, then passes one direction to the subclass's onSwipe.
 * ACTION_DOWN must come first, since it creates the tracker and sets the start point; a cancel, or
 * a release that passes on distance but fails on velocity, recycles the tracker.
 */
package com.huawei.quickapp.framework.ui.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SwipeDelegate implements View.OnTouchListener {
    private static final String TAG = "SwipeDelegate";
    private static final String DIRECTION_LEFT = "left";
    private static final String DIRECTION_RIGHT = "right";
    private static final String DIRECTION_UP = "up";
    private static final String DIRECTION_DOWN = "down";
    private static final String KEY_DIRECTION = "direction";
    private VelocityTracker mVelocityTracker;
    private float mX, mY;
    private int minFlingVelocity, maxFlingVelocity;
    /**
     * When true, onTouch returns false, so the event is left unconsumed for other handling; set
     * through setListenerTrue.
     */
    private boolean isSetListener = false;
    private QASDKInstance qaSDKInstance = null;

    public SwipeDelegate(QASDKInstance instance) {
        maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        qaSDKInstance = instance;
    }

    public abstract void onSwipe(Map<String, Object> params);

    /**
     * Travel threshold used by onActionUp; which value string is read depends on
     * QAViewUtils.isDesignWidthDevice.
     */
    private int getDestance(QASDKInstance qaSDKInstance){
        return Attributes.getInt(qaSDKInstance, QAViewUtils.isDesignWidthDevice(qaSDKInstance) ? "14.4px" : "30px");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouchEvent(qaSDKInstance, event);
        // Returning true tells Android this listener consumed the event.
        return !isSetListener;
    }

    /**
     * Touch event distributor
     *
     * @param instance QASDKInstance
     * @param event    MotionEvent
     */
    public void onTouchEvent(QASDKInstance instance, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mX = event.getX();
                mY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(instance, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                restore();
                break;
            default:
                break;
        }
        // Runs after the switch so the ACTION_DOWN that creates the tracker is recorded too; after
        // a cancel the tracker is null and nothing is added.
        if (null != mVelocityTracker) {
            mVelocityTracker.addMovement(event);
        }
    }

    public void setListenerTrue(boolean isSet) {
        this.isSetListener = isSet;
    }
    /**
     * ACTION_UP from onTouch
     * @param qaSDKInstance QASDKInstance
     * @param ev MotionEvent
     */
    private void onActionUp(QASDKInstance qaSDKInstance, MotionEvent ev) {
        float deltaX = ev.getX() - mX;
        float deltaY = ev.getY() - mY;
        float offsetX = Math.abs(deltaX);
        float offsetY = Math.abs(deltaY);

        int distance = getDestance(qaSDKInstance);
        if (null != mVelocityTracker && (offsetX > distance || offsetY > distance)) {
            final int pointerId = ev.getPointerId(0);
            // The 1000 ms unit gives velocities in pixels per second, capped at maxFlingVelocity.
            mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocityX = mVelocityTracker.getXVelocity(pointerId);
            float velocityY = mVelocityTracker.getYVelocity(pointerId);
            String swipeDirection;
            Map<String, Object> params = new HashMap<>(1);
            // Ties go to the horizontal check first. Example: start (100,50), release (40,60)
            // gives deltaX -60, offsetX 60 and offsetY 10, so if 60 beats the threshold and
            // |velocityX| exceeds minFlingVelocity, the direction is left.
            if( offsetX >= offsetY && Math.abs(velocityX) > minFlingVelocity ) {
                swipeDirection = deltaX >= 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
                params.put(KEY_DIRECTION, swipeDirection);
            } else if( offsetY >= offsetX && Math.abs(velocityY) > minFlingVelocity) {
                swipeDirection = deltaY >= 0 ? DIRECTION_DOWN : DIRECTION_UP;
                params.put(KEY_DIRECTION, swipeDirection);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            // Only a recognised direction reaches onSwipe, as a single direction entry of left,
            // right, up or down.
            if(!params.isEmpty()){
                onSwipe(params);
            } else {
                restore();
            }
        }
    }

    /**
     * restored the touch event
     */
    private void restore() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
