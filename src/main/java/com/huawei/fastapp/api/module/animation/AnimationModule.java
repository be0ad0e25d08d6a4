/*
 * Exposes a script-facing animation object that drives a QAAnimationSet built from the keyframes
 * and options given to the constructor. The set is only built when setComponent attaches a
 * component, and every control method returns early until then. play, pause, finish and cancel
 * move the playState string between "idle", "running", "paused" and "finished". The inner
 * AnimationStateHandler updates the same fields and fires the onfinish and oncancel callbacks when
 * the set reports start, finish or cancel. mIsCancel carries a cancel request from cancel() to the
 * handler's finish().
 */
package com.huawei.fastapp.api.module.animation;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.annotations.Component;
import com.huawei.quickapp.annotations.JSField;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.annotations.TargetType;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.TimingFactory;

@Component(name = "animate")
public class AnimationModule extends FastComponentModule {
    private static final String TAG = "AnimationModule";

    @JSField(alias = "pending", targetType = TargetType.MODULE, target = "animate", readonly = true, uiThread = false)
    private boolean pending = false;

    @JSField(alias = "finished", targetType = TargetType.MODULE, target = "animate", readonly = true, uiThread = false)
    private boolean finished = false;

    @JSField(alias = "playState", targetType = TargetType.MODULE, target = "animate", readonly = false, uiThread = false)
    private String playState = "idle";

    /**
     * Set only when cancel() interrupts a running or paused animation, and cleared by every other
     * control method. It tells the handler's finish() not to treat the end as a normal finish.
     */
    private boolean mIsCancel = false;

    /**
     * Mirrors the set's start delay and is applied again whenever play() starts from "idle" or
     * "finished".
     */
    @JSField(alias = "startTime", targetType = TargetType.MODULE, target = "animate", readonly = false, uiThread = false)
    private long startTime;

    @JSField(targetType = TargetType.MODULE, target = "animate", uiThread = true)
    private JSCallback onfinish;

    @JSField(targetType = TargetType.MODULE, target = "animate", uiThread = true)
    private JSCallback oncancel;

    private QAComponent mQAComponent = null;
    /**
     * Stays null until setComponent runs with non-null keyframes and options, so the control
     * methods do nothing before that.
     */
    private QAAnimationSet mQAAnimationSet;
    private JSONObject mOptions = null;
    private JSONArray mKeyframes = null;

    public AnimationModule(JSONArray keyframes, JSONObject options) {
        this.mKeyframes = keyframes;
        this.mOptions = options;
    }

    /**
     * Builds the animation set from the keyframes and options.
     */
    private void initAnimation(JSONArray keyframes, JSONObject options) {
        // Returning early here leaves mQAAnimationSet unbuilt, and every later control call
        // becomes a no-op.
        if (keyframes == null) {
            return;
        }
        if (options == null) {
            return;
        }
        AnimationOptions ops = new AnimationOptions(options);

        // The current set, which is null before the first build, is passed to the parser together
        // with a new handler that will receive its start, finish and cancel events.
        mQAAnimationSet = QAAnimationParser.parse(mQAComponent != null ? mQAComponent.getInstance() : null,
                mQAAnimationSet, keyframes, mQAComponent, new AnimationStateHandler());
        if (mQAAnimationSet != null) {
            mQAAnimationSet.setDuration(ops.getDuration());
            mQAAnimationSet.setInterpolator(TimingFactory.getTiming(ops.getEasing(), ops.getBezierPoints()));
            mQAAnimationSet.setRepeatCount(ops.getIterations());
            mQAAnimationSet.setStartDelay(ops.getDelay());
            mQAAnimationSet.setFillMode(ops.getFill());
            // Seeds startTime from the delay so a later play() can restore it.
            startTime = mQAAnimationSet.getStartDelay();
        }
    }

    @JSMethod(uiThread = true)
    public void cancel() {
        if (mQAAnimationSet == null) {
            return;
        }
        // Only an active animation is flagged, so a finish event that follows is handled as a
        // cancel: onfinish stays silent and finished stays false.
        if ("running".equals(playState) || "paused".equals(playState)) {
            mIsCancel = true;
        }
        mQAAnimationSet.cancel();
        playState = "idle";
    }

    @JSMethod(uiThread = true)
    public void finish() {
        if (mQAAnimationSet == null) {
            return;
        }
        FastLogUtils.d(TAG, "finish()");
        mIsCancel = false;
        // The finished flag is raised only when the animation was actually active; ending from
        // "idle" leaves it unchanged.
        if (playState.equals("paused") || playState.equals("running")) {
            finished = true;
        }
        mQAAnimationSet.end();
        playState = "finished";
    }

    public boolean getFinished() {
        return finished;
    }

    public JSCallback getOncancel() {
        return null;
    }

