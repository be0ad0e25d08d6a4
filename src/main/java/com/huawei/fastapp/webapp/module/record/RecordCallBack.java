/*
 * Holds the optional JavaScript callbacks for each recorder event and fires them. Each call method
 * does nothing when no callback is registered for its event. Every event except stop uses
 * invokeAndKeepAlive, so the same callback can fire many times. Stop uses invoke and sends the
 * file path, duration and size.
 */
package com.huawei.fastapp.webapp.module.record;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

public class RecordCallBack {
    private JSCallback onError;
    private JSCallback onFrameRecorded;
    private JSCallback onInterruptionBegin;
    private JSCallback onInterruptionEnd;
    private JSCallback onPause;
    private JSCallback onResume;
    private JSCallback onStart;
    private JSCallback onStop;

    /**
     * The error object is built before the null check, so it is created even when no error
     * callback is set.
     */
    void callError(String errMsg, int errCode) {
        JSONObject error = new JSONObject();
        error.put("errMsg", errMsg);
        error.put("errCode", errCode);

        if (onError != null) {
            onError.invokeAndKeepAlive(Result.builder().callback(error));
        }
    }

    void callFrameRecorded() {
        if (onFrameRecorded != null) {
            onFrameRecorded.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void callInterruptionBegin() {
        if (onInterruptionBegin != null) {
            onInterruptionBegin.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void callInterruptionEnd() {
        if (onInterruptionEnd != null) {
            onInterruptionEnd.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void callPause() {
        if (onPause != null) {
            onPause.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void callResume() {
        if (onResume != null) {
            onResume.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    void callStart() {
        if (onStart != null) {
            onStart.invokeAndKeepAlive(Result.builder().callback());
        }
    }

    /**
     * Builds the payload only when a stop callback exists: tempFilePath, duration and fileSize,
     * under those exact keys.
     */
    void callStop(String tempFilePath, int duration, long fileSize) {
        if (onStop != null) {
            JSONObject result = new JSONObject();
            result.put("tempFilePath", tempFilePath);
            result.put("duration", duration);
            result.put("fileSize", fileSize);
            // Uses invoke rather than invokeAndKeepAlive, unlike every other event in this class.
            onStop.invoke(Result.builder().callback(result));
        }
    }

    /**
     * Every call method checks for null, so passing null here turns the event off.
     */
    public void setOnError(JSCallback onError) {
        this.onError = onError;
    }

    public void setOnFrameRecorded(JSCallback onFrameRecorded) {
        this.onFrameRecorded = onFrameRecorded;
    }

    public void setOnInterruptionBegin(JSCallback onInterruptionBegin) {
        this.onInterruptionBegin = onInterruptionBegin;
    }

    public void setOnInterruptionEnd(JSCallback onInterruptionEnd) {
        this.onInterruptionEnd = onInterruptionEnd;
    }

    public void setOnPause(JSCallback onPause) {
        this.onPause = onPause;
    }

    public void setOnResume(JSCallback onResume) {
        this.onResume = onResume;
    }

    public void setOnStart(JSCallback onStart) {
        this.onStart = onStart;
    }

    public void setOnStop(JSCallback onStop) {
        this.onStop = onStop;
    }
}
