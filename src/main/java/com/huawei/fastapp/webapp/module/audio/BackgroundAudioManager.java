/*
 * Connects script calls for background audio to an Android service that does the actual playback.
 * Each setter stores its value in a field and also forwards it to the service binder if one is
 * connected. bindBackgroundService starts and binds a service class chosen by the current process
 * name. When the connection arrives, bindDataAfterConnected replays the stored fields and the
 * AudioListener, which holds the script callbacks registered through the on and off methods.
 * Activity lifecycle callbacks pause or resume the binder's update timer, and activity destruction
 * unbinds the service and resets all state.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.audio.LoaderCache;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.FloatBallManager;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudio;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService0;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService1;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService2;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService3;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService4;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService5;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * This component manages the audio background playing and the behaviors.
 */
public class BackgroundAudioManager extends QASDKEngine.DestroyableModule implements FloatBallManager.IFloatBallCallBack {
    private static final String TAG = "BackgroundAudioManager";
    private static final String TAG_SRC = "src";
    private static final String TAG_START_TIME = "startTime";
    private static final String TAG_TITLE = "title";
    private static final String TAG_EPNAME = "epName";
    private static final String TAG_SINGER = "singer";
    private static final String TAG_COVER_IMG_URL = "coverImgUrl";
    private static final String TAG_SEEK = "seek";
    /**
     * Maps each launcher process name to its own service class, so every launcher process binds a
     * separate service; a process name missing from the map falls back to BackgroundAudio.
     */
    private static final Map<String, Class<?>> PROCESS_MAP = new HashMap<>();
    /**
     * Set only in onServiceConnected and null whenever no binder is connected. Every forwarding
     * method checks it, so values set before connection are only kept in the fields below.
     */
    private volatile BackgroundAudio.AudioBind audioBinder = null;
    /**
     * Non-null from the first bind request until unBindAudioService or clearData, and used as the
     * "bound" guard by unBindAudioService and destroy.
     */
    private ServiceConnection conn = null;
    /**
     * src, startTime, title, epName, singer and coverUrl cache the latest values from script so
     * bindDataAfterConnected can replay them to a binder that connects later.
     */
    private String src = null;
    private int startTime = 0;
    private String title = null;
    private String epName = null;
    private String singer = null;
    private String coverUrl = null;
    /**
     * Holds the registered script callbacks. Written both by script-called methods and by the
     * connection callback, so it is volatile like audioBinder.
     */
    private volatile AudioListener listener = null;
    /**
     * The exact intent that was started, kept so unBindAudioService can stop that same service.
     */
    private Intent mServiceIntent;
    private FloatBallManager mFloatBallManager;

    static {
        PROCESS_MAP.put(ProcessUtils.launcher0Key, BackgroundAudioService0.class);
        PROCESS_MAP.put(ProcessUtils.launcher1Key, BackgroundAudioService1.class);
        PROCESS_MAP.put(ProcessUtils.launcher2Key, BackgroundAudioService2.class);
        PROCESS_MAP.put(ProcessUtils.launcher3Key, BackgroundAudioService3.class);
        PROCESS_MAP.put(ProcessUtils.launcher4Key, BackgroundAudioService4.class);
        PROCESS_MAP.put(ProcessUtils.launcher5Key, BackgroundAudioService5.class);
    }

