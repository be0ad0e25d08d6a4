/*
 * Exposes an audio player to page scripts. Script-visible fields and methods store playback
 * settings here and forward them to a play service reached through a bound binder. The service
 * reports events back through the AudioEventListener methods, which update the stored position and
 * duration and invoke script callbacks. Setting src resolves the real play URL, then starts and
 * binds the service chosen for the current process; when the connection arrives, doPlayOnBind
 * pushes the stored settings to the binder. Until then, setters only record values and play() only
 * marks a pending start. On activity destroy the listener is cleared, the service unbound and
 * background running unregistered.
 */
package com.huawei.fastapp.api.module.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.audio.service.BasePlayService;
import com.huawei.fastapp.api.module.audio.service.PlayService0;
import com.huawei.fastapp.api.module.audio.service.PlayService1;
import com.huawei.fastapp.api.module.audio.service.PlayService2;
import com.huawei.fastapp.api.module.audio.service.PlayService3;
import com.huawei.fastapp.api.module.audio.service.PlayService4;
import com.huawei.fastapp.api.module.audio.service.PlayService5;
import com.huawei.fastapp.api.module.audio.service.PlayServiceH5;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickgame.quickmodule.api.resident.ResidentFeatureManager;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Audio Module Implementation class.
 */
public class AudioModule extends QAModule implements AudioEventListener {
    private static final String TAG = "AudioModule";


    /**
     * Audio streamType property.
     */
    @JSField(alias = "streamType", readonly = false, uiThread = false)
    private String streamType = "music";
    @JSField(alias = "cover", readonly = false, uiThread = false)
    private String cover;
    /**
     * NaN means the script never set a volume; doPlayOnBind then leaves the service volume
     * untouched.
     */
    @JSField(alias = "volume", readonly = false, uiThread = false)
    private float volume = Float.NaN;
    /**
     * Scripts can read but not write it. It changes through onDurationChange, and onComplete and
     * reset set it to 0.
     */
    @JSField(alias = "duration", readonly = true, uiThread = false)
    private int duration;
    @JSField(alias = "title", readonly = false, uiThread = false)
    private String title;


    @JSField(alias = "artist", readonly = false, uiThread = false)
    private String artist;

    @JSField(alias = "loop", readonly = false, uiThread = false)
    private boolean loop = false;
    @JSField(uiThread = true)
    private JSCallback onended;
    @JSField(uiThread = true)
    private JSCallback onplay;
    @JSField(uiThread = true)
    private JSCallback onerror;
    @JSField(uiThread = true)
    private JSCallback onpause;

    @JSField(uiThread = true)
    private JSCallback ondurationchange;
    @JSField(uiThread = true)
    private JSCallback ontimeupdate;

    @JSField(uiThread = true)
    private JSCallback onnext;
    @JSField(uiThread = true)
    private JSCallback onprevious;
    @JSField(uiThread = true)
    private JSCallback onloadeddata;

    /**
     * Audio src property.
     */
    @JSField(alias = "src", readonly = false, uiThread = false)
    private String src;

    /**
     * Last position reported by onTimeUpdate or set by the script. It is multiplied by 1000 when
     * passed to the binder's seek calls.
     */
    @JSField(alias = "currentTime", readonly = false, uiThread = false)
    private int currentTime;
    /**
     * Set when play() runs before the binder exists; doPlayOnBind starts playback and clears it.
     */
    private boolean shouldPlay = false;


    /**
     * Audio autoplay property.
     */
    @JSField(alias = "autoplay", readonly = false, uiThread = false)
    private boolean autoplay = false;


    @JSField(alias = "muted", readonly = false, uiThread = false)
    private boolean muted = false;

    @JSField(alias = "notificationVisible", readonly = false, uiThread = false)
    private boolean notificationVisible = true;

    /**
     * Created on the first bind and reused for every later bind and for unbinding.
     */
    private ServiceConnection conn;
    private BasePlayService.PlayServiceBinder audioBinder;

