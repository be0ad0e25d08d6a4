/*
 * Mutable snapshot of the player holding play state, paused reason, message and progress. Each
 * field is written only through its own setter.
 */
package com.huawei.appgallery.audiokit.api.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioState {

    // 播放状态
    // 0正在播放,1正在缓冲,2已暂停,3等待播放,4播放完了,-1 出错
    private int playState;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStateCode {
        int STATE_PLAYING = 0;

        int STATE_BUFFERING = 1;

        int STATE_PAUSED = 2;

        int STATE_WAITING = 3;

        int STATE_COMPLETE = 4;

        int STATE_ERROR = -1;
        /**
         * Adds code 5 beyond the six codes listed in the field comment.
         */
        int STAT_NOT_IN_PLAY_LIST = 5;
    }
    
    /**
     * 暂停播放原因
     */
    private int pausedReason;
    
    /**
     * A new AudioState holds 0 for the paused reason, which is REASON_MANUAL rather than
     * REASON_DEFAULT, until setPausedReason is called.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PausedReasonCode {

        // 默认
        int REASON_DEFAULT = -1;

        // 手动暂停
        int REASON_MANUAL = 0;
        
        // 断网
        int REASON_NET = 1;
        
        // 未支付
        int REASON_UNPAID = 2;
    }

    private String message;

    private int progress;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPausedReason(int pausedReason) {
        this.pausedReason = pausedReason;
    }

    /**
     * Accepts any int, because SOURCE retention means nothing ties it to PlayStateCode at runtime.
     * A new state starts at 0, the playing code.
     */
    public void setPlayState(int state) {
        this.playState = state;
    }

    /**
     * -1 when there is no audio to report on.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
