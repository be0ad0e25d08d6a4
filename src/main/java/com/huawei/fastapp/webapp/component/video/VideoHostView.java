/*
 * Hosts a video player inside a frame layout, with a loading spinner, a centered start/error/retry
 * panel and a bottom media controller built up front. The FastVideoView and poster image are
 * created later: once this view is laid out with a non-empty visible area, or when a URI, poster
 * or autoplay request needs them. Playback callbacks (preparing, prepared, playing, paused,
 * completion, error, idle, buffering) come back into this class, which switches the overlays and
 * the window keep-screen-on flag. Fullscreen works by reparenting: the view leaves its parent for
 * a placeholder, takes over the activity content view, and on exit is put back at the same index
 * with its old layout params. Mute and object fit set before the video view exists are held in
 * fields and applied when it is created, and touches either drive a gesture helper or detect
 * double taps that pause or start playback.
 */
package com.huawei.fastapp.webapp.component.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.api.component.Image;
import com.huawei.fastapp.api.utils.BrightnessUtils;
import com.huawei.fastapp.api.view.video.FAUtil;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.core.IImageViewFactory;
import com.huawei.fastapp.core.OnFullscreenChangeListener;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.Component;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.ui.component.AppearanceHelper;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * Acts as a global layout listener so it can create the video view once visible, and as the
 * gesture helper's change listener so it can react to brightness changes.
 */