    /**
     * URL handed to the binder: a file URI for local sources, otherwise src as given. It keeps its
     * previous value when a local path cannot be resolved.
     */
    private String realPlayUrl;

    // set when playback has completed; getCurrentTime then resets the position
    private boolean isPlayEnd = false;

    /**
     * True when the script set a positive currentTime that should become a seek once bound; onPlay
     * and reset clear it.
     */
    private boolean isSetPlayPos = false;

    /**
     * Maps process names to the play service class for that process; any process not listed falls
     * back to BasePlayService.
     */
    private static final Map<String, Class<?>> PROCESS_MAP = new HashMap<>();

    static {
        PROCESS_MAP.put(ProcessUtils.launcher0Key, PlayService0.class);
        PROCESS_MAP.put(ProcessUtils.launcher1Key, PlayService1.class);
        PROCESS_MAP.put(ProcessUtils.launcher2Key, PlayService2.class);
        PROCESS_MAP.put(ProcessUtils.launcher3Key, PlayService3.class);
        PROCESS_MAP.put(ProcessUtils.launcher4Key, PlayService4.class);
        PROCESS_MAP.put(ProcessUtils.launcher5Key, PlayService5.class);
        PROCESS_MAP.put(ProcessUtils.h5Key, PlayServiceH5.class);
    }


