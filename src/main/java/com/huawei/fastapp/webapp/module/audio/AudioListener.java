/*
 * Holds the optional JavaScript callbacks for each audio event and relays player events to them,
 * plus to a float ball and a global play listener when those are set. Each event method checks its
 * callback for null and skips an unset one, and callbacks run through invokeAndKeepAlive without
 * the field being cleared, so one registration serves repeated events. The float ball is shown on
 * play and hidden on pause, stop and end, while the global listener hears only end and error.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.FloatBallManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

public class AudioListener {
    private static final String TAG = "AudioListener";

    /**
     * All start null; passing null to a setter removes that callback, and getters return null for
     * unset ones.
     */
    private JSCallback onError = null,onCanPlay = null, onEnded = null, onPause = null, onPlay = null,
            onSeeked = null, onSeeking = null, onStop = null, onTimeUpdate = null, onWaiting = null,
            onNext = null, onPrev = null;

    /**
     * Optional; while null, play, pause, stop and end skip the show and hide calls.
     */
    private FloatBallManager manager = null;

    /**
     * Set only by the one-argument constructor and null with the no-argument one, so end and error
     * then reach only the script callbacks.
     */
    private AudioManager.GlobalPlayListener mListener = null;

    JSCallback getOnCanPlay() {
        return onCanPlay;
    }

    JSCallback getOnEnded() {
        return onEnded;
    }

    JSCallback getOnError() {
        return onError;
    }

    JSCallback getOnPause() {
        return onPause;
    }

    JSCallback getOnPlay() {
        return onPlay;
    }

    JSCallback getOnSeeked() {
        return onSeeked;
    }

    JSCallback getOnSeeking() {
        return onSeeking;
    }

    JSCallback getOnStop() {
        return onStop;
    }

    JSCallback getOnTimeUpdate() {
        return onTimeUpdate;
    }

    JSCallback getOnWaiting() {
        return onWaiting;
    }

    void onCanPlay() {
        if (onCanPlay != null) {
            onCanPlay.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    /**
     * Only logs; there is no script callback for duration changes.
     */
    void onDurationChange(int duration) {
        Log.d(TAG, "onDurationChange: " + duration);
    }

    /**
     * Order: hide the float ball, tell the script, then tell the global listener, each step
     * skipped if its target is unset.
     */
    void onEnded() {
        if (manager != null) {
            manager.hide();
        }
        if (onEnded != null) {
            onEnded.invokeAndKeepAlive(Result.builder().callback());
        }
        if (mListener != null) {
            mListener.playFinish();
        }
    }

    /**
     * The script receives an object with errMsg and errCode keys, while the global listener
     * receives only the message text.
     */
    void onError(int errCode, String errorMsg) {
        if (onError != null) {
            JSONObject result = new JSONObject();
            result.put("errMsg",  errorMsg);
            result.put("errCode", errCode);
            onError.invokeAndKeepAlive(Result.builder().callback(result));
        }
        if (mListener != null) {
            mListener.playError(errorMsg);
        }
    }

    /**
     * Only logs; no script callback is invoked for loaded data.
     */
    void onLoadedData() {
        Log.d(TAG, "onLoadedData callback");
    }

    void onNext() {
        if (onNext != null) {
            onNext.invokeAndKeepAlive(Result.builder().callback());
            Log.d(TAG, "onNext callback");
        }
    }

    /**
     * The float ball is hidden even when no pause callback is set.
     */
    public void onPause() {
        if (manager != null) {
            manager.hide();
        }
        if (onPause != null) {
            onPause.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    /**
     * The float ball is shown before the script is told playback started.
     */
    void onPlay() {
        if (manager != null) {
            manager.show();
        }
        if (onPlay != null) {
            onPlay.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void onPrev() {
        if (onPrev != null) {
            Log.d(TAG, "onPrev callback");
            onPrev.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void onSeeked() {
        if (onSeeked != null) {
            onSeeked.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void onSeeking() {
        if (onSeeking != null) {
            onSeeking.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    /**
     * Same float-ball handling as pause, but the global listener is not notified here.
     */
    public void onStop() {
        if (manager != null) {
            manager.hide();
        }
        if (onStop != null) {
            onStop.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    /**
     * Passes the position value unchanged as the callback payload, with no conversion or rounding.
     */
    void onTimeUpdate(int position) {
        if (onTimeUpdate != null) {
            onTimeUpdate.invokeAndKeepAlive(Result.builder().callback(position));
        }
    }

    void onWaiting() {
        if (onWaiting != null) {
            onWaiting.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void setFloatBallManager(FloatBallManager floatBallManager) {
        manager = floatBallManager;
    }

    void setOnCanPlay(JSCallback onCanPlay) {
        this.onCanPlay = onCanPlay;
    }

    void setOnEnded(JSCallback onEnded) {
        this.onEnded = onEnded;
    }

    public void setOnError(JSCallback onError) {
        this.onError = onError;
    }

    void setOnNext(JSCallback onNext) {
        this.onNext = onNext;
    }

    public void setOnPause(JSCallback onPause) {
        this.onPause = onPause;
    }

    void setOnPlay(JSCallback onPlay) {
        this.onPlay = onPlay;
    }

    void setOnPrev(JSCallback onPrev) {
        this.onPrev = onPrev;
    }

    void setOnSeeked(JSCallback onSeeked) {
        this.onSeeked = onSeeked;
    }

    void setOnSeeking(JSCallback onSeeking) {
        this.onSeeking = onSeeking;
    }

    public void setOnStop(JSCallback onStop) {
        this.onStop = onStop;
    }

    void setOnTimeUpdate(JSCallback onTimeUpdate) {
        this.onTimeUpdate = onTimeUpdate;
    }

    void setOnWaiting(JSCallback onWaiting) {
        this.onWaiting = onWaiting;
    }

    AudioListener(){}
    AudioListener(AudioManager.GlobalPlayListener listener){mListener=listener;}
}
