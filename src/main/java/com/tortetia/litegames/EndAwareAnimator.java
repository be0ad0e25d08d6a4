package com.tortetia.litegames;

/**
 * 结束回调
 */
public interface EndAwareAnimator extends Marker2 {

    /**
     * 结束回调接口
     */
    interface EndCallback {
        void end();
    }

    /**
     * Registers a callback that is invoked through end() when the animation finishes.
     */
    void addEndCallback(EndCallback callback);
}