    /**
     * Does nothing beyond creating conn unless the instance is a FastSDKInstance. The service is
     * started before it is bound, so by Android rules it is not destroyed just because this module
     * later unbinds.
     */
    private void bindAudioService() {
        if (conn == null) {
            conn = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    FastLogUtils.i(TAG, "onServiceDisconnected: ");
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    FastLogUtils.d(TAG, "bindAudioService: onServiceConnected iBinder");
                    // Only a binder of the service's own type is accepted; any other binder leaves
                    // audioBinder null, so setters keep only storing values.
                    if (binder instanceof BasePlayService.PlayServiceBinder) {
                        audioBinder = (BasePlayService.PlayServiceBinder) binder;
                        doPlayOnBind();
                    }
                }
            };
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastInstance = (FastSDKInstance) mQASDKInstance;
            String processName = ProcessUtils.getCurrentProcessName(mQASDKInstance.getContext().getApplicationContext());
            // A process name missing from PROCESS_MAP gives null here, and the intent then targets
            // BasePlayService.
            Class ser = PROCESS_MAP.get(processName);
            Class serviceClass = (ser == null ? BasePlayService.class : ser);
            Intent intent = new Intent(mQASDKInstance.getContext().getApplicationContext(), serviceClass);
            // start service first
            AudioLoaderHolder.getInstance().parseLoaderInfo(fastInstance);
            mQASDKInstance.getUIContext().getApplicationContext().startService(intent);
            // then bind the service
            boolean bindRet = mQASDKInstance.getUIContext().getApplicationContext().bindService(intent,
                    conn, Context.BIND_AUTO_CREATE);
            FastLogUtils.i(TAG, "onServiceconnection: " + bindRet);
        }
    }

    /**
     * Called from onServiceConnected and directly at the end of parseUri, where it acts only if a
     * binder is already connected; that second path is how a new src reaches a running service.
     * The listener is set first so events from the following calls reach this module.
     */
    private void doPlayOnBind() {
        if (audioBinder != null) {
            audioBinder.setListener(this);
            audioBinder.setSource(realPlayUrl, null);
            // Only a positive position the script set itself becomes a seek, in units times 1000;
            // for example 12 is sent as 12000.
            if (isSetPlayPos && currentTime > 0) {
                audioBinder.setSeekPosition(currentTime * 1000);
            }
            // Volume is passed on only when FloatUtil.floatsEqual reports it differs from the NaN
            // default.
            if (!FloatUtil.floatsEqual(volume, Float.NaN)) {
                audioBinder.setVolume(volume);
            }
            audioBinder.setMuted2(muted);
            audioBinder.setLooping(loop);
            audioBinder.setNotificationVisible(notificationVisible);

            // Title goes to the binder's caption, artist to its title, and the cover, resolved to
            // a file path when local, to its subtitle. The matching setters below use the same
            // mapping.
            audioBinder.setCaption(title);
            audioBinder.setTitle(artist);
            audioBinder.setSubtitle(FileUtil.isLocal(cover) ?
                    FileUtil.transformToPath(mQASDKInstance, cover) : cover);
            // With neither autoplay nor a pending play(), the state is set to 3, the player
            // paused, then the state set to 0, which getPlayState reports as "stop".
            if (autoplay || shouldPlay) {
                startPlay();
                shouldPlay = false;
            } else {
                audioBinder.setPlayState(3);
                pause();
                audioBinder.setPlayState(0);
            }
        }
    }

    /**
     * Only a null src is rejected, with code 203 through onerror. An empty src passes here,
     * although parseUri did not bind for it.
     */
    @JSMethod(promise = false, uiThread = false)
    public void play() {
        // need notify fail when src is not set
        if (src == null) {
            FastLogUtils.e(TAG, "play with src is null");
            FastLogUtils.print2Ide(Log.ERROR, "play with src is null");
            notifyFail(203, "play src not set", onerror);
            return;
        }
        if (audioBinder != null) {
            startPlay();
        } else {
            FastLogUtils.i(TAG, " audio module play audioBinder=null");
            // The start is deferred; doPlayOnBind performs it once the binder connects.
            shouldPlay = true;
        }
    }

    /**
     * Requires a non-null audioBinder. playPause2 is called only when the state is neither 3 nor
     * 1, so play() in those states has no effect. For example, state 4, reported as "pause", leads
     * to playPause2.
     */
    private void startPlay() {
        int playState = audioBinder.getPlayState();
        FastLogUtils.i(TAG, " audio module startPlay playstate=" + playState);
        if (playState != 3
                && playState != 1) {
            audioBinder.playPause2();
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void pause() {
        if (audioBinder != null) {
            audioBinder.pause2();
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void stop() {
        if (audioBinder != null) {
            audioBinder.stopPlay2();
        }
    }

    /**
     * Maps the binder state to a string: no binder gives -2; -2, -1 and 0 give "stop"; 4 gives
     * "pause"; any other value gives "play". For example, state 3 reports "play". The result goes
     * once to the callback, or a failure if the instance or its context is missing.
     */
    @JSMethod(promise = false, uiThread = false)
    public void getPlayState(JSCallback callback) {

        int playerState = -2;
        if (audioBinder != null) {
            playerState = audioBinder.getPlayState();
        }
        String state = "stop";
        if (playerState != -2 && playerState != -1
                && playerState != 0) {
            if (playerState == 4) {
                state = "pause";
            } else {
                state = "play";
            }
        }
        String srcResult = getSrcForPlayState(playerState, state, src);

        // Writes back into the field, so after a "stop" query currentTime is -1. doPlayOnBind then
        // skips the seek because the value is not positive.
        currentTime = getCurrentTime(playerState, state, currentTime);
        // Whenever an AudioManager is available, the reported volume is the system stream level
        // rather than the stored script volume.
        float volumeInt = volume;
        if (mQASDKInstance != null && mQASDKInstance.getContext() != null) {
            Object audioMap = mQASDKInstance.getContext().getSystemService(Context.AUDIO_SERVICE);
            AudioManager audioManager = null;
            if (audioMap instanceof AudioManager) {
                audioManager = (AudioManager) audioMap;
            }
            volumeInt = getVolumes(volumeInt, audioManager);
            JSONObject result = new JSONObject();
            result.put("state", state);
            result.put("src", srcResult);
            result.put("currentTime", currentTime);
            result.put("autoplay", autoplay);
            result.put("loop", loop);
            result.put("volume", volumeInt);
            result.put("muted", muted);
            result.put("notificationVisible", notificationVisible);
            // With a null callback the result, including the currentTime write-back, is still
            // computed but discarded.
            if (callback != null) {
                callback.invoke(Result.builder().success(result));
            }
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("mQASDKInstance is null"));
            }
        }
    }

    /**
     * These two helpers blank values for a stopped player: currentTime becomes -1 and src becomes
     * the empty string. Otherwise the stored values pass through.
     */
    private int getCurrentTime(int playerState, String state, int currentTime) {
        if (state.equals("stop") || playerState == 0) {
            return -1;
        }

        return currentTime;
    }

    private String getSrcForPlayState(int playerState, String state, String src) {
        if ((state.equals("stop")) || (playerState == 0)) {
            return "";
        }

        return src;
    }

    /**
     * Uses the voice-call stream only for streamType "voicecall", otherwise the music stream.
     * Level 5 of a maximum 15 gives 5 / 15 ≈ 0.333. Float division means a maximum of 0 yields NaN
     * or infinity rather than an exception.
     */
    private float getVolumes(float volume, AudioManager audioManager) {
        if (audioManager != null) {
            int type = AudioManager.STREAM_MUSIC;
            if (streamType.equals("voicecall")) {
                type = AudioManager.STREAM_VOICE_CALL;
            }
            int maxVolume = audioManager.getStreamMaxVolume(type);
            int currentVolume = audioManager.getStreamVolume(type);
            volume = 1.0f * currentVolume / maxVolume;
        }
        return volume;
    }

    /**
     * The script callback receives only an event name; scripts read the new value from the
     * duration field. onTimeUpdate works the same way for currentTime.
     */
    @Override
    public void onDurationChange(int dur) {
        duration = dur;
        if (ondurationchange != null) {
            ondurationchange.invokeAndKeepAlive(Result.builder().callback("onDurationChange"));
        }
    }

    @Override
    public void onTimeUpdate(int time) {
        currentTime = time;
        if (ontimeupdate != null) {
            ontimeupdate.invokeAndKeepAlive(Result.builder().callback("onTimeUpdate"));
        }
    }

    @Override
    public void onLoadedData() {
        if (onloadeddata != null) {
            onloadeddata.invokeAndKeepAlive(Result.builder().callback("playing"));
        }
    }

    /**
     * Starting playback clears the end flag and the pending seek, so a later rebind does not seek
     * back to the script's earlier position.
     */
    @Override
    public void onPlay() {
        isPlayEnd = false;
        isSetPlayPos = false;
        if (onplay != null) {
            onplay.invokeAndKeepAlive(Result.builder().callback("play preparing"));
        }
    }

    @Override
    public void onPause() {
        if (onpause != null) {
            onpause.invokeAndKeepAlive(Result.builder().callback("pause"));
        }
    }

    /**
     * Both error paths reset position, duration and flags before notifying the script.
     */
    @Override
    public void onError(String errorMsg) {
        reset();
        if (onerror != null) {
            onerror.invokeAndKeepAlive(Result.builder().callback(errorMsg));
        }
    }

    @Override
    public void onError(int what, int extra) {
        FastLogUtils.d(TAG, "onError: what=" + what + ",onerror= " + onerror);
        reset();
        if (onerror != null) {
            onerror.invokeAndKeepAlive(Result.builder().callback(what, extra));
        }
    }

    /**
     * Zeroes position and duration and sets isPlayEnd, which makes getCurrentTime zero the field
     * after reading it.
     */
    @Override
    public void onComplete() {
        currentTime = 0;
        duration = 0;
        isPlayEnd = true;
        if (onended != null) {
            onended.invokeAndKeepAlive(Result.builder().callback("play ended"));
        }
    }

    @Override
    public void onNext() {
        if (onnext != null) {
            onnext.invokeAndKeepAlive(Result.builder().callback("onNext"));
        }
    }

    @Override
    public void onPrevious() {
        if (onprevious != null) {
            onprevious.invokeAndKeepAlive(Result.builder().callback("onPrevious"));
        }
    }

    /**
     * Stop only resets the stored state; no script callback fires.
     */
    @Override
    public void onStop() {
        reset();
    }

    /**
     * The service decides when background running is needed. Registration goes through
     * ResidentFeatureManager under "system.audio" and "audio", and only for FastSDKInstance hosts.
     */
    @Override
    public void onRegOrUnregBackgroundRun(boolean reg) {
        if (reg) {
            registerBackgroundRun();
        } else {
            unregisterBackgroundRun();
        }
    }

    private void reset() {
        currentTime = 0;
        duration = 0;
        isPlayEnd = false;
        isSetPlayPos = false;
    }

    /**
     * Passes the message first and the code second to the result builder.
     */
    private void notifyFail(int errorCode, String err, JSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(Result.builder().callback(err, errorCode));
        }
    }

    /**
     * set the audio src
     *
     * @param src The source of audio.
     */
    public void setSrc(String src) {
        // src is stored before parsing, so getSrc returns the raw value even when it cannot be
        // resolved.
        this.src = src;
        parseUri(src);
    }

    /**
     * A null or empty uri returns before binding, leaving realPlayUrl and any binding unchanged.
     * An unresolvable local path only logs an error, then still binds with the previous
     * realPlayUrl, which is null on first use.
     */
    private void parseUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (FileUtil.isLocal(uri)) {
            String realPath = FileUtil.transformToPath(mQASDKInstance, uri);
            if (realPath == null) {
                FastLogUtils.print2Ide(Log.ERROR, "Set src error, cannot get resource! Src : " + uri);
            } else {
                Uri uriFile = Uri.fromFile(new File(realPath));
                realPlayUrl = uriFile.toString();
            }
        } else {
            realPlayUrl = uri;
        }
        // Each new src starts and binds again with the same connection.
        bindAudioService();
        doPlayOnBind();
    }

    public String getSrc() {
        return src;
    }

    /**
     * The service listener is cleared before unbinding so the service stops calling back into this
     * module.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (audioBinder != null) {
            audioBinder.clearListener();
        }
        unBindAudioService();
        unregisterBackgroundRun();
    }

    /**
     * Returns the current play position; after playback has ended the stored position is reset.
     *
     * @return the current play position
     */
    public int getCurrentTime() {
        // After completion, the first read returns the stored value and zeroes the field. Until
        // onPlay clears isPlayEnd, each read zeroes it again, so only a fresh time update shows a
        // non-zero value.
        int time = currentTime;
        if (isPlayEnd) {
            currentTime = 0;
        }
        return time;
    }


    /**
     * conn is non-null only after bindAudioService has run at least once.
     */
    private void unBindAudioService() {
        if (conn != null) {
            mQASDKInstance.getUIContext().getApplicationContext().unbindService(conn);
        }
    }

    private void registerBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().registerFeature((FastSDKInstance) mQASDKInstance,
                    "system.audio", "audio");
        }
    }

    private void unregisterBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().unregisterFeature((FastSDKInstance) mQASDKInstance,
                    "system.audio", "audio");
        }
    }

    /**
     * Only logs whether the audio feature must keep running; the back handling itself is the
     * parent's.
     */
    @Override
    public boolean onActivityBack() {
        if (ResidentFeatureManager.getInstance().decideIsNeedRunInBackground("audio")) {
            FastLogUtils.d(TAG, "onActivityBack need run in background");
        }
        FastLogUtils.d(TAG, "onActivityBack");
        return super.onActivityBack();
    }

    public boolean getAutoplay() {

        return autoplay;

    }

    /**
     * Turning autoplay on with a connected binder starts playback at once. Turning it off leaves
     * current playback as it is.
     */
    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        if (audioBinder != null && autoplay) {
            startPlay();
        }
    }

    public String getCover() {

        return cover;

    }

    public void setCover(String cover) {
        this.cover = cover;
        if (audioBinder != null) {
            String coverPath = FileUtil.isLocal(cover) ? FileUtil.transformToPath(mQASDKInstance, cover) : cover;
            audioBinder.setSubtitle(coverPath);
        }
    }

    public String getTitle() {

        return title;

    }

    public void setTitle(String title) {
        this.title = title;
        if (audioBinder != null) {
            audioBinder.setCaption(title);
        }

    }


    public String getArtist() {

        return artist;

    }

    public void setArtist(String artist) {
        this.artist = artist;
        if (audioBinder != null) {
            audioBinder.setTitle(artist);
        }

    }

    public boolean getLoop() {

        return loop;

    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (audioBinder != null) {
            audioBinder.setLooping(loop);
        }
    }


    public boolean getMuted() {

        return muted;

    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (audioBinder != null) {
            audioBinder.setMuted2(muted);
        }
    }

    public boolean getNotificationVisible() {

        return notificationVisible;

    }

    public void setNotificationVisible(boolean visible) {
        this.notificationVisible = visible;
        if (audioBinder != null) {
            audioBinder.setNotificationVisible(visible);
        }
    }


    public String getStreamType() {

        return streamType;

    }

    /**
     * Any value other than "voicecall", including null or empty, becomes "music". The binder is
     * told only when the normalized value changes; for example, "alarm" while already "music" does
     * nothing.
     */
    public void setStreamType(String streamType) {
        if (TextUtils.isEmpty(streamType) || !streamType.equals("voicecall")) {
            streamType = "music";
        }
        if (streamType.equals(this.streamType)) {
            return;
        }
        this.streamType = streamType;
        if (audioBinder != null) {
            audioBinder.setStreamType2(streamType);
        }
    }

    /**
     * Seeks at once when bound. Before binding, a positive value is kept for doPlayOnBind to seek
     * to. Zero or a negative value clears the pending seek, but is still passed to seekTo2 when
     * bound.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        if (currentTime > 0) {
            isSetPlayPos = true;
        } else {
            isSetPlayPos = false;
        }
        if (audioBinder != null) {
            audioBinder.seekTo2(currentTime * 1000);
        }
    }


    public float getVolume() {

        return volume;

    }

    /**
     * The value is stored and forwarded unchanged, with no range check.
     */
    public void setVolume(float volume) {
        FastLogUtils.d(TAG, "setVolume volume=" + volume);
        this.volume = volume;
        if (audioBinder != null) {
            audioBinder.setVolume(volume);
        }
    }

    public int getDuration() {

        return duration;

    }

    /**
     * Changes only the local field; the service is not told, and the next onDurationChange
     * overwrites it.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Each callback getter returns null rather than the stored callback; only the setters affect
     * which callbacks fire.
     */
    public JSCallback getOnended() {
        return null;
    }

    public void setOnended(JSCallback onended) {
        this.onended = onended;
    }

    public JSCallback getOnplay() {

        return null;
    }

    public void setOnplay(JSCallback onplay) {
        this.onplay = onplay;
    }

    public JSCallback getOnerror() {

        return null;
    }

    public void setOnerror(JSCallback onerror) {
        this.onerror = onerror;
    }


    public JSCallback getOndurationchange() {

        return null;
    }

    public void setOndurationchange(JSCallback ondurationchange) {
        this.ondurationchange = ondurationchange;
    }

    public JSCallback getOntimeupdate() {

        return null;

    }

    public void setOntimeupdate(JSCallback ontimeupdate) {
        this.ontimeupdate = ontimeupdate;
    }

    public JSCallback getOnnext() {

        return null;

    }

    public void setOnnext(JSCallback onnext) {
        this.onnext = onnext;
    }

    public JSCallback getOnprevious() {

        return null;

    }

    public void setOnprevious(JSCallback onprevious) {
        this.onprevious = onprevious;
    }

    public JSCallback getOnloadeddata() {

        return null;

    }

    public void setOnloadeddata(JSCallback onloadeddata) {
        this.onloadeddata = onloadeddata;
    }

    public JSCallback getOnpause() {

        return null;

    }

    public void setOnpause(JSCallback onpause) {
        this.onpause = onpause;
    }


}
