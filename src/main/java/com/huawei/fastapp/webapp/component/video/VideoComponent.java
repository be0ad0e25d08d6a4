/*
 * Binds a script-side "video" element to a VideoHostView. It turns markup attributes into host
 * setters, forwards player callbacks as named events with JSON "detail" payloads, and carries the
 * playback position across activity pause/resume and source changes. createInstance builds the
 * host and wires the prepared and event listeners, and onParseAttribute then pushes each attribute
 * to that host; most setters do nothing while getHost() is null. Two position fields hold the
 * shared state: mLastPosition is a one-shot seek target consumed when the player is prepared, and
 * mPausedPosition is read only on the autoplay path. resetPlayState clears both to -1, together
 * with the playing flag.
 */
package com.huawei.fastapp.webapp.component.video;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.android.exoplayer2.ExoPlayer;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.io.File;
import java.math.BigDecimal;
import java.util.Map;

public class VideoComponent extends Component<VideoHostView> {
    private static final String TAG = "VideoComponent";

    /**
     * Paused positions at or below this value are not passed to seekTo before autoplay, so a
     * position of 0 to 5 or the cleared value -1 causes no seek.
     */
    private static final int MIN_SEEK_POS = 5;

    /**
     * Pending seek target in milliseconds, or -1 for none. It is set from initialTime or from the
     * current position at activity pause, and consumed once by the prepared callback, which seeks,
     * resets it to -1 and starts playback.
     */
    private int mLastPosition = -1;

    /**
     * Position captured at activity pause, read only when autoplay is on; -1 after resetPlayState.
     */
    private int mPausedPosition = -1;

    /**
     * True when the activity paused while the player was playing or preparing; onActivityResume
     * restarts playback only when it is set, and resetPlayState clears it.
     */
    private boolean mPreIsInPlayingState;

    private boolean mAutoPlay;

    /**
     * Set in onActivityPause before any host check and cleared in onActivityResume, so it reflects
     * the activity state even when no host exists.
     */
    private boolean mActivityPaused;

    /**
     * Video dimensions cached in the prepared callback; adjustVideoLayout does nothing while
     * either is not positive.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Value of the "id" attribute, used by compareKeyValue and sent with the insert and remove
     * state changes.
     */
    private String videoId = null;

    /**
     * Holds whichever of autoPauseIfNavigate or autoPauseIfOpenNative was parsed last, since both
     * keys write this one flag.
     */
    private boolean isStopPlay;

    /**
     * Last source string handed to setVideoURI; comparing a new source against it decides whether
     * saved positions are reset.
     */
    private String mVideoUri;

    @Override
    public VideoHostView createInstance() {
        FastLogUtils.d(TAG, "Create VideoComponent instance");
        return createViewImpl();
    }

    /**
     * Matches only when every key is one of id, componentId or name and each value matches. The
     * counter makes unknown keys fail: with videoId "v1", {id: "v1", name: "video"} gives count 2
     * == size 2 and returns true, while adding "foo" gives 2 != 3 and returns false. An empty map
     * gives 0 == 0 and returns true.
     */
    @Override
    public boolean compareKeyValue(Map<String, String> properties) {
        int count = 0;
        for (Map.Entry<String, String> property : properties.entrySet()) {
            if ("id".equals(property.getKey())) {
                count++;
                if (!property.getValue().equals(videoId)) {
                    return false;
                }
            }
            if ("componentId".equals(property.getKey())) {
                count++;
                if (!property.getValue().equals(componentId)) {
                    return false;
                }
            }
            if ("name".equals(property.getKey())) {
                count++;
                if (!property.getValue().equals("video")) {
                    return false;
                }
            }
        }
        return count == properties.size();
    }

