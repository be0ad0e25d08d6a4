/*
 * Connects a script-declared video element to a VideoHostView. Attributes arriving in setAttribute
 * become calls on the host, and a value set before the host exists is kept in a field and applied
 * in createViewImpl. Events named by the script either get a host listener at once or set a flag
 * that is read by the prepared, start and playing listeners installed once in createViewImpl.
 * Activity pause stores playback positions and flags, which the next prepared callback or
 * onActivityResume uses to seek and restart. Network type changes become networkchanged events,
 * and music-volume broadcasts can unmute playback; destroy releases the registrations.
 */
package com.huawei.fastapp.api.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.google.android.exoplayer2.ExoPlayer;
import com.huawei.fastapp.api.view.video.FastVideoView;
import com.huawei.fastapp.api.view.video.PlaceholderView;
import com.huawei.fastapp.api.view.video.TextureVideoView;
import com.huawei.fastapp.api.view.video.VideoHostView;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.PreciseMathUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.RootComponent;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.FileUtils;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.MarkerInterface2;
import com.tortetia.litegames.MediaPlayerHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Component whose host view is a VideoHostView; nearly every operation checks mHost for null,
 * because the host is created later than the component and can be absent.
 */
public class Video extends QAComponent<VideoHostView> {
    private static final String TAG = "Video";

    /**
     * Key read from requestFullscreen arguments to pick the full-screen orientation.
     */
    private static final String ORIENTATION_KEY="screenOrientation";

    private static final String ORIENTATION_LANDSCAPE="landscape";

    private static final String ORIENTATION_PORTRAIT="portrait";

    // paused positions at or below this value are not seeked to on auto play
    private static final int MIN_SEEK_POS = 5;

    /**
     * Last src handed to setVideoURI; a new src is compared with it to decide whether saved
     * positions are discarded, and getComputedStyle reports it.
     */
    private String mVideoUri;

    private String mPosterUri;

    /**
     * Set after the start event fires; consulted only when the minimum platform version is at
     * least 1076, which limits start to one firing per component.
     */
    private boolean mHasStart;

    private ConnectivityMonitor.ConnectivityListener mConnectivityListener;

    /**
     * This flag and the two below are set by addEvent and read by listeners that createViewImpl
     * installs once, so these events need no host listener of their own.
     */
    private boolean mNeedSetStartListener = false;

    private boolean mNeedSetNetworkListener = false;

    private boolean mNeedSetPlayingListener = false;

    private boolean mMuted;

    /**
     * Defaults to true; onActivityResume restarts playback only while this is true.
     */
    private boolean mAutoContinue = true;

    private boolean mHasPreparedListener;

    /**
     * Set only by onActivityPause when the video was playing or preparing; both it and
     * mPreIsInPlayingState must be true for a resume restart.
     */
    private boolean mPrePlayingAtPause;

    /**
     * Cleared by resetPlayState and lazyCreateView, and settable from outside through
     * setPreIsInPlayingState.
     */
    private boolean mPreIsInPlayingState;

    /**
     * Defaults to true and reaches the host only in quick card rendering, either through
     * setCardFullScreen or in createViewImpl.
     */
    private boolean mCardFullScreen = true;

    /**
     * Network type last reported in a networkchanged event; a new event fires only when
     * mPreNetworkType differs from it.
     */
    private String mPreSavedNetworkType;

    /**
     * Most recent network type seen, first taken when the connectivity listener is registered and
     * then updated by onNetworkChanged.
     */
    private String mPreNetworkType;

    private int mVideoWidth;

    private int mVideoHeight;

    private boolean mAutoPlay;

    /**
     * -1 until the constructor stores the key returned by saveFullScreenListener; the same key is
     * later handed to removeFullScreenListener.
     */
    private int mFullScreenListenerKey = -1;

    /**
     * Direction last handed to the controller view; starting at "ltr" means an "ltr" request at
     * first triggers no host call.
     */
    private String currentDirection="ltr";

    /**
     * Raw autoStopLength attribute; null means it was never set, and setAutoStopLength then does
     * nothing.
     */
    private String mAutoStopLengthStr = null;

    private boolean mIsSurfaceAvailable;

    /**
     * Lazily filled from the platform config in doOnStart and reused afterwards.
     */
    private Integer mMinPlatformVersion;

    /**
     * Registered together with mAudioManager on the first start and cleared together by
     * unRegisterVideoReceiver.
     */
    private VolumeReceiver mVideoBroadcastReceiver;

    private AudioManager mAudioManager;

    /**
     * Intent extra naming the stream whose volume changed, compared with STREAM_MUSIC in
     * VolumeReceiver.
     */
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * 1 by default; setAttribute stores Integer.MAX_VALUE for "infinite" and never a value below
     * 1.
     */
    private int mPlayCount = 1;

    /**
     * Null unless the instance passed to the constructor is a FastSDKInstance.
     */
    private FastSDKInstance fastSDKInstance;

    private boolean mIsRegistered = false;

    /**
     * -1 means nothing saved; set on activity pause and consumed by the next prepared callback,
     * which resets it to -1.
     */
    private int mLastPosition = -1;
    /**
     * -1 means nothing saved; read only by the autoplay branch of the prepared callback and kept
     * until resetPlayState.
     */
    private int mPausedPosition = -1;
    private MarkerInterface2 mWheelControlCallback;

