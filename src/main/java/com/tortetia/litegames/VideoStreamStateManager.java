/*
 * Tracks the playback of one current video and turns messages from the "state_changed" bus into
 * report calls. observeStateChanges must first be called with an Activity, which stores the
 * context and registers the observer. Each message goes to the optional listener and then to
 * dispatchStateChange, which ignores messages whose key differs from videoKey and routes the rest
 * by info type to the lifecycle, progress or media handler. The handlers share the timestamp
 * fields, the state strings and the start position, and they read metadata from videoInfoMap,
 * which putVideoInfo fills. A missing map entry skips that report, but the state fields still
 * change.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.appgallery.videokit.api.VideoProgressCache;
import com.huawei.appgallery.videokit.api.VideoStateStore;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.Map;

public class VideoStreamStateManager {
    /**
     * Created on the first getInstance call, and all callers share its fields.
     */
    private static VideoStreamStateManager instance;
    private VideoStateChangeListener listener;
    /**
     * Set from SystemClock.elapsedRealtime: play start on lifecycle state 3, pause start on media
     * state 0 and buffer start on progress state 14. Each stays 0 until its event arrives.
     */
    private long playStartTime = 0;
    private long pauseStartTime = 0;
    private long bufferStartTime = 0;
    private boolean isBuffering = false;
    private String videoKey;
    /**
     * Set to "0" by resetPlayState. After an error it becomes "1" when the network is connected,
     * or else the error code as a string.
     */
    private String playState = "0";
    private String lastState = "0";
    /**
     * Keyed by the instanceId given to putVideoInfo and read with videoKey, so an entry is used
     * only when the two strings match.
     */
    private Map<String, VideoBaseInfo> videoInfoMap = new HashMap<>();
    /**
     * The last pause-to-play time in milliseconds, as text. reportPlaybackEnd sends it later.
     */
    private String elapsedText = "0";
    private Context context;
    /**
     * Wall-clock time of the last reset. It becomes the start time in reportVideoEnd.
     */
    private long lastEndTime = 0;
    /**
     * Cached playback position at the last reset. It is subtracted from the end position so that
     * only the current segment is counted.
     */
    private long startPosition = 0;

    public interface VideoStateChangeListener {
        void onStateChanged(StateInfoMessage stateMessage);
    }

    public static synchronized VideoStreamStateManager getInstance() {
        if (instance == null) {
            instance = new VideoStreamStateManager();
        }
        return instance;
    }

    /**
     * Resolves the service type of the Activity behind the stored context, or falls back to the
     * default when none is found.
     */
    private int getPageId() {
        Activity activityFromContext = ActivityUtil.getActivityFromContext(context);
        if (null != activityFromContext) {
            return ServiceTypeResolver.getServiceType(activityFromContext);
        } else {
            return DefaultServiceType.get();
        }
    }

    private void dispatchStateChange(StateInfoMessage stateMessage) {
        if (stateMessage == null) {
            return;
        }
        // Only a progress message in state 14 or any media message can switch videoKey. A
        // lifecycle message for another video is therefore dropped until one of these arrives
        // first.
        if ((stateMessage.getInfoType() == 5 && stateMessage.getState() == 14) || stateMessage.getInfoType() == 6) {
            updateVideoKey(stateMessage.getVideoKey());
        }
        // videoKey stays null until a switching message with a non-null key arrives, and until
        // then every message is ignored.
        if (videoKey == null || !stateMessage.getVideoKey().equals(videoKey)) {
            return;
        }
        Logger2.info("VideoStreamStateChangeManager",
                "videoKey = " + stateMessage.getVideoKey() + ", InfoType = " + stateMessage.getInfoType()
                        + ", state = " + stateMessage.getState());
        // 获得videoKey对应的videoInfo来一次上报
        switch (stateMessage.getInfoType()) {
            case 1:
                handleLifecycleState(stateMessage);
                break;
            case 5:
                handleProgressState(stateMessage);
                break;
            case 6:
                handleMediaState(stateMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 更新videoKey。
     *
     * @param videoKey 视频key
     */
    private void updateVideoKey(String videoKey) {
        if (videoKey != null) {
            this.videoKey = videoKey;
        }
    }

    /**
     * Starts a new segment: it records the wall-clock time and the cached position, then sets both
     * state strings back to "0".
     */
    private void resetPlayState() {
        lastEndTime = System.currentTimeMillis();
        startPosition = VideoProgressCache.Companion.getInstance().getCurrentPosition(videoKey);
        lastState = "0";
        playState = "0";
    }


    /**
     * 处理播放流程事件并上报。
     *
     * @param stateMessage 状态信息
     */
    private void handleLifecycleState(StateInfoMessage stateMessage) {
        int state = stateMessage.getState();
        switch (state) {
            case 3:
                playStartTime = SystemClock.elapsedRealtime();
                // For example, a pause at 10000 ms and a start at 10450 ms give 450. With no pause
                // yet, pauseStartTime is 0, so the value is the whole elapsed realtime.
                long elapsedRealtime = playStartTime - pauseStartTime;
                elapsedText = String.valueOf(elapsedRealtime);
                int netType = NetworkTypeUtils.getNetworkType(ApplicationWrapper.getInstance().getContext());
                if (videoInfoMap.get(videoKey) != null) {
                    PlayStartReport.report(elapsedRealtime, netType, videoInfoMap.get(videoKey).getVideoId(),
                            videoInfoMap.get(videoKey).getVideoUrl(), videoInfoMap.get(videoKey).getAppId());
                    // Sends the current playState: "0" after a reset, or the value set by the last
                    // error.
                    PlayStateReport.report(videoInfoMap.get(videoKey), playState);
                }
                break;
            case 5:
                // The cached position at the end serves as the played length for both reports
                // below.
                long length = VideoProgressCache.Companion.getInstance().getCurrentPosition(videoKey);
                long duration = VideoProgressCache.Companion.getInstance().getDuration(videoKey);
                if (videoInfoMap.get(videoKey) != null) {
                    VideoUtil.reportPlayLength(videoInfoMap.get(videoKey), length, getPageId());
                    reportPlaybackEnd(length, videoInfoMap.get(videoKey), duration);
                }
                // The stored state is removed, and the reset runs even when no info entry exists,
                // so the next play starts a fresh segment.
                VideoStateStore.Companion.getInstance().remove(videoKey);
                // 重置状态
                resetPlayState();
                break;
            case -1:
                if (videoInfoMap.get(videoKey) != null) {
                    // The same error code goes into both code arguments.
                    PlayErrorReport.report(stateMessage.getErrorCode(), stateMessage.getErrorCode(),
                            videoInfoMap.get(videoKey).getVideoId(), videoInfoMap.get(videoKey).getAppId());
                    VideoUtil.reportVideoError(String.valueOf(stateMessage.getErrorCode()),
                            videoInfoMap.get(videoKey), getPageId());
                }
                // A connected network records "1". Otherwise the raw code is kept, so code 42
                // becomes "42" and is sent later by reportPlaybackEnd as lastState.
                if (context != null && NetworkTypeUtils.isNetworkConnected(context)) {
                    playState = "1";
                    lastState = "1";
                } else {
                    playState = String.valueOf(stateMessage.getErrorCode());
                    lastState = String.valueOf(stateMessage.getErrorCode());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理视频播放过程中的进度变化事件。
     *
     * @param stateMessage 状态信息
     */
    private void handleProgressState(StateInfoMessage stateMessage) {
        int state = stateMessage.getState();
        switch (state) {
            case 14:
                // dispatchStateChange has already switched videoKey to this message's key, so the
                // reset below reads that video's position.
                bufferStartTime = SystemClock.elapsedRealtime();
                if (videoInfoMap.get(videoKey) != null) {
                    VideoUtil.reportAutoPlay(videoInfoMap.get(videoKey), getPageId());
                }
                // 重置状态
                resetPlayState();
                break;
            case 19:
                // Periodic progress: reportPlaybackProgress sends both the length report and the
                // end report for the position so far.
                long length = VideoProgressCache.Companion.getInstance().getCurrentPosition(videoKey);
                long duration = VideoProgressCache.Companion.getInstance().getDuration(videoKey);
                if (videoInfoMap.get(videoKey) != null) {
                    reportPlaybackProgress(length, videoInfoMap.get(videoKey), duration);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理视频媒体状态信息并上报。
     *
     * @param stateMessage 状态信息
     */
    private void handleMediaState(StateInfoMessage stateMessage) {
        // Read once, before the switch, so every case uses the same network type.
        int netType = NetworkTypeUtils.getNetworkType(ApplicationWrapper.getInstance().getContext());
        int state = stateMessage.getState();
        switch (state) {
            case 0:
                // Clears the buffering flag, so the next media state 1 is reported again.
                startPosition = 0;
                isBuffering = false;
                pauseStartTime = SystemClock.elapsedRealtime();
                // The time since buffering began at progress state 14; for example, 2000 ms to
                // 2800 ms gives 800.
                long pauseTime = pauseStartTime - bufferStartTime;
                if (videoInfoMap.get(videoKey) != null) {
                    WifiEventReport.reportWifiEvent(pauseTime, netType, videoInfoMap.get(videoKey).getVideoId(),
                            videoInfoMap.get(videoKey).getVideoUrl(), videoInfoMap.get(videoKey).getAppId());
                }
                break;
            case 1:
                // Only the first buffering event after a media state 0 is reported; repeats are
                // ignored until state 0 clears the flag.
                if (!isBuffering) {
                    isBuffering = true;
                    long bufferDuration = SystemClock.elapsedRealtime() - playStartTime;
                    if (videoInfoMap.get(videoKey) != null) {
                        BufferStartReport.report(bufferDuration, netType,
                                videoInfoMap.get(videoKey).getVideoId(), videoInfoMap.get(videoKey).getVideoUrl(),
                                videoInfoMap.get(videoKey).getAppId());
                    }
                }
                break;
            // Cases 3 and 4 send the same report and differ only in the constant code passed with
            // the message extra.
            case 3:
                if (videoInfoMap.get(videoKey) != null) {
                    PlayActionReport.report(netType, videoInfoMap.get(videoKey).getVideoId(),
                            videoInfoMap.get(videoKey).getVideoUrl(), videoInfoMap.get(videoKey).getAppId(), 1140,
                            stateMessage.getExtra());
                }
                break;
            case 4:
                if (videoInfoMap.get(videoKey) != null) {
                    PlayActionReport.report(netType, videoInfoMap.get(videoKey).getVideoId(),
                            videoInfoMap.get(videoKey).getVideoUrl(), videoInfoMap.get(videoKey).getAppId(), 1141,
                            stateMessage.getExtra());
                }
                break;
            case 5:
                if (videoInfoMap.get(videoKey) != null) {
                    // The message data is passed as the progress value.
                    ProgressChangeReport.report(stateMessage.getData(), netType,
                            videoInfoMap.get(videoKey).getVideoId(), videoInfoMap.get(videoKey).getVideoUrl(),
                            videoInfoMap.get(videoKey).getAppId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live map, so changes made by callers affect the lookups above.
     */
    public Map<String, VideoBaseInfo> getVideoInfoMap() {
        return videoInfoMap;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void observeStateChanges(Context context) {
        // Any other context is ignored: no observer is registered and the stored context stays
        // unchanged.
        if (context instanceof Activity) {
            this.context = context;
            LiveDataBus.get("state_changed", StateInfoMessage.class, LiveDataBus.ObserveMode.SINGLE)
                    .observe((LifecycleOwner) context, new Observer<StateInfoMessage>() {
                        @Override
                        public void onChanged(@Nullable StateInfoMessage stateInfoMessage) {
                            // The listener sees every message, including null ones and those for
                            // other videos, before any filtering.
                            if (listener != null) {
                                listener.onStateChanged(stateInfoMessage);
                            }
                            dispatchStateChange(stateInfoMessage);
                        }
                    });
        }
    }

    /**
     * 上报视频播放完成的相关数据，包括播放时长、播放进度、播放结束时间等信息。
     *
     * @param length 视频播放时长
     * @param videoInfo 视频信息
     * @param duration 视频总时长
     */
    public void reportPlaybackEnd(long length, VideoBaseInfo videoInfo, long duration) {
        // A position of zero or less skips both end reports.
        if (length <= 0L) {
            Logger2.info("VideoStreamStateChangeManager", "length is short, can not report video end!!");
            return;
        }
        PlayEndReport.report(videoInfo, elapsedText, String.valueOf(length), lastState);
        long endTime = System.currentTimeMillis();
        // For example, a reset at position 30000 and an end at 95000 give 65000.
        long endPosition = length - startPosition;
        VideoUtil.reportVideoEnd(videoInfo, String.valueOf(lastEndTime), String.valueOf(endTime),
                String.valueOf(endPosition), String.valueOf(duration));
    }

    public void reportPlaybackProgress(long length, VideoBaseInfo videoInfo, long duration) {
        // The length report is always sent; the guard in reportPlaybackEnd covers only the end
        // reports.
        VideoUtil.reportPlayLength(videoInfo, length, getPageId());
        reportPlaybackEnd(length, videoInfo, duration);
    }

    public void setStateChangeListener(VideoStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * instanceId must equal the video key used in bus messages, or lookups by videoKey will not
     * find this entry.
     */
    public void putVideoInfo(String instanceId, VideoBaseInfo videoInfo) {
        videoInfoMap.put(instanceId, videoInfo);
    }
}
