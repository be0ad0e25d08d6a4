/*
 * Shared, lazily created trigger that delivers each video state message to the observers
 * registered through BaseTrigger.
 */
package com.huawei.appgallery.videokit.impl.trigger;

import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage;

import java.util.Map;

public class VideoStateTrigger extends BaseTrigger<VideoStateTrigger.VideoChangeObserver> {
    private static VideoStateTrigger sInstance;

    public static VideoStateTrigger getInstance() {
        if (sInstance == null) {
            sInstance = new VideoStateTrigger();
        }
        return sInstance;
    }

    public void notifyVideoStateChange(StateInfoMessage stateInfoMessage) {
        if (this.obervers != null && this.obervers.size() > 0) {
            // Every observer gets every message, whatever key it registered under, so an observer
            // tells videos apart by the key inside the message.
            for (Map.Entry<String, VideoChangeObserver> entry : this.obervers.entrySet()) {
                VideoChangeObserver observer = entry.getValue();
                observer.videoStateChange(stateInfoMessage);
            }
        }
    }

    public interface VideoChangeObserver {
        void videoStateChange(StateInfoMessage stateInfoMessage);
    }
}