    /**
     * The ServiceConnection is created once and reused; there is no check for an existing binding,
     * so every call issues startService and bindService again with the same conn.
     */
    private void bindBackgroundService() {
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    FastLogUtils.d(TAG, "bindAudioService: onServiceConnected iBinder|" + service.toString());
                    // Only an AudioBind binder is accepted; any other binder leaves audioBinder
                    // null, and the cached data is never sent.
                    if (service instanceof BackgroundAudio.AudioBind) {
                        audioBinder = (BackgroundAudio.AudioBind) service;
                        //init audioBinder field use attribute which is setted before bindAudioService
                        FastLogUtils.d(TAG, "onServiceConnected: bind data after connect");
                        bindDataAfterConnected();
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    FastLogUtils.i(TAG, "onServiceDisconnected");
                    // Disconnection drops the binder and all registered callbacks, but conn is
                    // kept, so the next bind reuses it.
                    audioBinder = null;
                    listener = null;
                }
            };
        }
        FastLogUtils.d(TAG, "bindBackgroundService: begin bind service");
        // Only a FastSDKInstance gets a service; for any other instance nothing is bound and
        // audioBinder stays null, so the reporting methods take their fail path.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance)mWXSDKInstance;
            String processName = ProcessUtils.getCurrentProcessName(mWXSDKInstance.getContext().getApplicationContext());
            // For example, a process whose name is not one of the six launcher keys gets a null
            // lookup and binds BackgroundAudio.class instead.
            Class mClass = PROCESS_MAP.get(processName);
            if (mClass == null) {
                mClass = BackgroundAudio.class;
            }
            Intent mIntent = new Intent(mWXSDKInstance.getContext().getApplicationContext(), mClass);
            LoaderCache.getInstance().parseLoaderInfo(fastSDKInstance);
            // Starting before binding makes this a started service, which keeps running after
            // unbindService until stopService is called in unBindAudioService.
            mWXSDKInstance.getContext().startService(mIntent);
            // BIND_AUTO_CREATE creates the service if needed; the returned flag is only logged,
            // and a false result leaves audioBinder null.
            boolean flag = mWXSDKInstance.getContext().bindService(mIntent, conn, Context.BIND_AUTO_CREATE);
            mServiceIntent = mIntent;
            FastLogUtils.i(TAG, "onServiceConnection: " + flag);
        }
    }

    /**
     * Called only after audioBinder has been assigned. It sends the listener, the instance, the
     * stop hook and then the cached metadata, and calls setUp last so the metadata is already in
     * place when the source is prepared.
     */
    private void bindDataAfterConnected() {
        if (audioBinder != null) {
            // The listener is passed here on connection, and again by getBackgroundAudioManager when
            // the binder is already connected; the value passed may be null.
            audioBinder.setListener(listener);
            audioBinder.setInstance(mWXSDKInstance);
            // Lets the service ask this module to hide the float ball, unbind and stop itself.
            audioBinder.setStopService(new BackgroundAudio.StopServiceInterface() {
                @Override
                public void stopService() {
                    //stop service
                    unBindAudioService();
                }
            });
            audioBinder.setStartTime(startTime);
            audioBinder.setArtist(singer);
            audioBinder.setTitle(title);
            audioBinder.setCover(coverUrl);
            audioBinder.setEpName(epName);
            // A null or empty src is skipped, so connecting without a source only transfers the
            // metadata.
            if (!TextUtils.isEmpty(src)) {
                audioBinder.setUp(src);
            }
        }
    }

    /**
     * Nulls conn without unbinding, so it must run after unBindAudioService, as onActivityDestroy
     * does.
     */
    private void clearData() {
        audioBinder = null;
        listener = null;
        conn = null;
        src = null;
        startTime = 0;
        mFloatBallManager = null;
        title = null;
        coverUrl = null;
        epName = null;
        singer = null;
    }

    /**
     * Idempotent once a manager exists. A manager is created only when the context is an Activity,
     * and a constructor exception is logged and leaves it null, so callers null-check it.
     */
    private void initSinglePageFloatBall() {
        if (mFloatBallManager != null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof Activity) {
            try {
                mFloatBallManager = new FloatBallManager(mWXSDKInstance.getContext(), this);
            } catch (Exception e) {
                FastLogUtils.e(TAG,"Get an exception = "+e.toString());
            }
        }
    }

    /**
     * Does nothing if no bind was ever requested. It keeps the listener, and resets audioBinder
     * and conn so that a later play or setSrc creates a fresh connection.
     */
    private void unBindAudioService() {
        if (conn != null) {
            FastLogUtils.d(TAG, "unBindAudioService.");
            if (mFloatBallManager != null) {
                mFloatBallManager.hide();
            }
            mWXSDKInstance.getContext().unbindService(conn);
            mWXSDKInstance.getContext().stopService(mServiceIntent);
            audioBinder = null;
            conn = null;
        }
    }


    @JSMethod(uiThread = false)
    public void coverImgUrl(JSONObject corver) {
        String coverPath = null;
        if (corver.containsKey(TAG_COVER_IMG_URL)) {
            coverPath = corver.getString(TAG_COVER_IMG_URL);
        }
        this.coverUrl = coverPath;
        if (audioBinder != null) {
            audioBinder.setCover(coverPath);
        }
    }

    @Override
    public void destroy() {
        if (null != conn) {
            unBindAudioService();
        }
    }

    /**
     * Get the background music manager object, you can use the object to listen
     * to or control music status.
     */
    @JSMethod(uiThread = false)
    public void getBackgroundAudioManager() {
        if (listener == null) {
            listener = new AudioListener();
        }
        // The listener exists before binding is requested, so the connection callback picks it up.
        bindBackgroundService();
        // Covers the case where a binder is already connected, so the new or existing listener
        // still reaches it.
        if (audioBinder != null) {
            audioBinder.setListener(listener);
        }
        initSinglePageFloatBall();
        // The float ball manager may be null here when the context is not an Activity or creation
        // failed.
        listener.setFloatBallManager(mFloatBallManager);
    }

    /**
     * Get the background music player state.
     *
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void getBackgroundAudioPlayerState(JSCallback callback) {
        if (audioBinder == null) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("Media player is not init, cannot get state"));// 媒体播放器未初始化,无法获取状态
            }
            return;
        }
        JSONObject object = new JSONObject();
        object.put("duration", audioBinder.getDuration());//总时长
        object.put("currentPosition", audioBinder.getCurrentTime() / 1000);//播放位置(单位s)
        if (audioBinder.getPaused()) {//状态(0:暂停 1:播放中 2:已停止)
            object.put("status", 0);
        } else if (audioBinder.getCurrentTime() > 0) {
            object.put("status", 1);
        } else {
            object.put("status", 2);
        }
        object.put("downloadPercent", audioBinder.getBuffered());//下载百分比
        object.put("dataUrl", src);//数据链接
        if (callback != null) {
            callback.invoke(Result.builder().success(object));
        }
    }

    @JSMethod(uiThread = false)
    public int getBuffered(JSONObject options) {
        if (audioBinder != null) {
            return audioBinder.getBuffered();
        }
        return 0;
    }

    @JSMethod(uiThread = false)
    public int getCurrentTime(JSONObject position) {
        if (audioBinder != null) {
            return audioBinder.getCurrentTime();
        }
        return 0;
    }

    @JSMethod(uiThread = false)
    public int getDuration() {
        if (audioBinder != null) {
            return audioBinder.getDuration();
        }
        return 0;
    }

    @JSMethod(uiThread = false)
    public boolean getPaused(JSONObject paused) {
        if (audioBinder != null) {
            return audioBinder.getPaused();
        }
        return false;
    }

    @Override
    public String getTitle() {
        return title != null ? title : "";
    }

    @JSMethod(uiThread = false)
    public void offCanplay(JSONObject callback, JSCallback canplay) {
        if (listener == null) {
            return;
        }
        if (canplay != null) {
            canplay.invoke(Result.builder().callback());
        }
        listener.setOnCanPlay(null);
    }

    @JSMethod(uiThread = false)
    public void offEnded(JSONObject callback, JSCallback ended) {
        if (listener == null) {
            return;
        }
        if (ended != null) {
            ended.invoke(Result.builder().callback());
        }
        listener.setOnEnded(null);
    }

    @JSMethod(uiThread = false)
    public void offError(JSONObject callback, JSCallback error) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            error.invoke(Result.builder().callback());
        }
        listener.setOnError(null);
    }

    @JSMethod(uiThread = false)
    public void offPause(JSONObject callback, JSCallback pause) {
        if (listener == null) {
            return;
        }
        if (pause != null) {
            pause.invoke(Result.builder().callback());
        }
        listener.setOnPause(null);
        return;
    }

    @JSMethod(uiThread = false)
    public void offPlay(JSONObject callback, JSCallback play) {
        if (listener == null) {
            return;
        }
        if (play != null) {
            play.invoke(Result.builder().callback());
        }
        listener.setOnPlay(null);

        return;
    }

    @JSMethod(uiThread = false)
    public void offSeeked(JSONObject callback, JSCallback seeked) {
        if (listener == null) {
            return;
        }
        if (seeked != null) {
            seeked.invoke(Result.builder().callback());
        }
        listener.setOnSeeked(null);

        return;
    }

    @JSMethod(uiThread = false)
    public void offSeeking(JSONObject callback, JSCallback seeking) {
        if (listener == null) {
            return;
        }
        if (seeking != null) {
            seeking.invoke(Result.builder().callback());
        }
        listener.setOnSeeking(null);
        return;
    }

    @JSMethod(uiThread = false)
    public void offStop(JSONObject callback, JSCallback stop) {
        if (listener == null) {
            return;
        }
        if (stop != null) {
            stop.invoke(Result.builder().callback());
        }
        listener.setOnStop(null);
        return;
    }

    @JSMethod(uiThread = false)
    public void offTimeUpdate(JSONObject callback, JSCallback timeUpdate) {
        if (listener == null) {
            return;
        }
        if (timeUpdate != null) {
            timeUpdate.invoke(Result.builder().callback());
        }
        listener.setOnTimeUpdate(null);
        return;
    }

    @JSMethod(uiThread = false)
    public void offWaiting(JSONObject callback, JSCallback waiting) {
        if (listener == null) {
            return;
        }
        if (waiting != null) {
            waiting.invoke(Result.builder().callback());
        }
        listener.setOnWaiting(null);
        return;
    }

    @Override
    public void onActivityDestroy() {
        FastLogUtils.d(TAG, "onActivity destroyed.");
        unBindAudioService();
        clearData();
    }

    @Override
    public void onActivityPause() {
        FastLogUtils.d(TAG, "activity pause, stop update timer");
        if (audioBinder != null) {
            audioBinder.stopUpdateTimer();
        }
    }

    @Override
    public void onActivityResume() {
        FastLogUtils.d(TAG, "activity resume, start update timer");
        if (audioBinder != null) {
            audioBinder.resumeUpdateTimer();
        }
    }

    @JSMethod(uiThread = false)
    public void onBackgroundAudioPause(JSCallback callback) {
        if (listener == null) {
            listener = new AudioListener();
        }
        listener.setOnPause(callback);
    }

    @JSMethod(uiThread = false)
    public void onBackgroundAudioPlay(JSCallback callback) {
        if (listener == null) {
            listener = new AudioListener();
        }
        listener.setOnPlay(callback);
    }

    @JSMethod(uiThread = false)
    public void onBackgroundAudioStop(JSCallback callback) {
        if (listener == null) {
            listener = new AudioListener();
        }
        listener.setOnStop(callback);
    }

    @JSMethod(uiThread = false)
    public void onCanplay(JSONObject callback, JSCallback canplay) {
        if (listener == null) {
            return;
        }
        listener.setOnCanPlay(canplay);
    }

    @JSMethod(uiThread = false)
    public void onEnded(JSONObject callback, JSCallback ended) {
        if (listener == null) {
            return;
        }
        listener.setOnEnded(ended);
    }

    @JSMethod(uiThread = false)
    public void onError(JSONObject callback, JSCallback error) {
        if (listener == null) {
            return;
        }
        listener.setOnError(error);
    }

    @JSMethod(uiThread = false)
    public void onNext(JSCallback next) {
        if (listener == null) {
            return;
        }
        listener.setOnNext(next);
        return;
    }

    @JSMethod(uiThread = false)
    public void onPause(JSONObject callback, JSCallback jsPause) {
        if (listener == null) {
            return;
        }
        listener.setOnPause(jsPause);
        return;
    }

    @JSMethod(uiThread = false)
    public void onPlay(JSONObject callback, JSCallback jsPlay) {
        if (listener == null) {
            return;
        }
        listener.setOnPlay(jsPlay);
        return;
    }

    @JSMethod(uiThread = false)
    public void onPrev(JSCallback prev) {
        if (listener == null) {
            return;
        }
        listener.setOnPrev(prev);
        return;
    }

    @JSMethod(uiThread = false)
    public void onSeeked(JSONObject callback, JSCallback seeked) {
        if (listener == null) {
            return;
        }
        listener.setOnSeeked(seeked);
        return;
    }

    @JSMethod(uiThread = false)
    public void onSeeking(JSONObject callback, JSCallback seeking) {
        if (listener == null) {
            return;
        }
        listener.setOnSeeking(seeking);
        return;
    }

    @JSMethod(uiThread = false)
    public void onStop(JSONObject callback, JSCallback stop) {
        if (listener == null) {
            return;
        }
        listener.setOnStop(stop);
        return;
    }

    @JSMethod(uiThread = false)
    public void onTimeUpdate(JSONObject callback, JSCallback timeUpdate) {
        if (listener == null) {
            return;
        }
        listener.setOnTimeUpdate(timeUpdate);
        return;
    }

    @JSMethod(uiThread = false)
    public void onWaiting(JSONObject callback, JSCallback waiting) {
        if (listener == null) {
            return;
        }
        listener.setOnWaiting(waiting);
        return;
    }

    @JSMethod(uiThread = false)
    public void pause() {
        if (audioBinder != null) {
            audioBinder.pause();
        }
    }

    @JSMethod(uiThread = false)
    public void pauseBackgroundAudio(JSONObject callback, JSCallback pause) {
        if (audioBinder != null) {
            audioBinder.pause();
            if (pause != null) {
                pause.invoke(Result.builder().success());
            }
        } else {
            if (pause != null) {
                pause.invoke(Result.builder().fail("Player is not init."));//播放器未初始化
            }
        }
    }

    @JSMethod(uiThread = false)
    public void play() {
        // If audio is not bind, rebind it.
        bindBackgroundService();
        if (audioBinder != null) {
            audioBinder.play();
        }
        /*
        The single activity scenario automatically displays the floating ball
         when the media playback function is triggered.
         */
        if (listener == null) {
            initSinglePageFloatBall();
            if (mFloatBallManager != null) {
                mFloatBallManager.show();
            }
        }
    }

    @JSMethod(uiThread = false)
    public void playBackgroundAudio(JSONObject att, JSCallback callback) {
        if (att == null) {
            FastLogUtils.e("The input params is null");
            return;
        }
        if (att.containsKey(TAG_SRC)) {
            src = att.getString(TAG_SRC);
        }
        if (att.containsKey(TAG_TITLE)) {
            title = att.getString(TAG_TITLE);
        }
        if (att.containsKey(TAG_COVER_IMG_URL)) {
            coverUrl = att.getString(TAG_COVER_IMG_URL);
        }
        // Create the listener if it is null
        if (listener == null) {
            listener = new AudioListener();
            initSinglePageFloatBall();
            listener.setFloatBallManager(mFloatBallManager);
        }

        if (audioBinder != null) {
            audioBinder.setUp(src);
        } else {
            // With no binder, setUp happens later in bindDataAfterConnected, and only if src is
            // non-empty.
            bindBackgroundService();
        }
        if (callback != null) {
            callback.invoke(Result.builder().success());
        }

        return;
    }

    @JSMethod(uiThread = false)
    public void seek(JSONObject position) {
        // A missing seek key seeks to 0, and the call is dropped while no binder is connected.
        int seek = 0;
        if (position.containsKey(TAG_SEEK)) {
            seek = position.getInteger(TAG_SEEK);
        }
        if (audioBinder != null) {
            audioBinder.seek(seek);
        }
    }

    @JSMethod(uiThread = false)
    public void seekBackgroundAudio(JSONObject position, JSCallback callback) {
        // A null position returns without invoking the callback at all.
        if (position == null) {
            return;
        }
        int seek = 0;
        if (position.containsKey(TAG_SEEK)) {
            seek = position.getInteger(TAG_SEEK);
        }
        if (audioBinder != null) {
            audioBinder.seek(seek);
            if (callback != null) {
                callback.invoke(Result.builder().success());
            }
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("Player is not init"));
            }
        }
    }

    @JSMethod(uiThread = false)
    public void setEpName(JSONObject name) {
        // setEpName, setSinger and setTitle store null when their key is missing, clearing the
        // earlier value both here and on a connected binder.
        String epName = null;
        if (name.containsKey(TAG_EPNAME)) {
            epName = name.getString(TAG_EPNAME);
        }
        this.epName = epName;
        if (audioBinder != null) {
            audioBinder.setEpName(epName);
        }
    }

    @JSMethod(uiThread = false)
    public void setSinger(JSONObject singer) {
        String singerName = null;
        if (singer.containsKey(TAG_SINGER)) {
            singerName = singer.getString(TAG_SINGER);
        }
        this.singer = singerName;
        if (audioBinder != null) {
            audioBinder.setArtist(singerName);
        }
    }

    @JSMethod(uiThread = false)
    public void setSrc(JSONObject src) {
        // Stores the source and requests a bind. If the binder is not yet connected, setUp happens
        // in bindDataAfterConnected, and only if the path is non-empty.
        String songPath = null;
        if (src.containsKey(TAG_SRC)) {
            songPath = src.getString(TAG_SRC);
        }
        this.src = songPath;
        bindBackgroundService();
        if (audioBinder != null) {
            audioBinder.setUp(songPath);
        }
    }

    @JSMethod(uiThread = false)
    public void setStartTime(JSONObject startTime) {
        // A missing startTime key resets the start time to 0.
        int startTimeValue = 0;
        if (startTime.containsKey(TAG_START_TIME)) {
            startTimeValue = startTime.getInteger(TAG_START_TIME);
        }
        this.startTime = startTimeValue;
        if (audioBinder != null) {
            audioBinder.setStartTime(startTimeValue);
        }
    }

    @JSMethod(uiThread = false)
    public void setTitle(JSONObject title) {
        String titleValue = null;
        if (title.containsKey(TAG_TITLE)) {
            titleValue = title.getString(TAG_TITLE);
        }
        this.title = titleValue;
        FastLogUtils.e(TAG, "SetTitle:" + this.title);
        if (audioBinder != null) {
            audioBinder.setTitle(titleValue);
        }
    }

    @JSMethod(uiThread = false)
    public void stop() {
        if (audioBinder != null) {
            audioBinder.stop();
        }
    }

    @Override
    public void stopBackGround() {
        if (audioBinder != null) {
            audioBinder.stop();
        }
    }

    @JSMethod(uiThread = false)
    public void stopBackgroundAudio(JSONObject callback, JSCallback stop) {
        if (audioBinder != null) {
            audioBinder.stop();
            if (stop != null) {
                stop.invoke(Result.builder().success());
            }
        } else {
            if (stop != null) {
                stop.invoke(Result.builder().fail("Player is not init"));//播放器未初始化
            }
        }
    }
}
