/*
 * Turns Android animator lifecycle callbacks into event maps with type, animationName and
 * elapsedTime keys, and sends a map to the JavaScript callback only when that event matches the
 * animator type the adapter was built for. Start and cancel record timestamps from AnimationUtils.
 * An end after a cancel therefore reports the measured running time, while a normal end reports
 * duration times the number of runs. Repeat events use a one-based iteration counter that wraps
 * back to 1 after reaching the animator's repeat count, which the end and repeat paths read
 * through a cast to ValueAnimator.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AnimationUtils;

import com.huawei.fastapp.utils.PreciseMathUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
    /**
     * Iteration number used for the repeat elapsed time; it starts at 1 so the first repeat
     * reports one full duration.
     */
    private int count = 1;
    /**
     * Set by onAnimationCancel and cleared by onAnimationStart; onAnimationEnd uses it to choose
     * between measured and computed elapsed time.
     */
    private boolean isCancelFlag;
    private JSCallback mCallback;
    private long animatorEndTime;
    private long animatorStartTime;
    private String mAnimatorType;
    private String mAnimationName;

    public MyAnimatorListenerAdapter(String animatorType, JSCallback callback) {
        this.mCallback = callback;
        this.mAnimatorType = animatorType;
    }

    public MyAnimatorListenerAdapter(String animatorType, JSCallback callback, String animationName) {
        this(animatorType, callback);
        this.mAnimationName = animationName;
    }

    public String getAnimationName() {
        return mAnimationName;
    }

    public void setAnimationName(String name) {
        this.mAnimationName = name;
    }

    public boolean isCancelFlag() {
        return isCancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        isCancelFlag = cancelFlag;
    }

    public long getAnimatorEndTime() {
        return animatorEndTime;
    }

    public void setAnimatorEndTime(long animatorEndTime) {
        this.animatorEndTime = animatorEndTime;
    }

    public long getAnimatorStartTime() {
        return animatorStartTime;
    }

    public void setAnimatorStartTime(long animatorStartTime) {
        this.animatorStartTime = animatorStartTime;
    }

    public String getAnimatorType() {
        return mAnimatorType;
    }

    public JSCallback getCallBack() {
        return mCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The start time comes from the same AnimationUtils clock as the cancel time, so their
        // difference is a real running time.
        setAnimatorStartTime(AnimationUtils.currentAnimationTimeMillis());
        // Clearing the flag here keeps a cancel from an earlier run from changing how this run's
        // end is reported.
        setCancelFlag(false);
        Map<String, Object> eventMap = new HashMap<>(1);
        eventMap.put("type", getAnimatorType());
        eventMap.put("animationName", getAnimationName());
        eventMap.put("elapsedTime", 0);

        // A map is built on every start but delivered only by an adapter registered for
        // animationstart; the animator type must be non-null for this equals call.
        if (getAnimatorType().equals("animationstart") && mCallback != null) {
            mCallback.invokeAndKeepAlive(eventMap);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        long totalTime;
        // Android calls onAnimationCancel before onAnimationEnd when an animator is cancelled, so
        // the flag and end time are already set by this point.
        if (isCancelFlag()) {
            totalTime = getAnimatorEndTime() - getAnimatorStartTime();
        } else {
            int repeatCount = SystemUtils.<ValueAnimator>cast(animation, ValueAnimator.class, false).getRepeatCount();
            // Example: a 500 ms duration with repeat count 2 runs three times, giving 1500 ms and
            // an elapsedTime of 1.5.
            totalTime = animation.getDuration() * (repeatCount + 1);
        }

        // Milliseconds are converted to seconds.
        float animationElapsedTime = totalTime / 1000.0F;
        Map<String, Object> eventMap = new HashMap<>(1);
        eventMap.put("type", getAnimatorType());
        eventMap.put("animationName", getAnimationName());
        eventMap.put("elapsedTime", animationElapsedTime);

        if (getAnimatorType().equals("animationend") && mCallback != null) {
            mCallback.invokeAndKeepAlive(eventMap);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        setCancelFlag(true);
        setAnimatorEndTime(AnimationUtils.currentAnimationTimeMillis());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        int repeatCount = SystemUtils.<ValueAnimator>cast(animation, ValueAnimator.class, false).getRepeatCount();
        // Elapsed time is duration times the current iteration, in seconds; with a 400 ms duration
        // the second repeat (count 2) reports 0.8.
        float animationElapsedTime = PreciseMathUtils.divide(
                PreciseMathUtils.multiplyLongByFloat(animation.getDuration(), count), 1000.0F);

        Map<String, Object> eventMap = new HashMap<>(1);
        eventMap.put("type", getAnimatorType());
        eventMap.put("animationName", getAnimationName());
        eventMap.put("elapsedTime", animationElapsedTime);

        if (getAnimatorType().equals("animationiteration") && mCallback != null) {
            mCallback.invokeAndKeepAlive(eventMap);
        }
        // After the last repeat the counter returns to 1, so a later run of the same animator
        // counts from the start again.
        if (count == repeatCount) {
            count = 1;
        } else {
            count++;
        }
    }
}
