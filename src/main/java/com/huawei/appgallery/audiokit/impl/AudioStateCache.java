/*
 * Keeps, per audio id, the last reported play state, duration and progress, and passes each update
 * to the registered state listeners and to StateNotifier. One shared instance, created through a
 * holder class, is reached with getInstance. The notification code feeds it through updateState as
 * playback events arrive. The getters return fallback values for ids that were never recorded.
 */
package com.huawei.appgallery.audiokit.impl;

import com.huawei.appgallery.audiokit.api.AudioStateListener;
import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.api.bean.AudioState;
import com.tortetia.litegames.AudioKit;
import com.tortetia.litegames.StateNotifier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioStateCache {

    /**
     * The three maps share the audio id as key. updateState fills all of them together, while
     * updateDuration touches only durations.
     */
    private HashMap<String, AudioState> states = new LinkedHashMap<>();
    private HashMap<String, Long> durations = new LinkedHashMap<>();
    private HashMap<String, Integer> progresses = new LinkedHashMap<>();

    private CopyOnWriteArrayList<AudioStateListener> listeners = new CopyOnWriteArrayList<>();

    private AudioStateCache() {
    }

    public static AudioStateCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * An id that was never recorded reports progress 0 rather than null.
     */
    public Integer getProgress(String audioId) {
        if(progresses.containsKey(audioId)){
            return progresses.get(audioId);
        }else {
            return 0;
        }
    }

    public AudioState getState(String audioId) {
        return states.containsKey(audioId) ? states.get(audioId) : null;
    }

    public Long getDuration(String audioId) {
        return durations.containsKey(audioId) ? durations.get(audioId) : 0L;
    }

    /**
     * A null bean is logged and ignored, so neither the listeners nor StateNotifier hear of it.
     */
    public void updateState(AudioBean audioBean, int playState, int pausedReason) {
        if(audioBean == null){
            AudioKit.INSTANCE.w("AudioStateCache", "audioBean is null.");
            return;
        }
        AudioState audioState = new AudioState();
        audioState.setMessage(audioBean.getAudioId());
        audioState.setPlayState(playState);
        audioState.setPausedReason(pausedReason);

        states.put(audioBean.getAudioId(), audioState);
        durations.put(audioBean.getAudioId(), audioBean.getDuration());
        progresses.put(audioBean.getAudioId(), audioBean.getIndex());

        for(AudioStateListener listener : listeners){
            listener.onAudioStateChanged(audioState, audioBean.getDuration(), audioBean.getIndex());
        }

        // StateNotifier gets the raw play state only after every listener has been called.
        StateNotifier.getInstance().notifyPlayState(playState);

    }

    /**
     * Listeners get the new duration together with whatever state and progress are cached. For an
     * id with no earlier updateState, the state passed is null and the progress is 0.
     */
    public void updateDuration(String audioId, long duration) {
        durations.put(audioId, duration);
        for (AudioStateListener listener : listeners) {
            listener.onAudioStateChanged(getState(audioId), getDuration(audioId), getProgress(audioId));
        }
    }

    private static class SingletonHolder{
        private static final AudioStateCache instance = new AudioStateCache();
    }

}