    @Override
    protected boolean onParseAttribute(String attribute, String attributeValue, AttributeAction action) {
        // Superclass attributes take priority; the switch below sees only what the superclass did
        // not handle, and an unknown name returns false.
        if (!super.onParseAttribute(attribute, attributeValue, action)) {
            switch (attribute) {
                case "poster":
                    setPoster(Attributes.getString(attributeValue));
                    break;
                case "controls":
                    switchControlsVisibility(Attributes.getBoolean(attributeValue, true));
                    break;
                case "src":
                    setVideoURI(Attributes.getString(attributeValue));
                    break;
                case "autoplay":
                    setVideoAutoPlay(Attributes.getBoolean(attributeValue, false));
                    break;
                case "muted":
                    setMuted(Attributes.getBoolean(attributeValue, true));
                    break;
                case "objectFit":
                    setObjectFitGravity(Attributes.getString(attributeValue, "contain"));
                    break;
                case "loop":
                    setLoop(Attributes.getBoolean(attributeValue, false));
                    break;
                case "initialTime":
                    // initialTime is given in seconds and stored in milliseconds as a pending
                    // seek: 3 becomes 3000, applied at the next prepare.
                    this.setLastPosition(Attributes.getInt(instance, attributeValue, 0) * 1000);
                    break;
                case "direction":
                    setDirection(Attributes.getInt(instance, attributeValue, 0));
                    break;
                case "showMuteBtn":
                    setShowMuteBtn(Attributes.getBoolean(attributeValue, true));
                    break;
                case "title":
                    setTitle(Attributes.getString(attributeValue));
                    break;
                case "playBtnPosition":
                    setShowPlayBtnPos(Attributes.getString(attributeValue, "bottom"));
                    break;
                case "showProgress":
                    setShowProgress(Attributes.getBoolean(attributeValue, true));
                    break;
                case "showFullscreenBtn":
                    setShowFullScreenBtn(Attributes.getBoolean(attributeValue, true));
                    break;
                case "showPlayBtn":
                    setShowPlayBtn(Attributes.getBoolean(attributeValue, true));
                    break;
                case "showCenterPlayBtn":
                    setShowCenterPlayBtn(Attributes.getBoolean(attributeValue, true));
                    break;
                case "enableProgressGesture":
                    setProcessGesture(Attributes.getBoolean(attributeValue, true));
                    break;
                // Both attribute names share the one flag.
                case "autoPauseIfNavigate":
                case "autoPauseIfOpenNative":
                    isStopPlay = Attributes.getBoolean(attributeValue, true);
                    break;
                // pageGesture is handled exactly like vslideGesture.
                case "pageGesture":
                case "vslideGesture":
                    setVslideGesture(Attributes.getBoolean(attributeValue, true));
                    break;
                case "vslideGestureInFullscreen":
                    setVslideGestureFullScreen(Attributes.getBoolean(attributeValue, true));
                    break;
                // Logged as unsupported but still reported as handled, because the switch falls
                // through to return true.
                case "adUnitId":
                    FastLogUtils.e(TAG, "ad unit id not support now");
                    break;
                case "id":
                    videoId = Attributes.getString(attributeValue, null);
                    break;
                case "duration":
                    setDuration(Attributes.getFloat(instance, attributeValue, 0));
                    break;
                case "enablePlayGesture":
                    setEnablePlayGesture(Attributes.getBoolean(attributeValue, false));
                    break;
                case "componentId":
                    // String.valueOf turns a null value into the text "null" rather than leaving
                    // the field null.
                    componentId = String.valueOf(attributeValue);
                    break;
                default:
                    FastLogUtils.e(TAG, "Receive not support attr:" + attribute);
                    return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onViewAttached() {
        // Reports insertion with the current videoId, which is null if no id attribute was parsed.
        sendStateChange("video", "insert", videoId);
    }

    @Override
    public void onViewDetached() {
        sendStateChange("video", "remove", videoId);
    }

    /**
     * Clears the user-paused flag before starting, mirroring pause, which sets it.
     */
    public void start() {
        if (getHost() != null) {
            getHost().setUserPaused(false);
            getHost().start();
        }
    }

    /**
     * Clears saved positions and the playing flag first, so the next prepare neither seeks to an
     * old position nor restarts on resume.
     */
    public void stop() {
        if (null != getHost()) {
            resetPlayState();
            getHost().stop();
        }
    }

    public void pause() {
        if (getHost() != null) {
            getHost().setUserPaused(true);
            getHost().pause();
        }
    }

    public void setSpeed(float speed) {
        if (getHost() != null) {
            getHost().setSpeed(speed);
        }
    }

    private void setObjectFitGravity(String objectFitGravity) {
        if (getHost() != null) {
            getHost().setObjectFitType(objectFitGravity);
        }
    }

    private void setLoop(boolean loop) {
        if (getHost() != null) {
            getHost().setLoop(loop);
        }
    }

    @JSMethod
    public void exitFullscreen() {
        if (getHost() != null) {
            getHost().exitFullscreen();
        }
    }

    /**
     * The direction is applied before fullscreen is requested, so the fullscreen switch uses it.
     */
    public void requestFullscreen(int direction) {
        if (getHost() != null) {
            getHost().setDirection(direction);
            getHost().requestFullscreen();
        }
    }

    /**
     * Takes seconds and passes milliseconds to the host: 12 becomes 12000. Negative values are
     * logged and ignored.
     */
    public void setCurrentTime(int time) {
        if (time < 0) {
            FastLogUtils.e(TAG, "Receive illegal current time value ");
            return;
        }
        if (getHost() != null) {
            getHost().setCurrentTime(time * 1000);
        }
    }

    /**
     * Maps each player callback to a script event name. Payloads sit under a "detail" key; play,
     * pause and ended send null instead of a payload.
     */
    private void addEventListener(final VideoHostView videoView) {
        videoView.setOnErrorListener(new FastVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                JSONObject data = new JSONObject();
                data.put("what", what);
                data.put("extra", extra);
                JSONObject detail = new JSONObject();
                detail.put("detail", data);
                // errMsg repeats both codes as text, for example "what = 1   extra = -1004" with
                // three spaces between them.
                detail.put("errMsg", "what = " + what + "   extra = " + extra);
                handleEvent("error", detail);
                return true;
            }
        });
        videoView.setOnStartListener(new FastVideoView.OnStartListener() {
            @Override
            public void onStart() {
                handleEvent("play", null);
            }
        });
        videoView.setOnPauseListener(new FastVideoView.OnPauseListener() {
            @Override
            public void onPause() {
                handleEvent("pause", null);
            }
        });
        videoView.setOnCompletionListener(new FastVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                handleEvent("ended", null);
            }
        });
        videoView.setOnTimeUpdateListener(new FastVideoView.OnTimeUpdateListener() {
            @Override
            public void onTimeUpdate() {
                // Positions arrive in milliseconds and are converted to seconds: 1500 becomes 1.5.
                // Dividing by 1000 always gives a terminating decimal, so BigDecimal.divide
                // without a MathContext cannot throw here.
                if (getHost() != null) {
                    JSONObject data = new JSONObject();
                    BigDecimal decimal = new BigDecimal(getHost().getCurrentPosition());
                    BigDecimal decimal1000 = new BigDecimal(1000.0d);
                    BigDecimal decimalDuration = new BigDecimal(getHost().getDuration());
                    float second = decimal.divide(decimal1000).floatValue();
                    float duration = decimalDuration.divide(decimal1000).floatValue();
                    data.put("currenttime",  second);
                    data.put("duration",  duration);
                    JSONObject detail = new JSONObject();
                    detail.put("detail", data);
                    handleEvent("timeupdate", detail);
                }
            }
        });
        videoView.setOnFullscreenChangeListener(new FastVideoView.OnFullscreenChangeListener() {
            @Override
            public void onFullscreenChange(boolean fullscreen, int direction) {
                JSONObject data = new JSONObject();
                data.put("fullscreen", fullscreen);
                data.put("direction", direction);
                JSONObject detail = new JSONObject();
                detail.put("detail", data);
                handleEvent("fullscreenchange", detail);
            }
        });
        videoView.setOnProgressChangeListener(new VideoHostView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(float buffered) {
                JSONObject data = new JSONObject();
                data.put("buffered", buffered);
                JSONObject detail = new JSONObject();
                detail.put("detail", data);
                handleEvent("progress", detail);
            }
        });
        videoView.setOnLoadedMetadataListener(new FastVideoView.OnLoadedMetadataListener() {
            @Override
            public void onLoadedMetaData(int videoWidth, int videoHeight, long duration) {
                JSONObject data = new JSONObject();
                data.put("width", videoWidth);
                data.put("height", videoHeight);
                data.put("duration", duration);
                JSONObject detail = new JSONObject();
                detail.put("detail", data);
                handleEvent("loadedmetadata", detail);
            }
        });
        videoView.setOnWaitingListener(new FastVideoView.OnWaitingListener() {
            @Override
            public void onWaiting() {
                JSONObject data = new JSONObject();
                // Unlike play or pause, waiting sends an empty object rather than null.
                handleEvent("waiting", data);
            }
        });
    }

    /**
     * Turns lazy creation off on the host, installs the prepared handler and the event listeners,
     * then gives the host a back-reference to this component.
     */
    private VideoHostView createViewImpl() {
        final VideoHostView videoView = new VideoHostView(instance.getContext()) ;
        videoView.setIsLazyCreate(false);
        videoView.setOnPreparedListener(new FastVideoView.OnPreparedListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPrepared(ExoPlayer mp) {
                // A prepare that completes after the host is gone or detached from its window is
                // ignored, leaving any pending seek in place for a later prepare.
                if (getHost() == null || !ViewCompat.isAttachedToWindow(getHost())) {
                    return;
                }
                if (getHost() != null) {
                    // Dimensions are stored before adjustVideoLayout, which reads them.
                    mVideoWidth = getHost().getVideoWidth();
                    mVideoHeight = getHost().getVideoHeight();
                }
                adjustVideoLayout();
                int lastPos = getLastPosition();
                // A pending seek takes precedence over autoplay and starts playback even when
                // autoplay is off. It is reset to -1 so a later prepare does not seek again. With
                // initialTime 3, the player seeks to 3000 ms and starts.
                if (lastPos > -1) {
                        mp.seekTo(lastPos);
                        setLastPosition(-1);
                        videoView.start();
                    return;
                }

                // With autoplay on, it seeks only when the paused position exceeds MIN_SEEK_POS; a
                // cleared position of -1 starts from where the player is.
                if (mAutoPlay) {
                    int curPosition = getPausedPosition();
                    if (curPosition > MIN_SEEK_POS) {
                        mp.seekTo(curPosition);
                    }
                    videoView.start();
                }
            }

        });
        this.addEventListener(videoView);
        videoView.setComponent(this);
        return videoView;
    }

    private void setVideoURI(String url) {
        if (getHost() != null) {
            // A null source resets the saved state only if a source was set before. The first
            // source, or the same one again, is only logged and keeps the positions, so an
            // initialTime parsed before the first src survives. A different source resets them, so
            // attribute order matters.
            if (url == null) {
                if (mVideoUri != null) {
                    this.resetPlayState();
                }
            } else if (url.equals(mVideoUri) || mVideoUri == null) {
                FastLogUtils.d(TAG, "UnExpected uri:" + url);
            } else {
                this.resetPlayState();
            }

            mVideoUri = url;

            // An empty string clears the host source instead of being parsed.
            if (TextUtils.isEmpty(url)) {
                getHost().setVideoURI(null);
            } else {
                getHost().setVideoURI(parseUri(url));
            }
        }
    }

    private void setVideoAutoPlay(boolean autoPlay) {
        // Stored even without a host, because the prepared callback reads this field.
        mAutoPlay = autoPlay;
        if (getHost() != null) {
            if (autoPlay) {
                // Enabling autoplay clears the user-paused flag, then asks the host to create its
                // video view if it is visible.
                getHost().setUserPaused(false);
            }
            getHost().setNeedAutoPlay(autoPlay);
            getHost().createVideoViewIfVisible();
        }
    }

    private void switchControlsVisibility(boolean visibility) {
        if (getHost() != null) {
            getHost().switchControlsVisibility(visibility);
        }
    }

    private void setProcessGesture(boolean enable) {
        if (getHost() != null) {
            getHost().setShowProcessGesture(enable);
        }
    }

    private void setEnablePlayGesture(boolean enable) {
        if (getHost() != null) {
            getHost().setEnablePlayGesture(enable);
        }
    }

    private void setMuted(boolean muted) {
        if (getHost() != null) {
            getHost().setMuted(muted);
        }
    }

    void setLastPosition(int lastPosition) {
        mLastPosition = lastPosition;
    }

    private void setPoster(String posterUrl) {
        if (getHost() != null) {
            if (TextUtils.isEmpty(posterUrl)) {
                getHost().setPoster(null);
            } else {
                getHost().setPoster(parseUri(posterUrl));
            }
        }
    }

    private void setVslideGesture(boolean enable) {
        if (getHost() != null) {
            getHost().setPageGesture(enable);
        }
    }

    private void setVslideGestureFullScreen(boolean enable) {
        if (getHost() != null) {
            getHost().setVslideInfullScreenGesture(enable);
        }
    }

    private void setShowFullScreenBtn(boolean enable) {
        if (getHost() != null) {
            getHost().setShowFullBtn(enable);
        }
    }

    private void setShowMuteBtn(boolean visibility) {
        if (getHost() != null) {
            getHost().setShowMuteBtn(visibility);
        }
    }

    /**
     * Floors seconds to a whole number: 12.7 becomes 12, and -0.5 becomes -1. Going through
     * String.valueOf keeps the float's printed decimal value rather than its binary expansion.
     */
    private void setDuration(float duration) {
        if (getHost() != null) {
            BigDecimal durationLong = new BigDecimal(String.valueOf(duration));
            BigDecimal floorDurationLong = new BigDecimal(String.valueOf(Math.floor(durationLong.doubleValue())));
            getHost().setDuration(floorDurationLong.intValue());
        }
    }

    private void setShowCenterPlayBtn(boolean visibility) {
        if (getHost() != null) {
            getHost().setShowCenterBtn(visibility);
        }
    }

    private void setShowPlayBtn(boolean visibility) {
        if (getHost() != null) {
            getHost().setShowPlayBtn(visibility);
        }
    }

    private void setDirection(int direction) {
        if (getHost() != null) {
            getHost().setDirection(direction);
        }
    }

    private void setShowProgress(boolean visibility) {
        if (getHost() != null) {
            getHost().setShowProcess(visibility);
        }
    }

    private void setShowPlayBtnPos(String bottomRight) {
        if (getHost() != null) {
            getHost().setPlayBtnPos(bottomRight);
        }
    }

    private void setTitle(String title) {
        if (getHost() != null) {
            getHost().setTitle(title);
        }
    }

    private void adjustVideoLayout() {
        // Nothing is done in fullscreen or before prepare has supplied positive dimensions.
        if (getHost() == null || (getHost().isFullScreen())) {
            return;
        }
        if (mVideoHeight <= 0 || mVideoWidth <= 0) {
            return;
        }
        adjustVideoLayoutPart();
    }

    private void adjustVideoLayoutPart() {
        ViewGroup.LayoutParams layoutParams = getHost().getLayoutParams();
    }

    private void adjustYoga(float scale) {
        ViewGroup.LayoutParams layoutParams = getHost().getLayoutParams();
        layoutParams.width = mVideoWidth;
        layoutParams.height = mVideoHeight;
    }

    /**
     * Local sources are resolved to file or content URIs by scheme; anything not local is parsed
     * as given. Every URI that resolves goes through instance.rewriteUri tagged "video", and
     * unresolvable local paths return null.
     */
    private Uri parseUri(String video) {
        if (video == null) {
            return null;
        }
        Uri uri;
        if (FileUtil.isLocal(video)) {
            if (video.startsWith("webapp://") && video.length() >= 10) {
                String file = video.substring(9);
                String filePath = instance.getAppContext().resolvePackagePath(file);
                if (TextUtils.isEmpty(filePath)) {
                    FastLogUtils.e(TAG,  "webapp res is not found, set play url failed");
                    return null;
                }
                File videoFile = new File(filePath);
                uri = Uri.fromFile(videoFile);
            } else if (video.startsWith("file:///") && video.length() >= 9) {
                String file = video.substring(8);
                String filePath = instance.getAppContext().resolvePackagePath(file);
                if (TextUtils.isEmpty(filePath)) {
                    LogUtils.e(TAG, "file res is not found, set play url failed");
                    return null;
                }
                File videoFile = new File(filePath);
                uri = Uri.fromFile(videoFile);
            } else if (video.startsWith("internal://")) {
                // When the transform returns null, the original internal string is used unchanged;
                // a content: result is parsed as a URI, and anything else is treated as a file
                // path.
                String file = FileUtil.transformToPath(instance, video);
                if (file != null) {
                    video = file;
                }
                if (video.startsWith("content:")) {
                    uri = Uri.parse(video);
                } else {
                    File videoFile = new File(video);
                    uri = Uri.fromFile(videoFile);
                }
            } else {
                FastLogUtils.e(TAG,  "The current resource path is not recognized");
                return null;
            }
        } else {
            uri = Uri.parse(video);
        }
        return instance.rewriteUri(uri, "video");
    }

    /**
     * Reports the flag maintained by onActivityPause and onActivityResume.
     */
    boolean isActivityPaused() {
        return mActivityPaused;
    }

    @Override
    public void onActivityResume() {
        FastLogUtils.d(TAG, "Video component on activity resume called.");
        mActivityPaused = false;
        if (getHost() != null) {
            // Fullscreen visibility is reapplied from the host's current state, and playback
            // resumes only if it was playing or preparing at pause.
            getHost().setFullScreenVisibility(getHost().isFullScreen());
            if (mPreIsInPlayingState) {
                getHost().start();
            }
        }
    }

    /**
     * Callback by activity pause.
     */
    @Override
    public void onActivityPause() {
        mActivityPaused = true;

        if (getHost() != null) {
            FastLogUtils.d(TAG, "Video component on activity pause called.");
            // Both fields receive the same position. The last position makes the next prepare seek
            // there and start, while the paused position is used only on the autoplay path.
            this.setPausedPosition(getHost().getCurrentPosition());
            this.setLastPosition(getHost().getCurrentPosition());

            // 如果是暂停状态，依然接续暂停而不播放
            TextureVideoView tvv = getHost().getVideoView();
            // A player still preparing counts as playing, so it restarts on resume.
            if (null != tvv && (tvv.isPlaying() || tvv.isPreparing())) {
                mPreIsInPlayingState = true;

                // 播放状态中退回到后台，停止解析数据
                if (tvv.isPreparing()) {
                    tvv.suspend();
                }
            }
            // The host is paused in every case, whether or not it was playing.
            getHost().pause();
        }
    }

    /**
     * Consumes the back action only to leave fullscreen; otherwise returns false so other handling
     * can run.
     */
    @Override
    public boolean onActivityBack() {
        if (getHost().isFullScreen()) {
            getHost().exitFullscreen();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Destroying only clears the position and playing state held by this component.
        this.resetPlayState();
    }

    /**
     * Restores the no-pending-seek state shared by stop, destroy and source changes.
     */
    private void resetPlayState() {
        mPreIsInPlayingState = false;
        setLastPosition(-1);
        setPausedPosition(-1);
    }

    public boolean getPreIsInPlayingState() {
        return mPreIsInPlayingState;
    }

    /**
     * Lets other code set the flag that onActivityResume checks.
     */
    public void setPreIsInPlayingState(boolean isPlayingState) {
        mPreIsInPlayingState = isPlayingState;
    }

    private int getPausedPosition() {
        return mPausedPosition;
    }

    private void setPausedPosition(int currentPosition) {
        mPausedPosition = currentPosition;
    }

    private int getLastPosition() {
        return mLastPosition;
    }

}