public class VideoHostView extends FrameLayout
        implements ViewTreeObserver.OnGlobalLayoutListener,
        MediaGestureHelper.MediaGestureChangeListener {
    /**
    * TAG
    */
    private static final String TAG = "VideoHostView";

    /**
     * boolean indicating whether using page gesture
     */
    protected boolean pageGesture;

    /**
     * boolean indicating whether showing process gesture
     */
    protected boolean showProcessGesture;

    /**
     * boolean indicating whether enabling play gesture
     */
    protected boolean enablePlayGesture;

    /**
     *boolean indicating whether using page gesture in fullscreen
     */
    protected boolean vslideInfullScreenGesture;
    /**
     * video component
     */
    private VideoComponent mVideo;

    /**
     * media controller
     */
    private MediaController mMediaController;

    /**
     * text view indicating error
     */
    private TextView mErrorTipView;

    /**
     * linear layout container
     */
    private LinearLayout mStartButtonContainer;

    /**
     * image view var of start button
     */
    private ImageView mStartButton;

    /**
     * button of retry configuration
     */
    private Button mRetryButton;

    /**
     * progress bar
     */
    private ProgressBar mProgressBar;

    /**
     * poster image view
     */
    private ImageView mPoster;

    /**
     * root view
     */
    private View root;

    /**
     * place holder view
     */
    private View mPlaceholderView;

    /**
     * fast video view
     */
    private FastVideoView mVideoView;

    /**
     * uri of video
     */
    private Uri mVideoUri;

    /**
     * uri of poster
     */
    private Uri mPosterUri;

    /**
     * handler
     */
    private Handler mHandle;

    /**
     * parentView
     */
    private ViewGroup parentView;

    /**
     *  mShowController
     */
    private boolean mShowController = true;

    /**
     * context
     */
    private Context mContext;

    /**
     * mIsFullScreen
     */
    private boolean mIsFullScreen;

    /**
     * boolean indicating whether the pending global watch
     */
    private boolean pendingGlobalWatch;

    /**
     * mOnLoadedMetadataListener
     */
    private FastVideoView.OnLoadedMetadataListener mOnLoadedMetadataListener;
    /**
     * Listeners stored in these fields are handed to the video view in createVideoView, and the
     * setters for start, pause, playing, idle, preparing, prepared, error and completion also
     * forward them at once if the video view already exists; the fullscreen, waiting, seek,
     * progress and time-update listeners are called only by this class's own methods.
     */
    private FastVideoView.OnFullscreenChangeListener mOnFullscreenChangeListener;
    private FastVideoView.OnWaitingListener mWaitingListener;
    private FastVideoView.OnSeekedListener mOnSeekedListener;
    private FastVideoView.OnSeekingListener mOnSeekingListener;
    private OnProgressChangeListener mOnProgressChangeListener;
    private FastVideoView.OnTimeUpdateListener mOnTimeUpdtaListener;
    private FastVideoView.OnPreparingListener mOnPreparingListener;
    private FastVideoView.OnStartListener mOnStartListener;
    private FastVideoView.OnPreparedListener mOnPreparedListener;
    private FastVideoView.OnCompletionListener mOnCompletionListener;
    private FastVideoView.OnPauseListener mOnPauseListener;
    private FastVideoView.OnPlayingListener mOnPlayingListener;
    private FastVideoView.OnErrorListener mOnErrorListener;
    private FastVideoView.OnIdleListener mOnIdleListener;
    /**
     * mAutoPlay
     */
    private boolean mAutoPlay;
    /**
     * mObjectFit
     */
    private String mObjectFit = null;
    /**
     * mMediaGestureHelper
     */
    private MediaGestureHelper mMediaGestureHelper;
    /**
     * status bar settings(show or hide)
     */
    private boolean pageHasActiobar = false; // fa webar page activity content view有无actionbar
    /**
     * Captured when fullscreen is entered and passed back to FAUtil.showActionBar on exit, so the
     * bars return to the state they had before.
     */
    private boolean isActivityFullScreen = false;  // fa webar page activity 是否是全屏

    /**
     * Layout params of this view in its original parent, saved on entering fullscreen together
     * with mIndex; the placeholder reuses them meanwhile, and exitFullScreen reinserts this view
     * with them.
     */
    private ViewGroup.LayoutParams mOldParams;
    /**
     * videoTitle
     */
    private String title;
    /**
     * direction
     */
    private int direction;
    /**
     * whether the brightness observer is registered
     */
    private boolean mHasRegisterBrightnessObserver;
    /**
     * the brightness observer waiting for a system brightness change
     */
    private BrightnessUtils.BrightnessObserver mBrightnessObserver;
    /**
     * ifFirstTouch
     */
    private long firstPlayTime;
    /**
     * Times in milliseconds of the last tap in playing (firstStopTime) and non-playing
     * (firstPlayTime) states; a further tap less than 500 ms later counts as a double tap in
     * onTouchEvent.
     */
    private long firstStopTime;
    /**
     * loop
     */
    private boolean isLoop;
    /**
     * When true, canHandleGesture returns true without inspecting scroll ancestors, so touches
     * stay away from the gesture helper outside fullscreen.
     */
    private boolean mLazyCreate;
    /**
     * Child index of this view in parentView before fullscreen, used to reinsert it in the same
     * slot on exit.
     */
    private int mIndex;
    /**
     * image scaleType
     */
    private String mFitType;

    /**
     * Holds "bottom" by default; setShowCenterBtn reveals the center start button only when this
     * equals "center".
     */
    private String playBtnPos;

    /**
     * Boxed so that null means no pending value; setMuted stores here while the video view is
     * missing, and initAttribute applies and clears it.
     */
    private Boolean mMuted;

    /**
     * onCompletion
     */
    public void onCompletion() {
        // State 9 (completion) clears the keep-screen-on flag; the poster is brought back over the
        // last frame and the controller is shown through show(0).
        switchKeepScreenOnFlagsByState(9);
        mStartButtonContainer.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mMediaController.show(0);
        if (mPoster != null) {
            mPoster.setVisibility(VISIBLE);
        }
    }

    /**
     *
     * @param width width
     * @param height height
     * @param duration duration
     */
    public void onLoadedMetadata(int width, int height, long duration) {
        // Metadata is passed on only if a listener was set; otherwise the values are dropped.
        if (mOnLoadedMetadataListener != null) {
            mOnLoadedMetadataListener.onLoadedMetaData(width, height, duration);
        }
    }

    /**
     * onPaused
     */
    public void onPaused() {
        switchKeepScreenOnFlagsByState(8);
        mMediaController.show(0);
        // Stores the paused position in the component so a later resume can continue from it.
        mVideo.setLastPosition(getCurrentPosition());
    }

    /**
     * onPlaying
     */
    public void onPlaying() {
        mProgressBar.setVisibility(GONE);
        mStartButtonContainer.setVisibility(GONE);
        if (mPoster != null) {
            mPoster.setVisibility(GONE);
        }
        switchKeepScreenOnFlagsByState(7);
        mMediaController.show();
        // Playing has been reached, so the flag that makes onSurfaceTextureAvailable resume
        // playback is cleared.
        mVideo.setPreIsInPlayingState(false);
    }

    /**
     * onWaiting
     */
    public void onWaiting() {
        if (mWaitingListener != null) {
            mWaitingListener.onWaiting();
        }
    }

    /**
     *  onTimeUpdate
     */
    public void onTimeUpdate() {
        if (mOnTimeUpdtaListener != null) {
            mOnTimeUpdtaListener.onTimeUpdate();
        }
    }

    /**
     *
     * @param context context
     */
    public VideoHostView(Context context) {
        super(context);
        showProcessGesture = true;
        enablePlayGesture = false;
        vslideInfullScreenGesture = true;
        pageGesture = false;
        pageHasActiobar = false; // fa webar page activity content view有无actionbar
        isActivityFullScreen = false;  // fa webar page activity 是否是全屏
        playBtnPos = "bottom";
        firstStopTime = 0L;
        firstPlayTime = 0L;
        isLoop = false;
        direction = -1;
        title = "";
        mContext = context;
        mIsFullScreen = false;
        pendingGlobalWatch = false;
        mAutoPlay = false;
        mObjectFit = null;
        mFitType = null;
        // Black fills the area around the video and behind the overlays.
        setBackgroundColor(QAResourceUtils.getColor("#000000"));
        // control views
        initControlViews();
        // This listener keeps firing on every layout pass until onGlobalLayout manages to create
        // the video view, then unregisters itself.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Focusability lets enterFullScreen move focus here with requestFocus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The handler runs on the main looper because its posted Runnable touches views.
        initHandler();
    }

    private void removeDelayedMessage() {
        // Runnables posted with postDelayed travel in messages whose what is 0, so
        // removeMessages(0) also drops a pending controller toggle from showControllerDelayed.
        if (mHandle != null) {
            mHandle.removeMessages(0);
        }
    }

    private boolean canHandleGesture() {
        // Walks up from the component's parent to the nearest ScrollView ancestor and returns true
        // only when its first child is taller than the ScrollView, i.e. the page content
        // overflows. Example: a ScrollView 800 px high holding 1200 px of content gives true; with
        // 600 px of content, or with no ScrollView up to the topmost ViewGroup, it gives false and
        // onTouchEvent routes touches to the gesture helper. A missing component, lazy creation or
        // no parent all give true.
        if (mVideo != null && !mLazyCreate) {
            ViewGroup current = mVideo.getParent();
            if (current == null) {
                return true;
            }
            while (!(current instanceof ScrollView) && current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
            }
            return current instanceof ScrollView && current.getChildCount() > 0
                    && current.getChildAt(0).getMeasuredHeight() > current.getMeasuredHeight();
        }
        return true;
    }

    private void initHandler() {
        mHandle = new Handler(Looper.getMainLooper());
    }

    /**
     * 是否在完全显示后重新创建video view
     *
     * @return boolean
     */
    public boolean createVideoViewIfVisible() {
        // Builds the video view only when this view is at least partly on screen; the return value
        // tells onGlobalLayout whether a video view now exists, so it can stop listening.
        Rect visibleRect = new Rect();
        if (mVideoView == null && getGlobalVisibleRect(visibleRect) && !visibleRect.isEmpty()) {
            createVideoView();
            return true;
        }
        return mVideoView != null;
    }

    /**
     * fullscreen
     */
    public void requestFullscreen() {
        // Both public fullscreen calls do nothing until the video view exists, because the private
        // enter and exit paths call methods on mVideoView.
        if (mVideoView != null) {
            enterFullScreen(getContext());
        }
    }

    /**
     * exit fullsreen
     */
    public void exitFullscreen() {
        if (mVideoView != null) {
            exitFullScreen(getContext());
        }
    }

    /**
     * set Full screen Visibility
     *
     * @param enable full screen visibility
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setFullScreenVisibility(boolean enable) {
        // 全屏
        if (enable) {
            // Immersive mode is applied on every call, even when already fullscreen, before the
            // early return.
            FAUtil.enableImmersive(mContext);

            if (mIsFullScreen) {
                return;
            }

            // 判断上一个activity content view显示情况，改变actionbar显示与隐藏
            pageHasActiobar = actionbarIsShow();

            // 判断上一个activity状态，改变statusbar显示与隐藏
            isActivityFullScreen = activityIsFullScreen();

            // 根据上一个activity content view显示情况，改变actionbar显示与隐藏
            if (pageHasActiobar) {
                // The action bar is hidden only if it was showing; the same saved flag decides on
                // exit whether to show it again.
                FAUtil.hideActionBar(mContext, isActivityFullScreen);
            }

            // 根据direction设置屏幕方向
            Activity activity = FAUtil.findActivity(mContext);
            if (activity != null) {
                // direction 0 gives portrait, 90 landscape and -90 reverse landscape; any other
                // value, including the constructor default -1, lets the sensor choose.
                switch (direction) {
                    case 0: //portrait
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case 90: //landspace
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case -90: //antiLandspace
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    default:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                }
            }
        } else {
            // 根据上一个activity content view显示情况，改变actionbar显示与隐藏
            if (pageHasActiobar) {
                // Mirrors the entry branch, using the action-bar and fullscreen states saved when
                // fullscreen was entered.
                FAUtil.showActionBar(mContext, isActivityFullScreen);
            }

            // 显示navigationbar
            FAUtil.disableImmersive(mContext);

            // 退出全屏后强制竖屏
            Activity activity = FAUtil.findActivity(mContext);
            if (activity != null) {
                // Leaving fullscreen always forces portrait, whatever the orientation was before
                // entering.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
    }

    private void hideOtherViews() {
        // Does nothing when no activity can be found from the context, which leaves the view
        // outside the content view.
        Activity rootActivity = FAUtil.findActivity(mContext);

        if (rootActivity == null) {
            return;
        }

        ViewGroup contentView = (ViewGroup) rootActivity.findViewById(android.R.id.content);
        // Only the first child of the content view is saved in root, and showOtherViews restores
        // only that one.
        root = contentView.getChildAt(0);

        removeView(this);
        contentView.removeAllViews();
        // Copies the current layout params, then forces full size with no margins so the video
        // fills the content area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.FILL_HORIZONTAL;
        contentView.addView(this, layoutParams);
    }

    private void showOtherViews() {
        FastLogUtils.i("showOtherViews");
        Activity rootActivity = FAUtil.findActivity(mContext);

        if (rootActivity == null) {
            return;
        }

        ViewGroup contentView = (ViewGroup) rootActivity.findViewById(android.R.id.content);
        // Removes this fullscreen view from the content view and puts back the child saved by
        // hideOtherViews.
        contentView.removeView(this);
        contentView.addView(root);
    }

    private void notifyContextFullScreenChanged(boolean enable) {
        // The hosting context may implement either listener interface, or both; the second one
        // receives true only when direction is 0, i.e. portrait.
        if (mContext != null && mContext instanceof FastVideoView.OnFullscreenChangeListener) {
            ((FastVideoView.OnFullscreenChangeListener) mContext).onFullscreenChange(enable, direction);
        }
        if (mContext != null && mContext instanceof OnFullscreenChangeListener) {
            ((OnFullscreenChangeListener) mContext).onFullscreenChange(enable, direction == 0);
        }
    }

    private void controlFullScreenEnter() {
        // The controller switches its own fullscreen UI first, then the window and orientation
        // change.
        mMediaController.enterFullScreen();
        setFullScreenVisibility(true);
    }

    private void controlFullScreenExit() {
        mMediaController.quitFullScreen();
        setFullScreenVisibility(false);
    }

    private void enterFullScreen(Context context) {
        // 直接判断是否是全屏权威
        if (!mIsFullScreen) {   // 全屏标志为false
            if (mOnFullscreenChangeListener != null) {
                mOnFullscreenChangeListener.onFullscreenChange(true, direction);
            }

            // The following steps detach and reattach this view, so the video view is told not to
            // release its surface.
            mVideoView.setShouldReleaseSurface(false);

            ViewGroup rootLayout = CommonUtils.checkedCast(getRootView(), ViewGroup.class, true);
            if (rootLayout == null) {
                FastLogUtils.e(TAG, "rootLayout is null");
                return;
            }
            // The current focusability is saved so it can be restored once the views have moved.
            int oldFocusability = rootLayout.getDescendantFocusability();

            rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // 关闭播放器全局覆盖
            AppearanceHelper.setsGlobalWatch(false);

            // Global watching was turned off just above; exitFullScreen sets pendingGlobalWatch so
            // onSizeChanged turns it back on after the next size change.
            ViewParent vParent = getParent();
            if (vParent != null) {
                // 1. 原view处理，记录原LayoutParams并置于placeHolderView
                ViewGroup parent = (ViewGroup) vParent;
                // Index, parent and params are saved before removal because exitFullScreen needs
                // all three to put the view back in place.
                mIndex = parent.indexOfChild(this);
                parentView = parent;
                mOldParams = getLayoutParams();
                parent.removeView(this);
                // The placeholder is created once and reused; it is detached from any earlier
                // parent and then added with the saved params, so the surrounding layout keeps its
                // shape.
                if (null == mPlaceholderView) {
                    mPlaceholderView = new PlaceholderView(context);
                }

                ViewParent parents = mPlaceholderView.getParent();
                if (parents != null) {
                    ViewGroup parentView = CommonUtils.checkedCast(parents, ViewGroup.class, false);
                    parentView.removeView(mPlaceholderView);
                }

                // add placeholderview
                CommonUtils.checkedCast(vParent, ViewGroup.class, false).addView(
                        mPlaceholderView, mOldParams);
            }

            // 2. 隐藏其他view
            hideOtherViews();

            // 3. 调用 MediaController 方法，转换全屏状态
            controlFullScreenEnter();

            // Restores the focusability saved before the move, then takes focus in the new
            // fullscreen position.
            rootLayout.setDescendantFocusability(oldFocusability);
            // 处理焦点
            setFocusableInTouchMode(true);
            requestFocus();

            notifyContextFullScreenChanged(true);

            // The flag is set only at the end; the early return on a missing root leaves it false.
            mIsFullScreen = true;
        }
    }

    private void exitFullScreen(Context context) {
        // 直接判断是否是全屏权威
        if (mIsFullScreen) { // 全屏标志为true
            // The view is about to move again, so the surface must stay alive.
            mVideoView.setShouldReleaseSurface(false);

            ViewGroup rootLayout = CommonUtils.checkedCast(getRootView(), ViewGroup.class, true);
            // Uses FOCUS_AFTER_DESCENDANTS here rather than the value saved on entry.
            rootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            //退出全屏的时候恢复
            ViewParent parent = getParent();
            if (parent != null) {
                ViewGroup viewParent = CommonUtils.checkedCast(parent, ViewGroup.class, false);
                viewParent.removeView(this);
            }
            // The placeholder must leave before this view is added, or mIndex would point one slot
            // too far.
            parentView.removeView(mPlaceholderView);
            // Puts the page back into the content view before this view returns to its original
            // parent.
            showOtherViews();
            parentView.addView(this, mIndex, mOldParams);
            // 调用 MediaController 方法，转换全屏状态
            controlFullScreenExit();
            rootLayout.setDescendantFocusability(rootLayout.getDescendantFocusability());

            if (mOnFullscreenChangeListener != null) {
                mOnFullscreenChangeListener.onFullscreenChange(false, direction);
            }

            notifyContextFullScreenChanged(false);

            // Drops the focus that enterFullScreen requested.
            clearFocus();

            mIsFullScreen = false;
            // onSizeChanged re-enables global watching on the next size change, once the view is
            // back in the page layout.
            pendingGlobalWatch = true;
        }
    }

    private void initControlViews() {
        // Builds the overlays in z-order: the spinner, then the centered start/error/retry column,
        // and the controller inserted at index 0 beneath both. createVideoView later inserts the
        // poster and then the video view at index 0, giving bottom to top: video, poster,
        // controller, spinner, start panel.
        ProgressBar progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.webapp_pg_media_loading));
        LayoutParams progressParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;

        // The spinner starts hidden; onPreparing and onBufferingStart show it.
        addView(progress, progressParams);
        mProgressBar = progress;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // add start button image view
        ImageView button = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);

        button.setImageResource(R.drawable.webapp_fa_ic_player_start);
        button.setScaleType(ImageView.ScaleType.CENTER);
        // Clears the user-paused flag before starting; start() does nothing while the video view
        // is absent.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setUserPaused(false);
                }
                start();
            }
        });
        layout.addView(button);

        // add error tip view
        TextView textView = new TextView(getContext());
        textView.setTextSize(14f);
        // Padding separates the error text from the start icon above and the retry button below.
        textView.setPadding(0, 15, 0, 30);
        textView.setTextColor(QAResourceUtils.getColor("#ffffff"));
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);

        // add retry button
        Button retryButton = new Button(getContext());
        // The retry button shares the start button's layout params object.
        retryButton.setLayoutParams(layoutParams);
        retryButton.setVisibility(GONE);
        retryButton.setBackground(getResources().getDrawable(R.drawable.webapp_btn_media_controls_retry_bg));
        retryButton.setTextSize(14f);
        retryButton.setTextColor(QAResourceUtils.getColor("#ffffff"));
        retryButton.setGravity(Gravity.CENTER);
        // Retry behaves exactly like the start button: clears user pause and starts again.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setUserPaused(false);
                }
                start();
            }
        });
        layout.addView(retryButton);
        LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        addView(layout, param);
        mStartButton = button;
        mRetryButton = retryButton;
        mErrorTipView = textView;
        mStartButtonContainer = layout;

        // add media controller
        MediaController controller = new MediaController(getContext(), true);
        controller.setVisibility(VISIBLE);
        LayoutParams controllerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        controller.setLayoutParams(controllerParams);
        // Flips mute based on the video view's current state and mirrors it on the controller's
        // icon.
        controller.setVolumeChangeListener(new MediaController.MutedChangeListener() {
            @Override
            public void onChange() {
                if (mVideoView.getMuted()) {
                    mVideoView.setMuted(false);
                    mMediaController.exitMuted();
                } else {
                    mVideoView.setMuted(true);
                    mMediaController.enterMuted();
                }
            }
        });
        // One controller button toggles fullscreen, choosing the direction from mIsFullScreen.
        controller.setFullScreenChangeListener(new MediaController.FullScreenChangeListener() {
            @Override
            public void onChange() {
                if (mIsFullScreen) {
                    exitFullScreen(getContext());
                } else {
                    enterFullScreen(getContext());
                }
            }
        });

        // Seek positions from the controller's bar are passed on only if listeners were set.
        controller.setOnSeekBarChangeListener(new MediaController.OnSeekBarChangeListener() {
            @Override
            public void onSeeking(int curr) {
                if (mOnSeekingListener != null) {
                    mOnSeekingListener.onSeeking(curr);
                }
            }

            @Override
            public void onSeeked(int curr) {
                if (mOnSeekedListener != null) {
                    mOnSeekedListener.onSeeked(curr);
                }
            }
        });
        // Index 0 places the controller beneath the spinner and start panel added before it.
        addView(controller, 0);
        mMediaController = controller;
        // Must run after mMediaController is assigned, because initMediaControlListener uses that
        // field.
        initMediaControlListener();
    }

    // 初始化MediaController的进度监听器与标题
    private void initMediaControlListener() {
        mMediaController.setProgressChangeListener(new MediaController.ProgressChangeListener() {
            @Override
            public void onProgressChange(float curr) {
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onProgressChange(curr);
                }
            }
        });
        // The title is "" at this point; setTitle updates the controller later.
        mMediaController.setTitleText(title);
    }

    private void showStartButtonAndPoster() {
        // Resets the overlay to the ready-to-play look, replacing the start icon set in
        // initControlViews with a different drawable and hiding the error text and retry button.
        mStartButtonContainer.setVisibility(VISIBLE);
        mStartButton.setImageResource(R.drawable.webapp_ic_media_star_video);
        mStartButton.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mErrorTipView.setVisibility(GONE);
        mRetryButton.setVisibility(GONE);
        if (mPoster != null) {
            mPoster.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置播放器当前状态的keeyscreen flag
     *
     * @param state 播放器状态
     */
    public void switchKeepScreenOnFlagsByState(int state) {
        // Works only when the context itself is an Activity; other contexts leave the window
        // untouched. States 6 and 7 keep the screen on; -1, 1, 5, 8 and 9 clear the flag; any
        // other value changes nothing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();

            switch (state) {
                case 7: // playing
                case 6: // prepared
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;

                case -1: // error
                case 1: // idle
                case 5: // preparing
                case 8: // paused
                case 9: // completion
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * onPrepared
     */
    public void onPrepared() {
        // Prepared keeps the screen on and removes the start panel and spinner; the poster stays
        // until playback or rendering starts.
        switchKeepScreenOnFlagsByState(6);
        mStartButtonContainer.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
    }

    /**
     * onPreparing
     */
    public void onPreparing() {
        // Preparing clears keep-screen-on and replaces the start panel with the spinner.
        switchKeepScreenOnFlagsByState(5);
        mStartButtonContainer.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    /**
     * onIdle
     */
    public void onIdle() {
        // Idle restores the start button and poster, lets the screen turn off, and hides the
        // controller.
        showStartButtonAndPoster();
        switchKeepScreenOnFlagsByState(1);

        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /**
     * onVideoRenderingStart
     */
    public void onVideoRenderingStart() {
        // Once frames render, the poster, spinner and start panel are hidden even without a
        // playing callback.
        mProgressBar.setVisibility(GONE);
        mStartButtonContainer.setVisibility(GONE);
        if (mPoster != null) {
            mPoster.setVisibility(GONE);
        }
    }

    /**
     * onProgress
     */
    public void onBufferingStart() {
        // Buffering shows the spinner in place of the start panel; onBufferingEnd hides it and the
        // poster.
        mStartButtonContainer.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    /**
     * onProgress end
     */
    public void onBufferingEnd() {
        mProgressBar.setVisibility(GONE);
        mStartButtonContainer.setVisibility(GONE);
        if (mPoster != null) {
            mPoster.setVisibility(GONE);
        }
    }

    /**
     * Called when the surface texture of the video view becomes available.
     */
    public void onSurfaceTextureAvailable() {
        // Pairs with onSurfaceTextureDestroyed: if playback was active when the surface went away
        // and the activity is not paused, playback resumes and the flag is cleared so it happens
        // only once.
        if (mVideo.getPreIsInPlayingState() && !mVideo.isActivityPaused()) {
            mVideoView.resume();
            mVideo.setPreIsInPlayingState(false);
        }
    }

    /**
     * on Surface Texture Destroyed
     */
    public void onSurfaceTextureDestroyed() {
        // Marks the component so playback resumes when a new surface arrives, and saves the
        // position reached.
        if (mVideoView.isPlaying() || mVideoView.isPreparing()) {
            mVideo.setPreIsInPlayingState(true);
            mVideo.setLastPosition(getCurrentPosition());
        }
    }

    /**
     *
     * @param mp mp
     * @param what what
     * @param extra extra
     * @return boolean
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Leaves fullscreen before showing the error panel.
        if (mIsFullScreen) {
            exitFullscreen();
        }
        switchKeepScreenOnFlagsByState(-1);
        mStartButtonContainer.setVisibility(VISIBLE);
        Resources resources = getContext().getResources();
        // MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK selects the platform's
        // invalid-progressive text; every other code gets the generic unknown-error text.
        mErrorTipView.setText(
                resources.getString(what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                        ? android.R.string.VideoView_error_text_invalid_progressive_playback
                        : android.R.string.VideoView_error_text_unknown));
        mErrorTipView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        mRetryButton.setText(resources.getString(R.string.webapp_fa_vp_tv_error_retry));
        mRetryButton.setVisibility(VISIBLE);
        if (mPoster != null) {
            mPoster.setVisibility(VISIBLE);
        }
        // The position is saved only when positive, so an error at the very start keeps any
        // earlier saved position.
        int pos = mp.getCurrentPosition();
        if (pos > 0) {
            mVideo.setLastPosition(pos);
        }
        return false;
    }

    /**
     *
     * @param visibility playback position to keep, if greater than 0
     */
    public void onError(int visibility) {
        // Shows the same panel as the MediaPlayer variant, but with a fixed "error" text and no
        // player to query.
        if (mIsFullScreen) {
            exitFullscreen();
        }
        switchKeepScreenOnFlagsByState(-1);
        mStartButtonContainer.setVisibility(VISIBLE);
        mErrorTipView.setText("error");
        mErrorTipView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        Resources resources = getContext().getResources();
        mRetryButton.setText(resources.getString(R.string.webapp_fa_vp_tv_error_retry));
        mRetryButton.setVisibility(VISIBLE);
        if (mPoster != null) {
            mPoster.setVisibility(VISIBLE);
        }
        // A positive argument is stored as the last position; zero or negative values leave it
        // unchanged.
        if (visibility > 0) {
            mVideo.setLastPosition(visibility);
        }
    }

    private void initAttribute() {
        // Applies settings made before the video view existed and clears them to null so they are
        // not applied twice; called at the end of createVideoView, after mVideoView is set, so
        // setMuted and setObjectFitType now take their live branches.
        if (mMuted != null) {
            setMuted(mMuted);
            mMuted = null;
        }

        if (mFitType != null) {
            setObjectFitType(mFitType);
            mFitType = null;
        }
    }

    private synchronized void createVideoView() {
        // Synchronized and guarded by the null check, so the video view is built once. Without an
        // image view factory it logs and returns before mVideoView is set, and a later call tries
        // again.
        if (mVideoView == null) {
            Context context = getContext();
            FastVideoView videoView = new FastVideoView(context, this);
            videoView.setMediaController(mMediaController);
            // Links controller and video view both ways so each can drive the other.
            mMediaController.setMediaPlayer(videoView);

            IImageViewFactory imageViewFactory = FastSDKManager.getInstance().getImageViewFactory();
            if (imageViewFactory != null) {
                ImageView poster = imageViewFactory.create(context);
                poster.setVisibility(GONE);
                poster.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                // Index 0 puts the poster below the controller and overlays; the video view
                // inserted next goes below the poster.
                addView(poster, 0);
                mPoster = poster;
            } else {
                FastLogUtils.e("Null Factory, createView failed!");
                return;
            }

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            addView(videoView, 0);
            // Listeners set before creation were only stored, so they are attached here along with
            // the loop setting.
            videoView.setOnErrorListener(mOnErrorListener);
            videoView.setOnPreparedListener(mOnPreparedListener);
            videoView.setOnCompletionListener(mOnCompletionListener);
            videoView.setOnStartListener(mOnStartListener);
            videoView.setOnPauseListener(mOnPauseListener);
            videoView.setOnPlayingListener(mOnPlayingListener);
            videoView.setOnPreparingListener(mOnPreparingListener);
            videoView.setOnIdleListener(mOnIdleListener);
            videoView.setLoop(isLoop);
            mVideoView = videoView;

            // 设置属性
            initAttribute();
        }
    }

    private boolean actionbarIsShow() {
        // Only an AppCompatActivity's support action bar is checked; any other activity reports
        // false.
        boolean pageHasActiobar = false;
        AppCompatActivity activity = FAUtil.getAppCompatActivity(mContext);

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                pageHasActiobar = true;
            }
        }
        return pageHasActiobar;
    }

    private boolean activityIsFullScreen() {
        boolean isActivityFullScreen = false;
        Activity activity = FAUtil.findActivity(mContext);

        if (activity != null) {
            // Masks the window flags with FLAG_FULLSCREEN; the result equals the flag only when
            // that bit is set.
            final int level = activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
            isActivityFullScreen = level == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        return isActivityFullScreen;
    }

    /**
     * set video title
     */
    public void setTitle(String title) {
        // Kept in the field as well, since initControlViews passes it to the controller at
        // construction.
        this.title = title;
        if (mMediaController != null) {
            mMediaController.setTitleText(this.title);
        }
    }

    /**
     * @param playBtnPos video start button position
     */
    public void setPlayBtnPos(String playBtnPos) {
        // The argument must not be null. Any value other than "bottom" shows the center start
        // button and hides the whole controller.
        this.playBtnPos = playBtnPos;
        if (playBtnPos.equals("bottom")) {
            mStartButton.setVisibility(GONE);
            mMediaController.setVisibility(VISIBLE);
        } else {
            mStartButton.setVisibility(VISIBLE);
            mMediaController.setVisibility(GONE);
        }
    }

    /**
     * set show play btn
     */
    public void setShowPlayBtn(boolean showPlayBtn) {
        // INVISIBLE keeps the button's space in the controller layout.
        if (mMediaController != null) {
            if (!showPlayBtn) {
                mMediaController.mPlayButton.setVisibility(INVISIBLE);
            } else {
                mMediaController.mPlayButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * set show center play btn
     */
    public void setShowCenterBtn(boolean isShowCenter) {
        // Showing takes effect only when playBtnPos is "center"; with the default "bottom" the
        // call leaves the button as it is.
        if (!isShowCenter) {
            mStartButton.setVisibility(GONE);
        } else {
            if (playBtnPos.equals("center")) {
                mStartButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * set show process
     */
    public void setShowProcess(boolean showProcess) {
        // Hiding uses INVISIBLE and also calls setProgressShow(false) on the controller.
        if (mMediaController != null) {
            if (!showProcess) {
                mMediaController.mProgressBar.setVisibility(INVISIBLE);
                mMediaController.setProgressShow(false);
            } else {
                mMediaController.mProgressBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * set enable play gesture
     */
    public void setEnablePlayGesture(boolean enablePlayGesture) {
        // Decides in onTouchEvent between double-tap play/pause and single-tap controller
        // toggling.
        this.enablePlayGesture = enablePlayGesture;
    }

    /**
     * set show process gesture
     */
    public void setShowProcessGesture(boolean showProcessGesture) {
        this.showProcessGesture = showProcessGesture;
    }

    /**
     * set vslide in full screen
     */
    public void setVslideInfullScreenGesture(boolean vslideInfullScreenGesture) {
        this.vslideInfullScreenGesture = vslideInfullScreenGesture;
    }

    /**
     * set page gesture
     */
    public void setPageGesture(boolean pageGesture) {
        this.pageGesture = pageGesture;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // After exitFullScreen the view changes size when it returns to the page; that first
        // change turns global watching back on and clears the pending flag.
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingGlobalWatch) {
            AppearanceHelper.setsGlobalWatch(true);
            pendingGlobalWatch = false;
        }
    }

    /**
     * need auto play
     */
    public void setNeedAutoPlay(boolean autoPlay) {
        // Turning autoplay on starts playback at once if a URI is already set; setVideoURI also
        // checks this flag.
        mAutoPlay = autoPlay;
        if (mAutoPlay) {
            startVideo();
        }
    }

    public void setIsLazyCreate(boolean lazyCreate) {
        // Read by canHandleGesture, which skips the scroll check while this is true.
        mLazyCreate = lazyCreate;
    }

    /**
     * set poster
     */
    public void setPoster(Uri poster) {
        // Three cases: both null does nothing; a new or cleared URI is stored and applied below;
        // the same URI again only makes an existing poster visible unless playing. Example:
        // setPoster(a) twice while paused makes the second call simply show the poster.
        if (poster == null && mPosterUri == null) {
            return;
        }

        if (poster == null || !poster.equals(mPosterUri)) {
            mPosterUri = poster;
        } else if (mPoster != null) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                return;
            }
            mPoster.setVisibility(VISIBLE);
            return;
        }

        // The poster view is created together with the video view, so a missing poster forces
        // createVideoView.
        if (mPoster == null) {
            createVideoView();
        }

        if (mPosterUri == null) { // 将poster无效化
            mPoster.setVisibility(GONE);
        } else {
            // Scale type and source are applied only if the poster implements Image.HostViewApi;
            // mObjectFit is non-null only after setObjectFitType ran with a video view present.
            if (mPoster instanceof Image.HostViewApi) {
                Image.HostViewApi posterViewAPI = (Image.HostViewApi) mPoster;
                if (mObjectFit != null) {
                    ImageView.ScaleType scaleType = getImageViewScaleTypeForObjectFit(mObjectFit);
                    posterViewAPI.setImageScaleType(scaleType);
                }

                posterViewAPI.setSource(mPosterUri);
            }

            // A playing video keeps the poster hidden even though its source was updated.
            if (mVideoView != null && mVideoView.isPlaying()) {
                return;
            }
            mPoster.setVisibility(VISIBLE);
        }
    }

    /**
     * set render direction
     */
    public void setDirection(int mDirection) {
        // Read only when fullscreen is entered, for the orientation and the fullscreen listeners.
        direction = mDirection;
    }

    /**
     * set video duration
     */
    public void setDuration(int duration) {
        if (mMediaController != null) {
            mMediaController.setDuration(duration);
        }

    }

    /**
     * set video uri
     */
    public void setVideoURI(Uri uri) {
        // Returns early when the URI is unchanged, including null to null; clearing to null stops
        // playback. The URI is only stored here and reaches the video view through startVideo,
        // which runs now only with autoplay on.
        if (uri == null && mVideoUri == null
                || uri != null && uri.equals(mVideoUri)) {
            return;
        }

        if (uri == null && mVideoView != null) {
            mVideoView.stopPlayback();
        }

        mVideoUri = uri;
        if (mVideoView == null) {
            createVideoView();
        }

        if (mAutoPlay) {
            startVideo();
        }
    }

    /**
     * set video loop
     */
    public void setLoop(boolean loop) {
        // Stored so createVideoView can apply it to a video view built later.
        isLoop = loop;
        if (mVideoView != null) {
            mVideoView.setLoop(loop);
        }

    }

    /**
     * set mute
     */
    public void setMuted(boolean muted) {
        // Without a video view the value waits in mMuted; initAttribute applies it and updates the
        // controller icon.
        if (mVideoView != null) {
            mVideoView.setMuted(muted);
            if (muted) {
                mMediaController.enterMuted();
            } else {
                mMediaController.exitMuted();
            }
        } else {
            mMuted = muted;
        }

    }

    /**
     * set speed
     */
    public void setSpeed(float speed) {
        // A speed set before the video view exists is not kept.
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    /**
     * show mute btn
     */
    public void setShowMuteBtn(boolean showMuteBtn) {
        // INVISIBLE keeps the button's space in the controller layout.
        if (mMediaController != null) {
            if (showMuteBtn) {
                mMediaController.mVolumeButton.setVisibility(VISIBLE);
            } else {
                mMediaController.mVolumeButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * show fullscreen btn
     */
    public void setShowFullBtn(boolean showFullScreenBtn) {
        if (mMediaController != null) {
            if (!showFullScreenBtn) {
                mMediaController.mFullScreen.setVisibility(INVISIBLE);
            } else {
                mMediaController.mFullScreen.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * object fit，can be fill、cover、none、scale-down、contain
     *
     * @param objectFit type
     */
    public void setObjectFitType(String objectFit) {
        // With a video view the fit is applied and kept in mObjectFit for the poster; without one
        // it waits in mFitType, and the poster block below sees only an earlier mObjectFit, if
        // any.
        if (mVideoView != null) {
            mObjectFit = objectFit;
            mVideoView.setObjectFitType(objectFit);
        } else {
            mFitType = objectFit;
        }

        if (mPoster != null && (mPoster instanceof Image.HostViewApi)) {
            Image.HostViewApi posterViewAPI = (Image.HostViewApi) mPoster;

            if (mObjectFit != null) {
                ImageView.ScaleType scaleType = getImageViewScaleTypeForObjectFit(mObjectFit);
                posterViewAPI.setImageScaleType(scaleType);
            }

            // Setting the source again reloads the poster with the new scale type.
            if (mPosterUri != null) {
                posterViewAPI.setSource(mPosterUri);
            }
        }
    }

    private ImageView.ScaleType getImageViewScaleTypeForObjectFit(String type) {
        // Unknown values and null fall back to CENTER_CROP, the same as "cover"; the literal comes
        // first in each comparison so a null type does not throw.
        if ("fill".equals(type)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("cover".equals(type)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("none".equals(type)) {
            return ImageView.ScaleType.CENTER;
        } else if ("scale-down".equals(type)) {
            return ImageView.ScaleType.CENTER_INSIDE;
        } else if ("contain".equals(type)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Start method
     */
    public void start() {
        // Playback calls do nothing until the video view is created.
        if (null != mVideoView) {
            mVideoView.start();
        }
    }

    /**
     * pause method
     */
    public void pause() {
        if (null != mVideoView) {
            mVideoView.pause();
        }
    }

    /**
     * resume method
     */
    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * stop play method
     */
    public void stop() {
        if (mVideoView != null) {
            // Stop maps to suspend on the video view, not stopPlayback.
            mVideoView.suspend();
        }
    }

    /**
     * set component
     */
    public void setComponent(Component component) {
        // Non-video components are ignored and mVideo keeps its earlier value; many methods here
        // use mVideo, so it has to be set before playback callbacks arrive.
        if (component instanceof VideoComponent) {
            mVideo = (VideoComponent) component;
        }
    }

    /**
     *  @return get video current position
     */
    public int getCurrentPosition() {
        // Position and duration read 0 until the video view exists.
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     *  @return get video duration
     */
    public int getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        } else {
            return 0;
        }
    }

    /**
     *
     * @return  int
     */
    public int getVideoHeight() {
        // These are the on-screen size of the video view in pixels; getVW and getVH report the
        // video view's getVideoWidth and getVideoHeight instead.
        if (mVideoView != null) {
            return mVideoView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     *
     * @return   int
     */
    public int getVideoWidth() {
        if (mVideoView != null) {
            return mVideoView.getWidth();
        } else {
            return 0;
        }
    }

    /**
     * set video current time
     */
    public void setCurrentTime(int currentTime) {
        // Both branches clamp a seek past a known duration: duration 60000 and request 90000 seek
        // to 60000. A duration of 0 or less passes the time unclamped. When not playing, the time
        // is also saved as the last position, even without a video view.
        if (mVideoView != null && mVideoView.isPlaying()) {
            if (mVideoView.getDuration() > 0 && mVideoView.getDuration() < currentTime) {
            //如果视频时长大于0且小于seek时间，则seek到视频结束处
                currentTime = mVideoView.getDuration();
            }
            mVideoView.seekTo(currentTime);
        } else {
            if (mVideoView != null) {
                if (mVideoView.getDuration() > 0 && mVideoView.getDuration() < currentTime) {
                    //如果视频时长大于0且小于seek时间，则seek到视频结束处
                    currentTime = mVideoView.getDuration();
                }
                mVideoView.seekTo(currentTime);
            }
            mVideo.setLastPosition(currentTime);
        }
    }

    /**
     *
     * @return  FastVideoView
     */
    public FastVideoView getVideoView() {
        return mVideoView;
    }

    /**
     *
     * @return   int
     */
    public int getVW() { //获取video到真实视频的宽度(放大缩小的情况)
        if (null != mVideoView) {
            return mVideoView.getVideoWidth();
        } else {
            return 0;
        }
    }

    /**
     *
     * @return  int
     */
    public int getVH() {
        if (null != mVideoView) {
            return mVideoView.getVideoHeight();
        } else {
            return 0;
        }
    }

    /**
     *
     * @return View
     */
    public View getPosterView() {
        return mPoster;
    }

    /**
     *
     * @return Uri
     */
    public Uri getPoster() {
        return mPosterUri;
    }

    /**
     *
     */
    public void setOnWaitingListener(FastVideoView.OnWaitingListener listener) {
        mWaitingListener = listener;
    }

    /**
     *
     */
    public void setOnSeekedListener(FastVideoView.OnSeekedListener listener) {
        mOnSeekedListener = listener;
    }

    /**
     *
     */
    public void setOnSeekingListener(FastVideoView.OnSeekingListener listener) {
        mOnSeekingListener = listener;
    }

    /**
     *
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnProgressChangeListener = listener;
    }

    /**
     *
     */
    public void setOnTimeUpdateListener(FastVideoView.OnTimeUpdateListener listener) {
        mOnTimeUpdtaListener = listener;
    }

    /***/
    public synchronized void setOnStartListener(FastVideoView.OnStartListener listener) {
        this.mOnStartListener = listener;
        // Synchronized like createVideoView, so a listener set during creation is either copied by
        // it or forwarded to the new view here.
        if (null != mVideoView) {
            mVideoView.setOnStartListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnPauseListener(FastVideoView.OnPauseListener listener) {
        this.mOnPauseListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnPauseListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnPlayingListener(FastVideoView.OnPlayingListener listener) {
        this.mOnPlayingListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnPlayingListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnIdleListener(FastVideoView.OnIdleListener listener) {
        this.mOnIdleListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnIdleListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnPreparingListener(FastVideoView.OnPreparingListener listener) {
        this.mOnPreparingListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnPreparingListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnPreparedListener(FastVideoView.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnPreparedListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnErrorListener(FastVideoView.OnErrorListener listener) {
        this.mOnErrorListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnErrorListener(listener);
        }
    }

    /**
     *
     */
    public synchronized void setOnCompletionListener(FastVideoView.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
        if (null != mVideoView) {
            mVideoView.setOnCompletionListener(listener);
        }
    }

    /**
     *
     */
    public void setOnLoadedMetadataListener(FastVideoView.OnLoadedMetadataListener listener) {
        mOnLoadedMetadataListener = listener;
    }

    /**
     *
     */
    public void setOnFullscreenChangeListener(FastVideoView.OnFullscreenChangeListener listener) {
        mOnFullscreenChangeListener = listener;
    }

    /**
     * Registers a one-shot observer that resets the window brightness to the system default.
     *
     * @param old old
     * @param newValue newValue
     */
    @Override
    public void onBrightnessChange(final float old, final float newValue) {
        // Registers one observer, once, that waits for a system brightness change, then sets the
        // window's screenBrightness back to -1 (follow the system), unregisters itself and forgets
        // the observer. Repeated brightness changes while it is registered add nothing. The
        // observer casts the context to Activity.
        if (!mHasRegisterBrightnessObserver) {
            mBrightnessObserver = new BrightnessUtils.BrightnessObserver() {
                @Override
                public void onBrightnessChanged(boolean selfChange) {
                    Activity activity = (Activity) getContext();
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    if (lp.screenBrightness != -1) {
                        lp.screenBrightness = -1;
                        activity.getWindow().setAttributes(lp);
                        BrightnessUtils.removeObserver(getContext(), this);
                        mHasRegisterBrightnessObserver = false;
                        mBrightnessObserver = null;
                    }
                }
            };
            BrightnessUtils.addObserver(getContext(), mBrightnessObserver);
            mHasRegisterBrightnessObserver = true;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again an observer that onDetachedFromWindow removed but kept, so a pending
        // reset survives detach and reattach, such as during fullscreen reparenting.
        if (mBrightnessObserver != null && !mHasRegisterBrightnessObserver) {
            BrightnessUtils.addObserver(getContext(), mBrightnessObserver);
            mHasRegisterBrightnessObserver = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach but keeps mBrightnessObserver, so onAttachedToWindow can register
        // it again.
        if (mHasRegisterBrightnessObserver && mBrightnessObserver != null) {
            BrightnessUtils.removeObserver(getContext(), mBrightnessObserver);
            mHasRegisterBrightnessObserver = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * callback to be invoked when the playback progress changes.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(float curr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Superclass handling runs first; nothing more happens in error (-1) or preparing (5). The
        // gesture helper, created lazily, takes the touch when canHandleGesture is false or in
        // fullscreen. Example with play gestures on: while playing, a tap at t=1000 stores
        // firstStopTime=1000 and posts a toggle for t=1600; a tap at t=1300 (300 < 500) pauses and
        // removes that toggle.
        int state = 0;
        boolean result = super.onTouchEvent(event);

        if (mVideoView != null) {
            state = mVideoView.getCurrentState();
            if (state == -1 || state == 5) { //fastvideoview error or preparing状态
                return result;
            }

            if (!canHandleGesture() ||  isFullScreen()) {
                if (mMediaGestureHelper == null) {
                    mMediaGestureHelper = new MediaGestureHelper(this);
                    mMediaGestureHelper.setGestureChangeListener(this);
                }
                result = mMediaGestureHelper.onTouch(event);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (enablePlayGesture) {
                    long curr = System.currentTimeMillis();
                    if (state == 7) { //播放状态下进行双击
                        if (curr - firstStopTime < 500) {
                            pause();
                            mMediaController.changeImage();
                            // Zeroing firstPlayTime means the next tap, now in the paused state,
                            // opens a fresh double-tap window.
                            firstPlayTime = 0L;
                            removeDelayedMessage();
                        } else {
                            firstStopTime = curr;
                            showControllerDelayed(state);
                        }
                    } else {
                        if (curr - firstPlayTime < 500) {
                            // Starting by gesture counts as a user action, so the user-paused flag
                            // is cleared first.
                            setUserPaused(false);
                            start();
                            mMediaController.changeImage();
                            firstPlayTime = 0L;
                            removeDelayedMessage();
                        } else {
                            firstPlayTime = curr;
                            showControllerDelayed(state);
                        }
                    }
                } else {
                    // Without play gestures each down toggles the controller at once.
                    switchController(state);
                }
            }
        }
        return result;
    }

    //延迟600ms显示/隐藏mediacontroller
    private void showControllerDelayed(final int state) {
        // No toggle is scheduled in paused (8), idle (1) or completion (9) states, where onPaused,
        // onIdle and onCompletion set the controller themselves; the 600 ms delay leaves time for
        // a second tap to cancel it.
        if (state != 8 && state != 1 && state != 9) {
            if (mHandle != null) {
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleController();
                    }
                }, 600L);
            }
        }
    }

    //显示/隐藏mediacontroller
    private void switchController(int state) {
        // Uses the same state exclusions as showControllerDelayed, but toggles without delay.
        if (state != 8 && state != 1 && state != 9) {
            toggleController();
        }
    }

    private void toggleController() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

/**
 * 开始播放视频
 */

    public void startVideo() {
        // Creates the video view if needed; nothing more happens without a URI. Same URI already
        // loaded: resumes only from error (-1) or idle (1). New URI: passed to the video view
        // unless the activity is paused, and if the view is then idle the component is flagged so
        // onSurfaceTextureAvailable resumes playback later.
        if (mVideoView == null) {
            createVideoView();
        }

        if (mVideoUri != null) {
            final Uri videoUri = mVideoUri;
            final Uri lastUri = mVideoView.getVideoURI();
            final boolean videoUriChanged = !videoUri.equals(lastUri);

            if (!videoUriChanged) {
                int state = mVideoView.getCurrentState();
                if (state == -1 || state == 1) { // error or idle
                    resume();
                }
            } else {
                if (!mVideo.isActivityPaused()) {
                    mVideoView.setVideoURI(videoUri);
                }
                if (mVideoView.getCurrentState() == 1) {
                    mVideo.setPreIsInPlayingState(true);
                }
            }
        }
    }

    /**
     * show or hide the start button container and media controller
     *
     * @param showController whether to show the controls
     */
    public void switchControlsVisibility(boolean showController) {
        // Returns early when unchanged, so repeated calls don't re-show the controller; hiding
        // also calls setCanShow(false) so the controller stays hidden.
        if (mShowController == showController) {
            return;
        }
        mShowController = showController;
        if (mStartButtonContainer != null && mMediaController != null) {
            if (showController) {
                mStartButtonContainer.setVisibility(VISIBLE);
                mMediaController.setVisibility(VISIBLE);
                mMediaController.setCanShow(true);
                mMediaController.show();
            } else {
                mStartButtonContainer.setVisibility(INVISIBLE);
                mMediaController.setCanShow(false);
                mMediaController.setVisibility(INVISIBLE);
                mMediaController.hide();
            }
        }
    }

    /**
     *
     * @param userPaused userPaused
     */
    public void setUserPaused(boolean userPaused) {
        // Does nothing before the video view exists, so the flag is not stored for later.
        if (mVideoView != null) {
            mVideoView.setUserPaused(userPaused);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Once a video view exists this listener is removed; until then every layout pass retries.
        boolean ok = createVideoViewIfVisible();
        if (ok) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * is full screen
     */

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     *  get media controller
     *
     * @return media controller
     */

    public MediaController getMediaController() {
        return mMediaController;
    }

    /**
     * set pre play status
     * @param preIsInPlayingState
     */

    public void setPreIsInPlayingState(boolean preIsInPlayingState) {
        // Both pre-playing accessors delegate to the component, so setComponent must have supplied
        // a VideoComponent.
        mVideo.setPreIsInPlayingState(preIsInPlayingState);
    }

    /**
     * get pre play status
     * @return preIsInPlayingState
     */
    public boolean getPreIsInPlayingState() {
        return mVideo.getPreIsInPlayingState();
    }

    public QAComponent getComponent() {
        // Always returns null.
        return null;
    }


    /**
     *
     * @return ProgressBar
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     *
     * @return start button view
     */
    public ImageView getStartPauseView() {
        return mStartButton;
    }
}