    public JSCallback getOnfinish() {
        return null;
    }

    /**
     * Pending while the animation has started but is neither running nor finished.
     */
    public boolean getPending() {
        // && binds tighter than ||, so this is true when the set has started but is neither
        // running nor ended, or when the pending field was set true through setPending.
        return mQAAnimationSet != null
                && mQAAnimationSet.isStarted() && !mQAAnimationSet.isRunning() && !mQAAnimationSet.isEnded()
                || pending;
    }

    public String getPlayState() {
        return playState;
    }

    public long getStartTime() {
        return startTime;
    }

    @JSMethod(uiThread = true)
    public void pause() {
        if (mQAAnimationSet == null) {
            return;
        }
        FastLogUtils.d(TAG, "pause()");
        mIsCancel = false;
        mQAAnimationSet.pause();
        playState = "paused";
    }

    @JSMethod(uiThread = true)
    public void play() {
        FastLogUtils.d(TAG, "play playState : " + playState);
        if (mQAAnimationSet == null) {
            return;
        }
        mIsCancel = false;
        // Starting from "idle" or "finished" restarts the animation and first restores the stored
        // delay. For example, if startTime is 200 while the set's delay is 0, the delay is reset
        // to 200 before start().
        if ("idle".equals(playState) || "finished".equals(playState)) {
            if (mQAAnimationSet.getStartDelay() != startTime) {
                mQAAnimationSet.setStartDelay(startTime);
            }
            mQAAnimationSet.start();
        } else if ("paused".equals(playState)) {
            mQAAnimationSet.resume();
        } else {
            // The "running" state lands here, and playState is left unchanged.
            FastLogUtils.d(TAG, "Other cases.");
            return;
        }
        playState = "running";
    }

    @JSMethod(uiThread = true)
    public void reverse() {
        if (mQAAnimationSet == null) {
            return;
        }
        // Reversing leaves playState as it was.
        mQAAnimationSet.reverse();
        mIsCancel = false;
    }

    @Override
    public void setComponent(QAComponent component) {
        mQAComponent = component;
        initAnimation(mKeyframes, mOptions);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setOncancel(JSCallback oncancel) {
        if (oncancel != null) {
            // A callback with an empty id clears the slot: the stored callback is invoked with a
            // destroy result and then replaced by null. If nothing is stored, the call changes
            // nothing.
            if (TextUtils.isEmpty(oncancel.getCallbackId())) {
                if (this.oncancel == null) return;
                this.oncancel.invoke(Result.builder().destroy());
                oncancel = null;
            }
            this.oncancel = oncancel;
        }
    }

    public void setOnfinish(JSCallback onfinish) {
        if (onfinish != null) {
            if (TextUtils.isEmpty(onfinish.getCallbackId())) {
                if (this.onfinish == null) return;
                this.onfinish.invoke(Result.builder().destroy());
                onfinish = null;
            }
            this.onfinish = onfinish;
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setPlayState(final String state) {
        if (mQAComponent == null) {
            FastLogUtils.e(TAG, "component is null");
            FastLogUtils.print2Ide(Log.ERROR, "component is null");
            return;
        }
        // Posting the work runs the control methods on the UI thread. Any state other than
        // "paused", "running" or "finished", including "idle", cancels the animation.
        mQAComponent.getInstance().getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("paused".equals(state)) {
                    pause();
                } else if ("running".equals(state)) {
                    play();
                } else if ("finished".equals(state)) {
                    finish();
                } else {
                    cancel();
                }
            }
        });
    }

    public void setStartTime(long startTime) {
        if (mQAAnimationSet != null) {
            this.startTime = startTime;
            // The delay is pushed to the set only while it is neither running nor ended. Otherwise
            // the value is kept and applied by the next play() from "idle" or "finished".
            if (!mQAAnimationSet.isEnded() && !mQAAnimationSet.isRunning()) {
                mQAAnimationSet.setStartDelay(startTime);
            }
        }
    }

    /**
     * Receives events from the animation set and writes them back into the outer module's
     * playState and finished fields.
     */
    private class AnimationStateHandler implements IAnimationListener {
        @Override
        public void cancel() {
            if (oncancel != null) {
                oncancel.invokeAndKeepAlive(Result.builder().callback("animation canceled"));
            }
            playState = "idle";
            finished = false;
        }

        @Override
        public void finish() {
            // After a flagged cancel, the end event only clears finished and leaves playState as
            // cancel() set it.
            if (mIsCancel) {
                finished = false;
            } else {
                if (onfinish != null) {
                    onfinish.invokeAndKeepAlive(Result.builder().callback("animation finish"));
                }
                finished = true;
                playState = "finished";
            }
        }

        @Override
        public void start() {
            // A new start always clears a previous finished result.
            finished = false;
            playState = "running";
        }
    }
}