    /**
     * True from onActivityPause until onActivityResume, exposed through isActivityPaused.
     */
    private boolean mActivityPaused;

    /**
     * The full-screen listener is registered here, before any host exists, so each callback checks
     * mHost before using it.
     */
    public Video(QASDKInstance instance, String ref, QAVContainer vContainer) {
        super(instance, ref, vContainer);
        mIsSurfaceAvailable = false;
        mNeedActivePseudo=false;
        if(instance instanceof FastSDKInstance){
            fastSDKInstance=(FastSDKInstance)instance;
        }
        mHasStart=false;
        addFullScreenScrrenListener();
    }

    /**
     * Registers callbacks with the root component and keeps the returned key. Card full screen
     * locks orientation with the request parameter, and exiting passes null and false to release
     * the lock.
     */
    private void addFullScreenScrrenListener(){
        this.mFullScreenListenerKey=this.getRootComponent().saveFullScreenListener(new RootComponent.IFullScreenListener() {
            @Override
            public void onEnterCardFullScreen(String requestFullscreenParam) {
                if(mHost!=null) {
                    mHost.setOrientationLock(requestFullscreenParam, true);
                    mHost.setVideoViewIsFullScreen(true);
                }
            }

            @Override
            public void onEnterFullScreen() {
                if(mHost!=null)
                    mHost.setVideoViewIsFullScreen(true);
            }

            @Override
            public void onExitFullScreen() {
                if(mHost!=null){
                    mHost.setOrientationLock(null, false);
                    mHost.setVideoViewIsFullScreen(false);
                }
            }
        });
    }

    private void setAutoContinue(boolean enable){
        mAutoContinue = enable;
    }

    public void switchControlsVisibility(boolean enable){
        if (mHost != null) {
            mHost.setControlsVisible(enable);
        }
    }

