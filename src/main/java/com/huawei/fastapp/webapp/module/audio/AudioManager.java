/*
 * Exposes audio playback to the script side through two independent paths: numbered audio contexts
 * and a single voice player. Each context is a pair of a MediaPlayerHelper and an AudioListener
 * stored under the same id in two maps. The script drives the player by id through playback, state
 * and setter methods, and attaches or detaches event callbacks on the listener. A receiver for the
 * platform's "becoming noisy" broadcast is registered when the first context appears and
 * unregistered when the last one is destroyed. The voice path keeps one lazily created player, the
 * path it holds, and the callback that receives its finish or error result; release() tears down
 * both paths.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.content.IntentFilter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AudioManager extends QASDKEngine.DestroyableModule {
    private static final String TAG = "AudioManager";

    private static final String TAG_AUDIO_ID = "audioId";

    private static final String TAG_AUDIO_CONTEXT = "audioContext";

    private static final String TAG_VOLUME = "volume";

    private static final String TAG_SRC = "src";

    private static final String TAG_LOOP = "loop";

    private static final String TAG_SEEK = "seek";

    private static final String TAG_START_TIME = "startTime";

    private static final String TAG_AUTO_PLAY = "autoPlay";

    private static final String TAG_MIX = "mixWithOther";

    private static final String TAG_FILEPATH = "filePath";
    /**
     * Context players keyed by audio id; create and destroy add and remove entries here and in
     * listenerMap together, so an id present in one map is present in the other.
     */
    private Map<String, MediaPlayerHelper> mediaPlayMap = new HashMap<>();
    private Map<String, AudioListener> listenerMap = new HashMap<>();
    /**
     * Voice player used only by playVoice, pauseVoice and stopVoice; null until the first
     * playVoice and after stopVoice or release.
     */
    private MediaPlayerHelper instance;
    /**
     * Path loaded into the voice player; it is set and cleared together with instance, so it is
     * non-null whenever instance is.
     */
    private String currentPlayingPath = null;
    /**
     * Callback from the latest playVoice; it gets success when playback finishes or stopVoice
     * runs, and a failure message on a playback error.
     */
    private JSCallback mPlayVoiceCallBack = null;
    /**
     * Non-null only while registered; unRegisterBroadcastRec clears it only when unregistering
     * succeeds.
     */
    private NoisyBroadCastReceiver receiver;

    /**
     * Resolves the listener for the "audioId" key; a null object gives null, and a missing key
     * looks up a null key, which create methods only store if "audioContext" maps to null.
     */
    private AudioListener getListener(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String audioId = jsonObject.containsKey(TAG_AUDIO_ID) ? jsonObject.getString(TAG_AUDIO_ID) : null;
        return listenerMap.get(audioId);
    }

    /**
     * Same lookup as getListener but against the player map; every playback and setter method
     * returns quietly when this yields null.
     */
    private MediaPlayerHelper getMedia(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String audioId = jsonObject.containsKey(TAG_AUDIO_ID) ? jsonObject.getString(TAG_AUDIO_ID) : null;
        return mediaPlayMap.get(audioId);
    }

    /**
     * Listens for the platform broadcast sent when audio output is about to become noisy, such as
     * headphones being unplugged, and hands the receiver the map of context players.
     */
    private void registerBroadCastRec() {
        IntentFilter intentFilter = new IntentFilter();
        receiver = new NoisyBroadCastReceiver(mediaPlayMap);
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        mWXSDKInstance.getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * The exception is caught and logged so that destroy and release continue even if
     * unregistering fails; receiver then stays non-null.
     */
    private void unRegisterBroadcastRec() {
        if (receiver != null) {
            try {
                mWXSDKInstance.getContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                FastLogUtils.e(TAG, "Unregister receiver failed, " + e.toString());
            }
        }
    }

    /**
     * Uses the caller-supplied "audioContext" value as the id; if a player already exists under
     * that id, the id is returned without creating a second player or listener.
     */
    @JSMethod(uiThread = false)
    public String createAudioContext(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        if (!jsonObject.containsKey(TAG_AUDIO_CONTEXT))
            return null;
        String audioId = jsonObject.getString(TAG_AUDIO_CONTEXT);
        if (mediaPlayMap.get(audioId) != null)
            return audioId;
        AudioListener listener = new AudioListener();
        listenerMap.put(audioId, listener);
        MediaPlayerHelper mediaPlayerHelper = new MediaPlayerHelper(mWXSDKInstance, listener);
        mediaPlayMap.put(audioId, mediaPlayerHelper);
        // Registering only when the size reaches exactly 1 gives one registration per run of
        // contexts, matched by the unregister in destroy once the map empties again.
        if (mediaPlayMap.size() == 1) {
            registerBroadCastRec();
        }
        return audioId;
    }

    @JSMethod(uiThread = false)
    public String createInnerAudioContext() {
        String audioId = UUID.randomUUID().toString().replace("-", "");
        AudioListener listener = new AudioListener();
        listenerMap.put(audioId, listener);
        MediaPlayerHelper mediaPlayerHelper = new MediaPlayerHelper(mWXSDKInstance, listener);
        mediaPlayMap.put(audioId, mediaPlayerHelper);
        if (mediaPlayMap.size() == 1) {
            registerBroadCastRec();
        }
        return audioId;
    }

    /**
     * Releases the player before dropping both map entries; an unknown or missing id is ignored,
     * and unregistering happens only when this removed the last context.
     */
    @JSMethod(uiThread = false)
    public void destroy(JSONObject jsonObject) {
        String audioId = jsonObject.containsKey(TAG_AUDIO_ID) ? jsonObject.getString(TAG_AUDIO_ID) : null;
        MediaPlayerHelper helper = mediaPlayMap.get(audioId);
        if (helper == null)
            return;
        helper.releasePlayer();
        mediaPlayMap.remove(audioId);
        listenerMap.remove(audioId);
        if (mediaPlayMap.isEmpty()) {
            unRegisterBroadcastRec();
        }
    }

    /**
     * Always reports the fixed pair "auto" and "mic" under "audioSources", whatever the device
     * offers.
     */
    @JSMethod(uiThread = false)
    public void getAvailableAudioSources(JSCallback jsCallback) {
        List<Object> list = new ArrayList<>();
        list.add("auto");
        list.add("mic");
        JSONArray jsonArray = new JSONArray(list);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioSources", jsonArray);
        jsCallback.invoke(Result.builder().success(jsonObject));
    }

    /**
     * Returns 0 when no context matches the id; otherwise the value comes straight from the
     * player.
     */
    @JSMethod(uiThread = false)
    public int getBuffered(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return 0;
        return mediaPlayerHelper.getBuffered();
    }

    @JSMethod(uiThread = false)
    public float getCurrentTime(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return 0;
        // unit is ms, here change to second
        return new BigDecimal(mediaPlayerHelper.getCurrentPosition()).divide(BigDecimal.valueOf(1000)).floatValue();
    }

    @JSMethod(uiThread = false)
    public float getDuration(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return 0;
        // unit is ms, here change to second
        int duration = mediaPlayerHelper.getDuration();
        // A duration of -1 is passed through as -1.0 rather than divided, so -0.001 is never
        // returned; 90500 ms otherwise becomes 90.5.
        if (duration == -1)
            return -1.0F;
        return new BigDecimal(duration).divide(BigDecimal.valueOf(1000)).floatValue();
    }

    @JSMethod(uiThread = false)
    public boolean getPaused(JSONObject jsonObject) {
        // media player pause state
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        // An unknown id reports not paused.
        if (mediaPlayerHelper == null)
            return false;
        return mediaPlayerHelper.isPausing();
    }

    /**
     * The off* methods share one shape: nothing happens for an unknown id, the optional callback
     * is invoked once with an empty result, and then the matching listener slot is cleared.
     */
    @JSMethod(uiThread = false)
    public void offCanplay(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnCanPlay(null);
    }

    @JSMethod(uiThread = false)
    public void offEnded(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnEnded(null);
    }

    @JSMethod(uiThread = false)
    public void offError(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnError(null);
    }

    @JSMethod(uiThread = false)
    public void offPause(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnPause(null);
    }

    @JSMethod(uiThread = false)
    public void offPlay(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnPlay(null);
    }

    @JSMethod(uiThread = false)
    public void offSeeked(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnSeeked(null);
    }

    @JSMethod(uiThread = false)
    public void offSeeking(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnSeeking(null);
    }

    @JSMethod(uiThread = false)
    public void offStop(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnStop(null);
    }

    @JSMethod(uiThread = false)
    public void offTimeUpdate(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnTimeUpdate(null);
    }

    @JSMethod(uiThread = false)
    public void offWaiting(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().callback());
        }
        listener.setOnWaiting(null);
    }

    /**
     * Activity teardown releases every player through release after the base class has handled the
     * event.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        release();
    }

    /**
     * The on* methods store the callback in the listener slot, replacing any earlier one for that
     * event; an unknown id drops the callback without invoking it.
     */
    @JSMethod(uiThread = false)
    public void onCanplay(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnCanPlay(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onEnded(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnEnded(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onError(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnError(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onPause(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnPause(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onPlay(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnPlay(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onSeeked(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnSeeked(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onSeeking(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnSeeking(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onStop(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnStop(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onTimeUpdate(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnTimeUpdate(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void onWaiting(JSONObject jsonObject, JSCallback jsCallback) {
        AudioListener listener = getListener(jsonObject);
        if (listener == null)
            return;
        listener.setOnWaiting(jsCallback);
    }

    /**
     * Pauses only a context player; the voice player is paused through pauseVoice.
     */
    @JSMethod(uiThread = false)
    public void pause(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null) {
            return;
        }
        mediaPlayerHelper.pause();
    }

    /**
     * Fails through the callback when no voice player exists; otherwise pauses it and reports
     * success at once.
     */
    @JSMethod(uiThread = false)
    public void pauseVoice(JSCallback jsCallback) {
        if (instance == null) {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("Media player is not playing"));
            }
            return;
        }
        instance.pause();
        // invoke pause call back
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().success());
        }
    }

    /**
     * Starts the context player found by id; an unknown id is ignored.
     */
    @JSMethod(uiThread = false)
    public void play(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        mediaPlayerHelper.playMedia();
    }

    @JSMethod(uiThread = false)
    public void playVoice(JSONObject jsonObject, JSCallback jsCallback) {
        // 开始播放语音，同时只允许一个语音文件正在播放，如果前一个语音文件还没播放完，将中断前一个语音文件的播放。
        if (!jsonObject.containsKey(TAG_FILEPATH)) {
            FastLogUtils.e("Play voice must contain filePath param");
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("Play voice must contain filePath param"));
            }
            return;
        }
        String filePath = jsonObject.getString(TAG_FILEPATH);
        FastLogUtils.d(TAG, "play voice url is:" + filePath);
        if (instance == null) {
            // first play, create the instance
            GlobalPlayListener globalPlayListener = new GlobalPlayListener() {
                @Override
                public void playFinish() {
                    // play finish
                    if (mPlayVoiceCallBack != null) {
                        mPlayVoiceCallBack.invoke(Result.builder().success());
                    }
                }

                @Override
                public void playError(String error) {
                    // play error
                    if (mPlayVoiceCallBack != null) {
                        mPlayVoiceCallBack.invoke(Result.builder().fail(error));
                    }
                }
            };
            AudioListener audioListener = new AudioListener(globalPlayListener);
            instance = new MediaPlayerHelper(mWXSDKInstance, audioListener);
            instance.setUp(filePath);
            currentPlayingPath = filePath;
        } else {
            // A different path stops the current voice and loads the new one; the same path skips
            // setUp and goes straight to playPause on the already loaded file.
            if (!currentPlayingPath.equals(filePath)) {
                // current playing path is not the same, stop the last one
                instance.stop();
                instance.setUp(filePath);
                currentPlayingPath = filePath;
                FastLogUtils.d(TAG, "Current playing file is change. stop the last playing instance");
            }
            // same path, and instance is not null
        }
        instance.playPause();
        // The callback is replaced after playPause, so a previous playVoice callback that has not
        // finished is dropped without being invoked.
        mPlayVoiceCallBack = jsCallback;
    }

    /**
     * Releases every context player and the voice player, clears both maps and drops the receiver.
     * It can run more than once: the second time the maps are empty and receiver is null.
     */
    public void release() {
        for (Map.Entry<String, MediaPlayerHelper> entry : mediaPlayMap.entrySet()) {
            entry.getValue().releasePlayer();
        }
        mediaPlayMap.clear();
        listenerMap.clear();
        unRegisterBroadcastRec();
        // Clearing the path and the callback along with instance makes the next playVoice take the
        // first-play branch and build a new player.
        if (instance != null) {
            instance.stop();
            instance.releasePlayer();
            instance = null;
            currentPlayingPath = null;
            mPlayVoiceCallBack = null;
        }
    }

    /**
     * The "seek" value goes to seekTo without unit conversion, unlike setStartTime; a missing key
     * seeks to 0.
     */
    @JSMethod(uiThread = false)
    public void seek(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        int seek = jsonObject.containsKey(TAG_SEEK) ? jsonObject.getInteger(TAG_SEEK) : 0;
        mediaPlayerHelper.seekTo(seek);
    }

    /**
     * A missing "autoPlay" key turns auto play off rather than leaving the current setting.
     */
    @JSMethod(uiThread = false)
    public void setAutoPlay(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        boolean autoPlay = jsonObject.containsKey(TAG_AUTO_PLAY) ? jsonObject.getBoolean(TAG_AUTO_PLAY) : false;
        mediaPlayerHelper.setAutoPlay(autoPlay);
    }

    /**
     * The option is applied through a static setter on MediaPlayerHelper, so it is not tied to any
     * one context; a missing "mixWithOther" key means true.
     */
    @JSMethod(uiThread = false)
    public void setInnerAudioOption(JSONObject jsonObject) {
        boolean mix = jsonObject.containsKey(TAG_MIX) ? jsonObject.getBoolean(TAG_MIX) : true;
        MediaPlayerHelper.setMixWithOthers(mix);
    }

    /**
     * A missing "loop" key turns looping off.
     */
    @JSMethod(uiThread = false)
    public void setLoop(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        boolean loop = jsonObject.containsKey(TAG_LOOP) ? jsonObject.getBoolean(TAG_LOOP) : false;
        mediaPlayerHelper.setLoop(loop);
    }

    /**
     * setUp runs only when the source differs from the one already loaded, so repeating the same
     * src does not reload the player.
     */
    @JSMethod(uiThread = false)
    public void setSrc(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        String source = jsonObject.containsKey(TAG_SRC) ? jsonObject.getString(TAG_SRC) : null;
        if (!mediaPlayerHelper.sameUrl(source)) {
            mediaPlayerHelper.setUp(source);
        }
        // sameUrl is checked again after any setUp, and the call plays only when auto play is on;
        // with an unchanged source this means playback starts only if the player is not already
        // playing.
        if ((!mediaPlayerHelper.sameUrl(source) || !mediaPlayerHelper.isPlaying()) && mediaPlayerHelper.getAutoPlay()) {
            mediaPlayerHelper.playPause();
        }
    }

    /**
     * The start time arrives in seconds and is stored in milliseconds, so 3 becomes 3000; a
     * missing key means 0.
     */
    @JSMethod(uiThread = false)
    public void setStartTime(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        int startTime = jsonObject.containsKey(TAG_START_TIME) ? jsonObject.getInteger(TAG_START_TIME) : 0;
        mediaPlayerHelper.setPlayPosition(startTime * 1000);
    }

    @JSMethod(uiThread = false)
    public void setVolume(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        float curVolume = mediaPlayerHelper.getVolume();
        // Only a numeric "volume" is used, passed through Attributes.getFloat with 1.0 as its
        // third argument; a missing or non-numeric value re-applies the current volume, so the
        // call leaves the volume unchanged.
        float volume = jsonObject.containsKey(TAG_VOLUME) && (jsonObject.get(TAG_VOLUME) instanceof Number)
                ? Attributes.getFloat(mWXSDKInstance, jsonObject.getFloat(TAG_VOLUME), 1.0F)
                : curVolume;
        mediaPlayerHelper.setVolume(volume);
    }

    @JSMethod(uiThread = false)
    public void stop(JSONObject jsonObject) {
        MediaPlayerHelper mediaPlayerHelper = getMedia(jsonObject);
        if (mediaPlayerHelper == null)
            return;
        mediaPlayerHelper.stop();
    }

    /**
     * Fails through the callback when no voice player exists; otherwise it frees the player
     * entirely, so the next playVoice builds a fresh one.
     */
    @JSMethod(uiThread = false)
    public void stopVoice(JSCallback jsCallback) {
        if (instance == null) {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("Media player is not in pause or playing state"));
            }
            return;
        }
        instance.stop();
        instance.releasePlayer();
        instance = null;
        currentPlayingPath = null;
        // A stop counts as completing the pending playVoice request, so its callback gets success
        // before the stop callback does.
        if (mPlayVoiceCallBack != null) {
            // invoke play call back
            mPlayVoiceCallBack.invoke(Result.builder().success());
        }
        mPlayVoiceCallBack = null;
        // invoke stop call back
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().success());
        }
    }

    /**
     * Module teardown goes through release, the same path as activity teardown.
     */
    @Override
    public void destroy() {
        release();
    }

    /**
     * Used only by the voice player's listener to report the end of playback or an error message
     * back to this class.
     */
    public interface GlobalPlayListener {
        void playFinish();

        void playError(String error);
    }
}