    /**
     * Sets up one of three kinds of handling for an event. Error, pause, finish, timeupdate,
     * seeking and seeked get host listeners now, start, playing, networkchanged and prepared only
     * set flags, and any other name goes to super. An empty name or a missing host registers
     * nothing and still returns true.
     */
    @Override
    protected boolean addEvent(String event){
        boolean result = true;
        if (!TextUtils.isEmpty(event) && mHost != null) {
            switch (event) {
                case "start": {
                    mNeedSetStartListener = true;
                    break;
                }

                case "error": {
                    // The listener returns true to the host for every error after firing the event
                    // with what and extra.
                    mHost.setOnErrorListener(new FastVideoView.ErrorListener() {
                        @Override
                        public boolean onError(int what, int extra) {
                            Map<String, Object> params = new HashMap<>(2);
                            params.put("what", what);
                            params.put("extra", extra);
                            fireEvent("error", params);
                            return true;
                        }
                    });
                    break;
                }
                case "playing":{
                    mNeedSetPlayingListener = true;
                    break;
                }
                case "networkchanged": {
                    mNeedSetNetworkListener = true;
                    break;
                }
                case "prepared": {
                    mHasPreparedListener = true;
                    break;
                }
                case "pause": {
                    mHost.setOnPauseListener(new FastVideoView.PauseListener() {
                        @Override
                        public void onPause() {
                            fireEvent("pause");
                        }
                    });
                    break;
                }
                case "finish": {
                    mHost.setOnCompletionListener(new FastVideoView.CompletionListener() {
                        @Override
                        public void onCompletion() {
                            fireEvent("finish");
                        }
                    });
                    break;
                }
                case "timeupdate": {
                    mHost.setOnTimeUpdateListener(new FastVideoView.TimeUpdateListener() {
                        @Override
                        public void onTimeUpdate() {
                            if (mHost != null) {
                                Map<String, Object> params = new HashMap<>(1);
                                // Host positions are milliseconds converted to seconds, e.g. 2500
                                // becomes 2.5.
                                params.put("currenttime",
                                        PreciseMathUtils.divideIntByFloat(mHost.getCurrentPosition(), 1000.0F));
                                fireEvent("timeupdate", params);
                            }
                        }
                    });
                    break;
                }
                case "seeking": {
                    mHost.setOnSeekingListener(new FastVideoView.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("currenttime", PreciseMathUtils.divideIntByFloat(progress, 1000.0F));
                            fireEvent("seeking", params);
                        }
                    });
                    break;
                }
                case "seeked": {
                    mHost.setOnSeekedListener(new FastVideoView.SeekListener() {
                        @Override
                        public void onSeekProgress(int progress) {
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("currenttime", PreciseMathUtils.divideIntByFloat(progress, 1000.0F));
                            fireEvent("seeked", params);
                        }
                    });
                    break;
                }
                default: {
                    result = super.addEvent(event);
                    break;
                }
            }
        }
        return result;
    }

    protected VideoHostView createVideoHostView(){
        return new VideoHostView(mContext, quickCardRender);
    }

    /**
     * Installs the prepared, start and playing listeners once for the life of the view. They read
     * the event flags, so later addEvent and removeEvent calls only need to flip flags.
     */
    @Override
    protected VideoHostView createViewImpl() {
        final VideoHostView view = this.createVideoHostView();
        view.setComponent(this);
        view.setIsLazyCreate(mLazyCreate);

        view.setOnPreparedListener(new FastVideoView.PreparedListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPrepared(ExoPlayer mediaPlayer) {
                // Prepared callbacks that arrive with no host, or while it is detached from the
                // window, are ignored entirely.
                if (mHost == null || !ViewCompat.isAttachedToWindow(mHost)) {
                    return;
                }
                if (mHasPreparedListener) {
                    Map<String, Object> params = new HashMap<>(1);
                    // Duration from ExoPlayer is in milliseconds and is reported in seconds, e.g.
                    // 90500 becomes 90.5.
                    params.put("duration", PreciseMathUtils.divideLongByFloat(mediaPlayer.getDuration(), 1000.0F));
                    fireEvent("prepared", params);
                }

                final VideoHostView videoView = getHostView();
                if (videoView != null) {
                    // The intrinsic video size must be stored before adjustVideoLayout, which
                    // returns early when either dimension is 0 or less; the auto stop length is
                    // then resolved against the view height.
                    mVideoWidth = videoView.getVideoWidth();
                    mVideoHeight = videoView.getVideoHeight();
                    adjustVideoLayout(videoView.getVW(), videoView.getVH());
                    setAutoStopLength(videoView.getHeight());
                }

                // A position saved on activity pause takes priority over autoplay and starts
                // playback even when autoplay is off. For example, pausing at 42000 ms makes the
                // next prepare seek to 42000 and start; the reset to -1 stops later prepares from
                // seeking there again.
                int positionByOrientation = getLastPosition();

                // Resume from the last saved position
                if (positionByOrientation > -1) {
                    mediaPlayer.seekTo(positionByOrientation);
                    setLastPosition(-1);
                    view.startVideo();
                    return;
                }

                // Check for auto play
                if (mAutoPlay) {
                    int position = getPausedPosition();
                    // Small paused positions are ignored, e.g. 3 starts from the beginning while
                    // 8000 seeks to 8000.
                    if (position > MIN_SEEK_POS) {
                        mediaPlayer.seekTo(position);
                    }
                    view.startVideo();
                }
            }
        });

        // Runs on every start; receiver and network registration return early when already done,
        // and doOnStart decides whether start is fired.
        view.setOnStartListener(new FastVideoView.StartListener() {
            @Override
            public void onStart() {
                registerVideoReceiver();
                initNetworkListner();
                doOnStart();
            }
        });

        view.setOnPlayingListener(new FastVideoView.PlayingListener() {
            @Override
            public void onPlaying() {
                if (mNeedSetPlayingListener) {
                    fireEvent("playing");
                }
                // Called on every playing callback, so a network type captured at registration but
                // not yet reported is sent here.
                fireNetworkChange();
            }
        });

        // Values set before the host existed are stored in fields and applied to the new view
        // here.
        view.setMuted(mMuted);
        if(this.quickCardRender){
            view.setCardFullScreen(mCardFullScreen);
        }
        if(fastSDKInstance!=null) {
            view.setDisplayInfo(fastSDKInstance.getCardConfig());
        }

        return view;
    }

    /**
     * Registers only when networkchanged was requested and no listener exists yet. The current
     * type becomes the baseline, and because nothing has been reported, the first playing callback
     * fires it.
     */
    private void initNetworkListner() {
        if (mConnectivityListener == null && mNeedSetNetworkListener) {
            mConnectivityListener = new ConnectivityMonitor.ConnectivityListener() {
                @Override
                public void onNetworkTypeChanged(String networkType) {
                    Video.this.onNetworkChanged(networkType);
                }

                @Override
                public void onConnectivityChanged(boolean isOnline) {
                }
            };
            addConnectivityListener(mConnectivityListener);
            mPreNetworkType = getCurrentNetworkType();
        }
    }

    /**
     * Clearing the flag keeps a later start from registering the connectivity listener again.
     */
    private void removeListeners() {
        if (mConnectivityListener != null) {
            removeConnectivityListener(mConnectivityListener);
            mConnectivityListener = null;
        }
        mNeedSetNetworkListener = false;
    }

    /**
     * Forgets saved positions and the playing state so a new source or a destroyed component does
     * not resume at an old position.
     */
    private void resetPlayState() {
        mPreIsInPlayingState = false;
        mLastPosition = -1;
        mPausedPosition = -1;
    }

    /**
     * Both fields are nulled so a later start can register a fresh receiver.
     */
    private void unRegisterVideoReceiver() {
        if (mContext == null || mVideoBroadcastReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mVideoBroadcastReceiver);
        mVideoBroadcastReceiver = null;
        mAudioManager = null;
    }

    /**
     * Registers at most one receiver. It returns silently when there is no context or the audio
     * service is not an AudioManager, and then mAudioManager stays null.
     */
    private void registerVideoReceiver() {
        if (mVideoBroadcastReceiver != null) {
            return;
        }

        if (mContext == null) {
            return;
        }
        Object object = mContext.getSystemService(Context.AUDIO_SERVICE);
        if (!(object instanceof AudioManager)) {
            return;
        }
        mAudioManager = (AudioManager) object;
        // register
        mVideoBroadcastReceiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(mVideoBroadcastReceiver, intentFilter);
    }

    /**
     * True means there is nothing new to report. With nothing reported yet, only a null or empty
     * type is skipped, so "wifi" fires; after "wifi" was reported, "wifi" again is skipped and
     * "4g" fires.
     */
    private boolean skipFireNetworkEvent(String savedNetworkType, String networkType) {
        if (savedNetworkType == null) {
            return TextUtils.isEmpty(networkType);
        }
        return savedNetworkType.equals(networkType);
    }

    /**
     * Ignored outside quick card rendering; the field is updated even when no host exists.
     */
    private void setCardFullScreen(boolean cardFullScreen) {
        if(quickCardRender) {
            if (mHost != null) {
                mHost.setCardFullScreen(cardFullScreen);
            }
            this.mCardFullScreen=cardFullScreen;
        }
    }

    private void setVideoTitleBarVisibility(boolean visible){
        if (mHost != null) {
            mHost.setVideoTitleBarVisibility(visible);
        }
    }

    private void setVideoOrientation(String orientation){
        if(mHost != null){
            mHost.setVideoOrientation(orientation);
        }
    }

    private void setVideoTitle(String title){
        if(mHost != null){
            mHost.setTitleText(title);
        }
    }

    /**
     * Only the raw string is kept, in quick card mode. Parsing waits for setAutoStopLength, which
     * runs once prepared knows the view height.
     */
    private void setAutoStopLengthStr(String lengthStr){
        if(quickCardRender) {
            this.mAutoStopLengthStr = lengthStr;
        }
    }

    /**
     *
     * @param length length that a percentage auto stop value is relative to
     */
    private void setAutoStopLength(int length) {
        if (!quickCardRender) {
            return;
        }
        if(this.mAutoStopLengthStr==null){
            return;
        }

        // -1 is what the host receives for an empty value, "null", "undefined", or an integer
        // parse that falls back to its default.
        int actualLength=-1;

        if(TextUtils.isEmpty(this.mAutoStopLengthStr) || "null".equals(this.mAutoStopLengthStr) || "undefined".equals(this.mAutoStopLengthStr)){
        }else if(this.mAutoStopLengthStr.endsWith("%")){
            String valueStr=this.mAutoStopLengthStr.trim();
            float percentage= Float.parseFloat(valueStr.substring(0,valueStr.indexOf("%")));
            // A percentage is taken of the given length and truncated, e.g. "50%" of 400 gives 200
            // and "33.3%" of 300 gives 99.
            actualLength = (int)(percentage*length/100);
        }else{
            actualLength=Attributes.getInt(getInstance(),this.mAutoStopLengthStr,-1);
        }
        if(mHost!=null){
            mHost.setAutoStopLength(actualLength);
        }
    }

    /**
     * Fires start only when requested. With a minimum platform version of 1076 or higher it fires
     * once per component; with a lower version, or no FastSDKInstance to read it from, it fires on
     * every start.
     */
    private void doOnStart() {
        if (!mNeedSetStartListener) {
            return;
        }
        if (mMinPlatformVersion == null && fastSDKInstance != null) {
            mMinPlatformVersion = fastSDKInstance.getPlatformConfig().getMinPlatformVersion();
        }
        if (mMinPlatformVersion != null && mMinPlatformVersion >= 1076) {
            if (!mHasStart) {
                fireEvent("start");
                mHasStart = true;
            }
        } else {
            fireEvent("start");
        }
    }

    /**
     * Local urls are turned into paths through FileUtil, keeping the original when the result is
     * null. content: paths are parsed as they are, other paths become file Uris, and every result
     * goes through the instance's rewriteUri with "video".
     */
    private Uri parseUri(String url) {
        if (url == null) {
            return null;
        }
        Uri uri;
        if (FileUtil.isLocal(url)) {
            String result = FileUtil.transformToPath(getInstance(), url);
            String path = null == result ? url : result;
            if (!path.startsWith("content:")) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse(path);
            }
        } else {
            uri = Uri.parse(url);
        }
        return getInstance().rewriteUri(uri, "video");
    }

    /**
     * Reports the stored latest type if it differs from the last reported one, then records it as
     * reported.
     */
    private void fireNetworkChange() {
        if (skipFireNetworkEvent(mPreSavedNetworkType, mPreNetworkType)) {
            return;
        }
        fireEvent("networkchanged", createNetworkMap(mPreNetworkType));
        mPreSavedNetworkType = mPreNetworkType;
    }

    /**
     * Called from the connectivity listener; the latest type is stored before the check so a later
     * playing callback also sees it.
     */
    public void onNetworkChanged(String networkType) {
        mPreNetworkType = networkType;
        if (skipFireNetworkEvent(mPreSavedNetworkType, mPreNetworkType)) {
            return;
        }
        fireEvent("networkchanged", createNetworkMap(mPreNetworkType));
        mPreSavedNetworkType = mPreNetworkType;
    }

    /**
     * videoState is added only when a host exists, so the map can hold networkType alone.
     */
    private HashMap<String, Object> createNetworkMap(String networkType) {
        HashMap<String, Object> param = new HashMap<>(2);
        param.put("networkType", networkType);
        if (mHost != null) {
            param.put("videoState", mHost.getVideoCurrentState());
        }
        return param;
    }

    /**
     * Keeps the video's aspect ratio. Nothing changes in full screen, before the intrinsic size is
     * known, or when width and height are both defined on this component or an ancestor. One
     * defined side derives the other, and neither defined goes to adjustYoga. The layout request
     * at the end applies the change.
     */
    private void adjustVideoLayout(final int componentWidth, final int componentHeight) {
        if (mHost == null || mHost.isInFullScreen()) {
            return;
        }

        if ((mVideoHeight <= 0) || (mVideoWidth <= 0)) {
            return;
        }

        //Always keep aspect ratio
        float heightRatio = mVideoWidth * 1.0f / mVideoHeight;

        final ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        boolean isParentWidthDefined = isParentWidthDefined(this);
        boolean isParentHeightDefined = isParentHeightDefined(this);
        boolean isWidthDefined = isWidthDefined() || isParentWidthDefined;
        boolean isHeightDefined = isHeightDefined() || isParentHeightDefined;

        if (isWidthDefined && isHeightDefined) {
            //do nothing
            return;
        } else if (isWidthDefined) {
            if (isParentYogaLayout()) {
                mNode.setHeight(mNode.getLayoutWidth() / heightRatio);
            } else {
                int width = mHost.getMeasuredWidth();
                // Measured width is used when it exceeds the video width or the layout width is a
                // negative constant such as MATCH_PARENT; otherwise the explicit layout width is
                // used.
                if (width > mVideoWidth || layoutParams.width < 0) {
                    width = mHost.getMeasuredWidth();
                } else {
                    width = layoutParams.width;
                }
                layoutParams.height = Math.round((float) width / heightRatio);
            }
        } else if (isHeightDefined) {
            if (isParentYogaLayout()) {
                mNode.setWidth(mNode.getLayoutHeight() * heightRatio);
            } else {
                int height = mHost.getMeasuredHeight();
                // Same choice for height: measured height when larger than the video height or the
                // layout height is negative, otherwise the explicit layout height.
                if (height > mVideoHeight || layoutParams.height < 0) {
                    height = mHost.getMeasuredHeight();
                } else {
                    height = layoutParams.height;
                }
                layoutParams.width = Math.round((float) height * heightRatio);
            }
        } else {
            adjustYoga(heightRatio, componentWidth, componentHeight);
        }
        mHost.requestLayout();
    }

    /**
     * Walks up parents recursively and returns true as soon as any ancestor defines a width; the
     * root returns false.
     */
    private boolean isParentWidthDefined(final QAComponent component) {
        if (component.getParent() == null) {
            return false;
        }
        if (component.getParent().isWidthDefined()) {
            return true;
        }
        return isParentWidthDefined(component.getParent());
    }

    private boolean isParentHeightDefined(final QAComponent component) {
        if (component.getParent() == null) {
            return false;
        }
        if (component.getParent().isHeightDefined()) {
            return true;
        }
        return isParentHeightDefined(component.getParent());
    }

    /**
     * Sizes a component whose own and ancestors' width and height are both undefined. If the box
     * given by componentWidth and componentHeight is non-zero and narrower than the video, the
     * box's ratio is used, otherwise the video's. For example, video 1920x1080 in a 300x300 box:
     * 1080*300 < 1920*300, so the ratio is 1.0.
     */
    private void adjustYoga(float ratio, int componentWidth, int componentHeight) {
        final ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();

        float layoutWidth = mNode.getLayoutWidth();
        float layoutHeight = mNode.getLayoutHeight();

        float videoHeight;

        if (componentWidth != 0 && componentHeight != 0 &&
                mVideoHeight * componentWidth < mVideoWidth * componentHeight) {
            videoHeight = componentWidth * 1.0f / componentHeight;
        } else {
            videoHeight = ratio;
        }
        if (isParentYogaLayout()) {
            // Only keep the suitable size when both direction and both width, height is not defined
            if (mNode.getParent().getFlexDirection() == YogaFlexDirection.ROW) {
                if (layoutWidth > 0) {
                    mNode.setWidth(layoutWidth);
                    mNode.setHeight(layoutWidth / videoHeight);
                } else if (layoutHeight > 0) {
                    mNode.setHeight(layoutHeight);
                    mNode.setWidth(layoutHeight * videoHeight);
                } else {
                    mNode.setWidth(mVideoWidth);
                    mNode.setHeight(mVideoHeight);
                }
            } else {
                if (layoutHeight > 0) {
                    mNode.setHeight(layoutHeight);
                    mNode.setWidth(layoutHeight * videoHeight);
                } else if (layoutWidth > 0) {
                    mNode.setWidth(layoutWidth);
                    mNode.setHeight(layoutWidth / videoHeight);
                } else {
                    mNode.setWidth(mVideoWidth);
                    mNode.setHeight(mVideoHeight);
                }
            }
        } else {
            // Outside a yoga parent the view simply gets the video's intrinsic size.
            layoutParams.width = mVideoWidth;
            layoutParams.height = mVideoHeight;
        }
    }

    /**
     * Full screen is exited before the component is hidden.
     */
    @Override
    public void show(boolean display) {
        if (!display && mHost != null) {
            if (mIsFullScreen) {
                getRootComponent().exitFullscreen();
            }
        }
        super.show(display);
    }

    /**
     * Leaves full screen using the boolean overload with false, then unregisters the listener
     * saved in the constructor.
     */
    @Override
    public void onComponentRemoved() {
        super.onComponentRemoved();
        if (mHost != null) {
            if (mIsFullScreen) {
                getRootComponent().exitFullscreen(false);
            }
        }
        removeFullScreenListener();
    }

    public void changeMutedValue(boolean isMuted){
        mMuted = isMuted;
    }

    /**
     * When a host app type is set, the start is posted with a 100 ms delay, otherwise it runs
     * immediately. Both paths clear the user-paused flag first.
     */
    @JSMethod
    public void start() {
        if (HostUtil.isHostAppTypeSet()) {
            if (mHost != null) {
                mHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHost.setUserPaused(false);
                        mHost.startVideo();
                    }
                }, 100);
            }
        } else {
            if (mHost != null) {
                mHost.setUserPaused(false);
                mHost.startVideo();
            }
        }
    }

    /**
     * Marking the pause as user-initiated comes before pausing the video.
     */
    @JSMethod
    public void pause() {
        if (mHost != null) {
            mHost.setUserPaused(true);
            mHost.pauseVideo();
        }
    }

    /**
     * Expects a JSONObject with currenttime in seconds and ignores anything else after logging.
     * The value is truncated to whole seconds before conversion, e.g. 12.7 seeks to 12000 ms.
     */
    @JSMethod
    public void setCurrentTime(Object param) {
        if (!(param instanceof JSONObject)) {
            FastLogUtils.e("setCurrentTime failed:" + param);
            return;
        }
        JSONObject object = (JSONObject) param;
        Float currenttime = object.getFloat("currenttime");
        if (currenttime != null) {
            int seekTo = currenttime.intValue();
            if (mHost != null) {
                mHost.setCurrentTime(seekTo * 1000);
            }
        }
    }

    @JSMethod
    public void exitFullscreen() {
        if (mHost != null) {
            mHost.exitFullScreen();
        }
    }

    /**
     * Reverses addEvent: host listeners are set to null and flags are cleared. networkchanged also
     * unregisters the connectivity listener, and unknown names go to super.
     */
    @Override
    protected boolean removeEvent(String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return true;
        }
        boolean result = true;
        if (event.equals("error")) {
            mHost.setOnErrorListener(null);
        } else if (event.equals("start")) {
            mNeedSetStartListener = false;
        } else if (event.equals("prepared")) {
            mHasPreparedListener = false;
        } else if (event.equals("playing")) {
            mNeedSetPlayingListener = false;
        } else if (event.equals("pause")) {
            mHost.setOnPauseListener(null);
        } else if (event.equals("finish")) {
            mHost.setOnCompletionListener(null);
        } else if (event.equals("timeupdate")) {
            mHost.setOnTimeUpdateListener(null);
        } else if (event.equals("seeking")) {
            mHost.setOnSeekingListener(null);
        } else if (event.equals("seeked")) {
            mHost.setOnSeekedListener(null);
        } else if (event.equals("fullscreenchange")) {
            mHost.setOnFullscreenChangeListener(null);
        } else if (event.equals("networkchanged")) {
            removeListeners();
        } else {
            result = super.removeEvent(event);
        }
        return result;
    }

    private void setObjectFitGravity(String type){
        if (mHost != null){
            mHost.setObjectFitType(type);
        }
    }

    /**
     * Without arguments full screen is always requested in portrait.
     */
    @QuickMethod
    public void requestFullscreen(){
        if (mHost != null){
            mHost.setFullScreenOrientation(ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A missing, empty or unrecognised orientation falls back by minimum platform version: below
     * 1050 gives landscape, otherwise portrait.
     */
    @JSMethod
    public void requestFullscreen(Object param){
        if (mHost == null){
            return;
        }
        int minPlatformVer = fastSDKInstance.getPlatformConfig().getMinPlatformVersion();
        String orientation = null;

        if (param instanceof JSONObject){
            orientation = ((JSONObject)param).getString(ORIENTATION_KEY);
            if (orientationIllegal(orientation)){
                orientation = getOrientationByPlatform(minPlatformVer);
            }
        }else {
            FastLogUtils.e("requestFullscreen failed:" + param);
            orientation = getOrientationByPlatform(minPlatformVer);
        }

        mHost.setFullScreenOrientation(orientation);
    }

    /**
     * Any value other than "landscape", including a null map or missing key, results in portrait.
     */
    @QuickMethod
    public void requestFullscreen(Map<String, Object> args) {
        if (mHost == null){
            return;
        }
        Object orientation = args != null ? args.get(ORIENTATION_KEY) : null;
        String orientationStr = orientation != null ? orientation.toString() : null;
        if (!ORIENTATION_LANDSCAPE.equals(orientationStr)){
            orientationStr = ORIENTATION_PORTRAIT;
        }
        mHost.setFullScreenOrientation(orientationStr);
    }

    /**
     * Maps each attribute key to a setter; an empty key is ignored and returns true, and unknown
     * keys go to super.
     */
    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        boolean result = true;
        switch (key) {
            case "controls": {
                boolean controls = Attributes.getBoolean(val, true);
                switchControlsVisibility(controls);
                break;
            }
            case "poster": {
                String posterUri = Attributes.getString(val);
                setPoster(posterUri);
                break;
            }
            case "src": {
                String uri = Attributes.getString(val);
                setVideoURI(uri);
                break;
            }
            case "autoplay": {
                setVideoAutoPlay(Attributes.getBoolean(val, false));
                break;
            }
            case "autoContinue":{
                boolean autoContinue = Attributes.getBoolean(val,true);
                setAutoContinue(autoContinue);
                break;
            }
            case "muted":{
                boolean muted=Attributes.getBoolean(val,false);
                setMuted(muted);
                break;
            }
            case "title": {
                String title = Attributes.getString(val);
                setVideoTitle(title);
                break;
            }
            case "orientation": {
                String orientation = Attributes.getString(val, ORIENTATION_LANDSCAPE);
                setVideoOrientation(orientation);
                break;
            }
            case "objectFit": {
                String objectFitGravity = Attributes.getString(val, "contain");
                setObjectFitGravity(objectFitGravity);
                break;
            }
            case "cardFullScreen":{
                boolean cardFullScreen=Attributes.getBoolean(val,true);
                setCardFullScreen(cardFullScreen);
                break;
            }

            case "titlebar":{
                boolean titlebar=Attributes.getBoolean(val, true);
                setVideoTitleBarVisibility(titlebar);
                break;
            }

            case "autoStopLength":
                // video begin to auto stop length
                setAutoStopLengthStr(Attributes.getString(val));
                break;
            case "playcount":
                // "infinite" becomes Integer.MAX_VALUE. Other values are parsed with a default of
                // 1, and 0 or negatives become 1, e.g. "3" gives 3 and "-2" gives 1.
                int playCount = 1; // default value
                if (Attributes.getString(val).equals("infinite")) {
                    // Integer.MAX_VALUE (2^31 -1)
                    playCount = Integer.MAX_VALUE;
                } else {
                    playCount = Attributes.getInt(getInstance(), val, 1);
                    if (playCount <= 0) {
                        playCount = 1; // not support 0 and negative
                    }
                }
                setPlayCount(playCount);
                break;
            default:
                result = super.setAttribute(key, val);
                break;
        }
        return result;
    }

    /**
     * The count is kept even without a host.
     */
    private void setPlayCount(int playCount) {
        mPlayCount = playCount;
        if (mHost != null) {
            mHost.setPlayCount(mPlayCount);
        }
    }

    /**
     * Unmutes only a muted video that is playing, and only when the music stream volume is above
     * 0, so raising the volume during muted playback turns sound on. Nothing happens before
     * registerVideoReceiver has set mAudioManager.
     */
    private void setVideoExitMuted() {
        if (mHost == null) {
            return;
        }
        if (!mHost.isMuted() || !mHost.isPlaying()) {
            return;
        }

        if (mAudioManager != null) {
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume > 0) {
                mHost.setMuted(false);
            }
        }
    }

    /**
     * Enabling autoplay clears the user-paused flag before the host is told; the prepared callback
     * reads mAutoPlay to decide whether to start.
     */
    public void setVideoAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        if (this.mHost != null) {
            if(isAutoPlay) {
                mHost.setUserPaused(false);
            }
            mHost.setNeedAutoPlay(isAutoPlay);
            mHost.createViewIfVisible();
        }
    }

    /**
     * A changed or cleared source resets saved positions, while the same source keeps them.
     * Without a host nothing is stored, and an empty source sends null to the host.
     */
    public void setVideoURI(String uri) {
        if (mHost != null) {
            String oldUri = mVideoUri;
            if (uri == null) {
                if (oldUri != null) {
                    resetPlayState();
                }
            } else {
                if (uri.equals(oldUri)) {
                    FastLogUtils.d(TAG, "video uri is same.");
                } else {
                    resetPlayState();
                }
            }
            mVideoUri = uri;
            if (TextUtils.isEmpty(mVideoUri)) {
                mHost.setVideoURI(null);
            } else {
                mHost.setVideoURI(parseUri(uri));
            }
        }
    }

    /**
     * Without a host the poster is not stored; an empty value clears the poster on the host.
     */
    public void setPoster(String posterUri) {
        if (mHost != null) {
            mPosterUri = posterUri;
            if (TextUtils.isEmpty(posterUri)) {
                mHost.setPoster(null);
            } else {
                mHost.setPoster(parseUri(posterUri));
            }
        }
    }

    /**
     * Stored even without a host so createViewImpl can apply it later.
     */
    public void setMuted(boolean muted) {
        if (mHost != null){
            mHost.setMuted(muted);
        }
        mMuted = muted;
    }

    /**
     * Host styles are merged last, so any keys they share with src or poster replace those values.
     */
    @Override
    public JSONObject getComputedStyle() {
        JSONObject styles = super.getComputedStyle();
        styles.put("src", mVideoUri);
        styles.put("poster", mPosterUri);
        if (mHost != null) {
            styles.putAll(mHost.getComputedStyle());
        }
        return styles;
    }

    public boolean getPreIsInPlayingState() {
        return mPreIsInPlayingState;
    }

    public void setPreIsInPlayingState(boolean isInPlayingState) {
        this.mPreIsInPlayingState = isInPlayingState;
    }

    public void setSurfaceAvailable(boolean available) {
        mIsSurfaceAvailable = available;
    }

    /**
     * When the video is playing or preparing, the current position is saved twice: as the last
     * position that the next prepare consumes, and as the paused position used by autoplay. A
     * preparing view is released when the shared player holder reports disabled. The host is
     * paused in every case where it exists.
     */
    @Override
    public void onActivityPause() {
        mActivityPaused = true;
        mPrePlayingAtPause = false;
        if (mHost != null) {
            TextureVideoView videoView = mHost.getVideoView();
            if (videoView != null && (videoView.isPlaying() || videoView.isPreparing())) {
                mPreIsInPlayingState = true;
                mPrePlayingAtPause = true;
                setPausedPosition(mHost.getCurrentPosition());
                setLastPosition(mHost.getCurrentPosition());
                if (!MediaPlayerHolder.getPlayer().isEnabled() && videoView.isPreparing()) {
                    videoView.release();
                }
            }
            mHost.pauseVideo();
        }
    }

    public int getPausedPosition() {
        return this.mPausedPosition;
    }

    public void setPausedPosition(int pausedPosition) {
        this.mPausedPosition = pausedPosition;
    }

    /**
     * Reapplies full-screen visibility, and restarts only when the video was playing at the pause
     * and autoContinue is on.
     */
    @Override
    public void onActivityResume() {
        mActivityPaused = false;
        setSurfaceAvailable(mIsSurfaceAvailable);
        if (mHost == null) {
            return;
        }
        mHost.setFullScreenVisibility(mHost.isInFullScreen());
        if (mPreIsInPlayingState && mPrePlayingAtPause && mAutoContinue) {
            mHost.startVideo();
        }
    }

    public int getLastPosition() {
        return this.mLastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.mLastPosition = lastPosition;
    }

    /**
     * Snapshots are not supported, so the callback always receives a failure with code 203.
     */
    @Override
    @JSMethod
    public void toTempFilePath(String action, JSCallback callback) {
        if (callback != null) {
            callback.invoke(
                    Result.builder().fail("this component is not supported to create snapshot", 203));
        }
    }

    /**
     * PlaceholderView hosts are not stored, so mHost keeps its previous value.
     */
    @Override
    public void setHostView(View host) {
        if (host instanceof PlaceholderView) {
            return;
        }
        super.setHostView(host);
    }

    /**
     * Holds the component through a WeakReference so the registered receiver does not keep it
     * reachable.
     */
    private static class VolumeReceiver extends SafeBroadcastReceiver {

        private final WeakReference<Video> videoRef;

        public VolumeReceiver(Video video) {
            videoRef = new WeakReference<>(video);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if (VOLUME_CHANGED_ACTION.equals(safeIntent.getAction())) {
                // The stream type is read from the raw intent, while the action is checked through
                // SafeIntent; only music stream changes are handled.
                int stream_type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (stream_type == AudioManager.STREAM_MUSIC) {
                    Video video = videoRef.get();
                    if (video != null) {
                        video.setVideoExitMuted();
                    }
                }
            }
        }
    }

    /**
     * Fallback orientation: versions below 1050 get landscape, e.g. 1040 gives landscape and 1050
     * gives portrait.
     */
    private String getOrientationByPlatform(int platformVersion){
        return (platformVersion < 1050) ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    /**
     * Anything other than exactly "landscape" or "portrait" counts as illegal, including an empty
     * string.
     */
    private boolean orientationIllegal(String paramStr){
        return TextUtils.isEmpty(paramStr) || (!ORIENTATION_LANDSCAPE.equals(paramStr) &&
            !ORIENTATION_PORTRAIT.equals(paramStr));
    }

    private void removeFullScreenListener(){
        this.getRootComponent().removeFullScreenListener(this.mFullScreenListenerKey);
    }

    /**
     * Forwards a direction to the controller view only when it is non-empty and differs from the
     * last one handed over.
     */
    @Override
    protected void setDirectionFinally(String dir){
        super.setDirectionFinally(dir);
        if(mHost != null && !TextUtils.isEmpty(dir) && !this.currentDirection.equals(dir)){
            this.currentDirection = dir;
            mHost.setControllerViewDir(dir);
        }
    }

    /**
     * Clears saved state and unregisters the receiver, connectivity and full-screen listeners
     * before destroying the host.
     */
    @Override
    public void destroy() {
        super.destroy();
        resetPlayState();
        unRegisterVideoReceiver();
        removeListeners();
        removeFullScreenListener();
        if (mHost != null) {
            mHost.destroy();
        }
    }

    /**
     * A lazily created view starts with no remembered playing state.
     */
    @Override
    public VideoHostView lazyCreateView() {
        mPreIsInPlayingState = false;
        return super.lazyCreateView();
    }

    public boolean isActivityPaused() {
        return mActivityPaused;
    }

    public void setNode(YogaNode node) {
        mNode = node;
    }
}
