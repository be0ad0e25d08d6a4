package com.huawei.fastapp.api.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.FastAppManager;
import com.huawei.fastapp.api.component.Image;
import com.huawei.fastapp.api.component.Video;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.ImageViewCreator;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.core.StateListener;
import com.huawei.fastapp.utils.DelayedTasks;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenRotationHelper;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.ui.component.AppearanceHelper;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.tortetia.litegames.AudioNotifier;
import com.tortetia.litegames.BrightnessUtils;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.FoldScreenUtils;
import com.tortetia.litegames.LayoutInflaterUtils;
import com.tortetia.litegames.MediaPlayerHolder;
import com.tortetia.litegames.StringResIds;

import java.util.HashMap;

/**
 * video host view
 *
 */
public class VideoHostView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, ComponentHost,
        MediaGestureHelper.MediaGestureChangeListener, GestureHost {
    /**
     * Delay of the visibility check after scroll or layout changes
     */
    private static final long DELAYED_HIDE_CONTROL_UI_TIME = 200;

    /**
     * Whether to auto play.
     */
    private boolean autoPlay;

    /**
     * Video URI based on local file or online resources.
     */
    private Uri videoUri;

    /**
     * Poster address
     */
    private Uri poster;

    /**
     * true if video is fullscreen
     */
    private boolean videoViewFullScreen;

    /**
     * true if video control is show
     */
    private boolean controlsVisible = true;

    /**
     * text view which shows playing errors.
     */
    private TextView titleText;

    /**
     * button which could replay video after playing error.
     */
    private Button replayButton;

    /**
     * an image in the middle of the video view which start playing when touch.
     */
    private ImageView startImage;

    /**
     * video controller view.
     */
    private MediaControlView mediaController;

    /**
     * a progress bar which shows during video loading.
     */
    private ProgressBar progressBar;

    /**
     * a layout which shows the error message and the replay button.
     */
    private LinearLayout errorLayout;

    /**
     * the host video view which renderer the video.
     */
    private FastVideoView videoView;

    /**
     * the poster image view.
     */
    private ImageView posterView;

    /**
     * to judge if the video has entered full screen mode.
     */
    private boolean inFullScreen;

    /**
     * the mute state flag of video view.
     */
    private boolean muted;

    /**
     * cached ActionBar display status
     */
    private boolean isActionBarShowing = false;

    /**
     * the full screen video display orientation only in portrait and landscape.
     */
    private String videoOrientation;

    /**
     * the image src type defined in {@code <image>}
     */
    private String objectFitType = null;

    /**
     * the gesture listener for {@link GestureHost}
     */
    private GestureListener gesture;

    /**
     * the loop of playing
     */
    private int playCount = 1;

    /**
     * pending value for the gesture helper, applied once it is created
     */
    private Float pendingOrientation;

    /**
     * Layout start image layout
     */
    private LinearLayout startButtonLayout;

    /**
     * Layout control view
     */
    private LinearLayout controlLayout;

    private ViewTreeObserver.OnGlobalLayoutListener rootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scheduleVisibilityCheck();
        }
    };

    private ViewTreeObserver.OnScrollChangedListener rootScrollListener =
        new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scheduleVisibilityCheck();
            }
        };

    private MediaGestureHelper gestureHelper;

    private View observedRootView;

    private FastVideoView.IdleListener idleListener;

    private FastVideoView.PreparingListener preparingListener;

    private FastVideoView.PlayingListener playingListener;

    private FastVideoView.PauseListener pauseListener;

    private FastVideoView.StartListener startListener;

    private FastVideoView.CompletionListener completionListener;

    private FastVideoView.ErrorListener errorListener;

    private FastVideoView.PreparedListener preparedListener;

    private FastVideoView.SeekListener seekedListener;

    private StateListener fullscreenListener;

    private FastVideoView.ProgressListener seekingListener;

    private PageConfig displayInfo;

    /**
     * the flag of window full screen only for full screen
     */
    private boolean windowFullScreenFlag = false;

    /**
     * For example, if the autoStopLength is set to 1, stop the playback when the visible height is less than 1px
     */
    private int autoStopLength = -1;
    private boolean cardFullScreen = true;
    private int originOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private Video video;
    private boolean pendingGlobalWatch;

    private Context hostContext;

    private boolean cardMode;
    private boolean brightnessAdjusting;

    private boolean inCardView;
    private boolean lazyCreate;

    /**
     * VideoHostView
     *
     * @param context context
     * @param cardMode is card mode
     */
    public VideoHostView(Context context, boolean cardMode) {
        super(context);
        hostContext = context;
        inFullScreen = false;
        this.pendingGlobalWatch = false;
        this.autoPlay = false;
        inCardView = false;
        this.cardMode = cardMode;
        setBackgroundColor(ContextCompat.getColor(context,
            ColorResIds.backgroundColor));
        initViews();
        // The video view is not built here. onGlobalLayout creates it on the first layout where
        // this view has a non-empty visible rect, then removes this listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back is handled only in full screen and only on ACTION_DOWN. The matching
                // ACTION_UP and all other keys pass through.
                if (inFullScreen) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        exitFullScreenMode(v.getContext());
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Check gestures.
     */
    protected boolean handleGesture(MotionEvent e, boolean result) {
        // The gesture helper is built on the first touch in a fixed container or in full screen.
        // It is never dropped, so later touches reuse it.
        if (isInFixedContainer() || isInFullScreen()) {
            if (gestureHelper == null) {
                gestureHelper = new MediaGestureHelper(this, cardMode);
                // A value given to setOrientationLock before the helper existed waits in
                // pendingOrientation. It is applied once here and then cleared.
                if (null != pendingOrientation) {
                    gestureHelper.setCardScale(pendingOrientation);
                    pendingOrientation = null;
                }
                gestureHelper.setChangeListener(this);
            }
            result = gestureHelper.onTouchEvent(e);
        }
        return result;
    }

    private void requestFullScreen(Context context, String videoOrientation) {
        // Outside the normal run mode, with card full screen allowed, the orientation string is
        // passed through unchanged. Otherwise only "portrait" maps to portrait, and anything else,
        // null included, maps to landscape.
        if (FastAppRegistry.RunMode.NORMAL != FastAppRegistry.getRunMode() && this.cardFullScreen) {
            enterCardFullScreen(context, videoOrientation);
        } else {
            enterFullScreen(context, "portrait".equals(videoOrientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void exitFullScreenMode(Context context) {
        if (inFullScreen) {
            // The surface-release flag is cleared before the root component leaves full screen. If
            // the root refuses, the method returns with inFullScreen still true and no listener
            // told.
            videoView.setShouldReleaseSurface(false);
            if (!getComponent().getRootComponent().exitFullscreen()) {
                return;
            }
            // Listeners run while inFullScreen is still true; it drops to false only after them.
            restoreController();
            if (null != fullscreenListener) {
                fullscreenListener.onStateChanged(false);
            }
            notifyFullScreenChanged(false);
            inFullScreen = false;

            // Re-enable global appearance watching on the next size change.
            this.pendingGlobalWatch = true;

            // The fold and status bar steps need an Activity; without one they are left as they
            // are.
            Activity activity = FAUtil.findActivity(FAUtil.getRealContext(context));
            if (activity == null) {
                return;
            }
            // On a foldable in the active fold state, the fold mode goes back to portrait.
            // enterFullScreen sets landscape on the same condition; enterCardFullScreen does not
            // touch it.
            if (FoldScreenUtils.supportsFoldMode(activity) && FoldScreenUtils.isFoldStateActive(activity)) {
                FoldScreenUtils.setFoldMode(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setStatusBarVisibility(activity);
        }
    }

    /**
     * Convert objectFitType to ScaleType.
     */
    private ImageView.ScaleType toScaleType(String objectFitType) {
        ImageView.ScaleType scaleType;
        // Maps object-fit names: fill stretches, cover crops, none centers unscaled, scale-down
        // only shrinks, contain fits inside. Null or any other value falls back to CENTER_CROP,
        // the same as cover.
        if ("fill".equals(objectFitType)) {
            scaleType = ImageView.ScaleType.FIT_XY;
        } else if ("cover".equals(objectFitType)) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if ("none".equals(objectFitType)) {
            scaleType = ImageView.ScaleType.CENTER;
        } else if ("scale-down".equals(objectFitType)) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE;
        } else if ("contain".equals(objectFitType)) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        return scaleType;
    }

    /**
     * initViews of ui.
     */
    private void initViews() {
        // Child order matters. The progress bar comes first and the control layout is drawn above
        // it; the controller is later inserted at index 0 beneath both.
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(DrawableResIds.loadingIndicator));
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        addView(progressBar, progressParams);

        // Create control layout
        controlLayout = new LinearLayout(getContext());
        controlLayout.setGravity(Gravity.CENTER);

        // Create start layout
        startButtonLayout = new LinearLayout(getContext());
        startButtonLayout.setGravity(Gravity.CENTER);

        // Start image
        startImage = new ImageView(getContext());
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        startImage.setLayoutParams(wrapParams);
        startImage.setImageResource(getStartDrawable());
        DrawableCompat.setTint(startImage.getDrawable(),
            ContextCompat.getColor(getContext(), ColorResIds.iconTint));
        startImage.setScaleType(ImageView.ScaleType.CENTER);
        startButtonLayout.addView(startImage);
        startButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three start paths clear the user-paused flag before starting.
                if (videoView != null) {
                    videoView.setUserPaused(false);
                }
                startVideo();
            }
        });
        controlLayout.addView(startButtonLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));

        errorLayout = new LinearLayout(getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);

        titleText = new TextView(getContext());
        // The text size 14 is in sp; padding values are in px.
        titleText.setTextSize(14);
        titleText.setPadding(0, 15, 0, 30);
        titleText.setTextColor(
                ContextCompat.getColor(hostContext, ColorResIds.textColor));
        titleText.setGravity(Gravity.CENTER);
        errorLayout.addView(titleText);

        replayButton = new Button(getContext());
        replayButton.setLayoutParams(wrapParams);
        replayButton.setBackground(getResources().getDrawable(DrawableResIds.buttonBackground));
        replayButton.setTextSize(14);
        replayButton.setTextColor(ContextCompat.getColor(hostContext, ColorResIds.textColor));
        replayButton.setGravity(Gravity.CENTER);
        replayButton.setPadding(15, 10, 15, 10);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    videoView.setUserPaused(false);
                }
                startVideo();
            }
        });
        errorLayout.addView(replayButton);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    videoView.setUserPaused(false);
                }
                startVideo();
            }
        });
        errorLayout.setVisibility(GONE);
        controlLayout.addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));

        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        controlParams.gravity = Gravity.CENTER;
        addView(controlLayout, controlParams);

        MediaControlView mediaController = createMediaController(cardMode);
        initMediaController(mediaController);
    }

    /**
     * Initialize the {@link MediaControlView} custom view
     *
     * @param isInCardMode whether card view mode
     * @return the media controller
     */
    protected MediaControlView createMediaController(boolean isInCardMode) {
        // Added at index 0, beneath the progress bar and control layout; -1 is MATCH_PARENT.
        // Subclasses may return their own controller.
        MediaController mediaController = new MediaController(getContext(), true, isInCardMode);
        mediaController.setVisibility(GONE);
        mediaController.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mediaController, 0);
        return mediaController;
    }

    private void initMediaController(MediaControlView mediaController) {
        this.mediaController = mediaController;
        mediaController.setVolumeChangeListener(new MediaControlView.VolumeChangeListener() {
            @Override
            public void onVolumeClick() {
                // The toggle reads the state from the video view, not from the muted field. It
                // then stores the new value and reports it to the component.
                boolean isMuted = false;
                if (videoView.getMuted()) {
                    isMuted = false;
                    videoView.setMuted(false);
                    mediaController.showVolumeOn();
                } else {
                    videoView.setMuted(true);
                    isMuted = true;
                    mediaController.showVolumeOff();
                }
                setMutedValue(isMuted);
            }
        });
        mediaController.setFullScreenChangeListener(new MediaControlView.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                if (inFullScreen) {
                    exitFullScreenMode(getContext());
                } else {
                    requestFullScreen(getContext(), videoOrientation);
                }
            }
        });
        mediaController.setOnSeekBarChangeListener(new MediaControlView.SeekListener() {
            @Override
            public void onSeekStopped(int progress) {
                // Seek stop and seek progress are forwarded only when the matching listener is
                // set.
                if (seekedListener != null) {
                    seekedListener.onSeekProgress(progress);
                }
            }

            @Override
            public void onSeekProgress(int progress) {
                if (seekingListener != null) {
                    seekingListener.onProgress(progress);
                }
            }
        });
        mediaController.setExitFullChangeListener(new MediaControlView.ExitFullScreenListener() {
            @Override
            public void onExitFullClick() {
                exitFullScreenMode(getContext());
            }
        });
    }

    private void registerRootListeners() {
        // Only one root is observed at a time. It is kept so that unregistering removes the
        // listeners from the same observer they were added to.
        if (observedRootView != null) {
            return;
        }
        View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnScrollChangedListener(rootScrollListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener);
        observedRootView = rootView;
    }

    private void scheduleVisibilityCheck() {
        // Both root listeners end here. The check runs DELAYED_HIDE_CONTROL_UI_TIME (200 ms) later
        // and is posted through postIfAbsent with this view as key.
        DelayedTasks.postIfAbsent(this, DELAYED_HIDE_CONTROL_UI_TIME, new DelayedTasks.DelayedAction() {
            @Override
            public void onDo() {
                // Only a playing video is paused. Without a video view, isPlaying is false and the
                // check does nothing.
                if (!isPlaying()) {
                    return;
                }

                Rect rect = new Rect();
                getLocalVisibleRect(rect);

                int top = rect.top;
                // Worked example with autoStopLength 50. A rect with top 0 and bottom 40 means
                // only the upper 40 px show, and 40 <= 50 pauses. A rect with top 300 and bottom
                // 340 means the lower 40 px show, and 40 < 50 pauses. A negative top also pauses.
                // With top 0 the limit is inclusive and otherwise strict, so a visible height
                // equal to autoStopLength pauses only in the first case.
                if (top == 0 ? rect.bottom <= autoStopLength
                        : (top <= 0 || rect.bottom - top < autoStopLength)) {
                    // Pause
                    pauseVideo();
                }
            }
        });
    }

    private void pauseBackgroundAudio() {
        AudioNotifier fm = FastAppManager.getInstance().getAudioNotifier();
        if (fm == null) {
            return;
        }
        // The pause message is sent only when a notifier exists and the shared player has audio
        // playing.
        if (MediaPlayerHolder.getPlayer().hasPlayingAudio()) {
            fm.send(hostContext, "pause.audio");
        }
    }

    private void notifyFullScreenChanged(boolean isFullscreen) {
        // The host context is told only if it implements StateListener, separately from
        // fullscreenListener.
        if (hostContext instanceof StateListener) {
            ((StateListener) hostContext).onStateChanged(isFullscreen);
        }
    }

    private void unregisterRootListeners() {
        if (observedRootView == null) {
            return;
        }
        observedRootView.getViewTreeObserver().removeOnGlobalLayoutListener(rootLayoutListener);
        observedRootView.getViewTreeObserver().removeOnScrollChangedListener(rootScrollListener);
        observedRootView = null;
    }

    /**
     * Show the start button and the poster, hide the loading and error views.
     */
    private void showControlsPanel() {
        controlLayout.setVisibility(VISIBLE);
        // In card mode the start image keeps the drawable from getStartDrawable; otherwise it is
        // swapped for the placeholder icon.
        if (!cardMode) {
            startImage.setImageResource(DrawableResIds.placeholderIcon);
        }
        startButtonLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        if (posterView != null) {
            posterView.setVisibility(VISIBLE);
        }
    }

    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    private boolean isActionBarShowing() {
        boolean isActionExist = false;
        AppCompatActivity activity = FAUtil.getAppCompatActivity(hostContext);
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                isActionExist = true;
            }
        }
        return isActionExist;
    }

    private boolean isWindowFullScreen() {
        Activity activity = FAUtil.findActivity(hostContext);
        // True only when FLAG_FULLSCREEN is set on the window; a missing Activity counts as false.
        return activity != null && (activity.getWindow().getAttributes().flags
            & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * When the direction is RTL, rotates the startImage 180 degrees.
     */
    private void rotateStartImage(final String direction) {
        if (startImage == null) {
            return;
        }
        // Any direction other than "rtl", null included, resets the rotation to 0.
        if ("rtl".equals(direction)) {
            startImage.setRotation(180);
        } else {
            startImage.setRotation(0);
        }
    }

    /**
     * Whether the video is not inside a scrollable scroll view or a RecyclerView.
     */
    private boolean isInFixedContainer() {
        // Returns false until a Video component is set, while inCardView is false (only
        // showBuffering sets it), and while lazyCreate is on. Outside full screen, gestures stay
        // off in those cases.
        if (video == null || !inCardView || lazyCreate) {
            return false;
        }
        Object hostView = video.getParent().getHostView();
        ViewGroup parent;
        boolean isScrollView;

        // Walks up from the parent component's host view. It stops at a ScrollView, a
        // RecyclerView, or a view whose parent is not a ViewGroup; parent then holds that stop
        // point.
        while (true) {
            parent = SystemUtils.cast(hostView, ViewGroup.class, true);
            isScrollView = parent instanceof ScrollView;
            if (isScrollView || parent instanceof RecyclerView || !(parent.getParent() instanceof ViewGroup)) {
                break;
            }
            hostView = parent.getParent();
        }
        // A ScrollView counts as scrollable only when its first child is measured taller than
        // itself. A 2000 px child in an 800 px scroll view scrolls; a 600 px child leaves it
        // fixed.
        boolean isScrollable = isScrollView && parent.getChildCount() > 0
            && parent.getChildAt(0).getMeasuredHeight() > parent.getMeasuredHeight();
        // True for a non-scrolling ScrollView or the top of the tree, and always false inside a
        // RecyclerView.
        return !isScrollable && !(parent instanceof RecyclerView);
    }

    private void hideController() {
        mediaController.enterFullScreen();
    }

    private void restoreController() {
        mediaController.exitFullScreen();
    }

    /**
     * Store the muted state and pass it to the component.
     */
    private void setMutedValue(boolean value) {
        this.muted = value;
        if (null != video) {
            video.changeMutedValue(value);
        }
    }

    /**
     * Set status bar visibility
     *
     * @param activity activity to set status bar
     */
    private void setStatusBarVisibility(final Activity activity) {
        if (activity == null || displayInfo == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        Boolean visible = displayInfo.getStatusBarVisible();
        // A missing status bar setting counts as visible.
        boolean statusBarVisible = visible == null ? true : visible;

        // Pages without swipe back always hide the system bars, whatever the status bar setting.
        if (!displayInfo.isSwipeBack()) {
            FAUtil.enableImmersive(hostContext);
            return;
        }

        if (!statusBarVisible) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            FAUtil.disableImmersive(hostContext);
        }
    }

    /**
     * Create {@link FastVideoView} dynamic and add to this ViewGroup.
     */
    protected FastVideoView createFastVideoView(Context context) {
        return new FastVideoView(context, this);
    }

    /**
     * Create the video view once this view is visible.
     *
     * @return true if the video view exists or has been created, otherwise false.
     */
    public boolean createViewIfVisible() {
        // Returns true at once if a video view exists. Otherwise it creates one only when part of
        // this view is on screen with a non-empty rect.
        boolean isCreated = true;
        Rect rect = new Rect();
        if (videoView == null) {
            if (getGlobalVisibleRect(rect) && (!rect.isEmpty())) {
                createVideoView();
                return true;
            }
            isCreated = false;
        }
        return isCreated;
    }

    /**
     * Builds the video view and the poster view and binds the controller; does nothing when a
     * video view already exists.
     */
    private synchronized void createVideoView() {
        if (videoView == null) {
            Context context = getContext();
            FastVideoView fastVideoView = createFastVideoView(context);
            fastVideoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(fastVideoView);

            ImageViewCreator imageViewCreator = FastAppRegistry.getInstance().getImageCreator();
            // Without an image creator it returns before videoView is assigned, so videoView stays
            // null and a later call tries again.
            if (imageViewCreator == null) {
                FastLogUtils.e("Null Factory, createView failed!");
                return;
            }
            posterView = imageViewCreator.create(context);
            posterView.setVisibility(View.GONE);
            posterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // Both views go in at index 0, poster first and then the video view. This gives a
            // bottom-to-top order of video view, poster, media controller, progress bar and
            // control layout, so the poster covers the video until it is hidden.
            addView(posterView, 0);

            LayoutParams vvLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            vvLayoutParams.gravity = Gravity.CENTER;
            fastVideoView.setLayoutParams(vvLayoutParams);
            addView(fastVideoView, 0);

            // Add listeners.
            fastVideoView.setOnErrorListener(errorListener);
            // Listeners set before the video view existed were only stored, and they are pushed
            // here. The mute state and play count follow the same rule.
            fastVideoView.setOnPreparedListener(preparedListener);
            fastVideoView.setOnCompletionListener(completionListener);
            fastVideoView.setOnStartListener(startListener);
            fastVideoView.setOnPauseListener(pauseListener);
            fastVideoView.setOnPlayingListener(playingListener);
            fastVideoView.setOnPreparingListener(preparingListener);
            fastVideoView.setOnIdleListener(idleListener);

            fastVideoView.setMuted(muted);
            fastVideoView.setPlayCount(playCount);
            if (null != mediaController) {
                if (muted) {
                    mediaController.showVolumeOff();
                } else {
                    mediaController.showVolumeOn();
                }
            }
            // Assigned last, so other methods see a video view only once it is fully wired.
            videoView = fastVideoView;
        }
    }

    private void enterFullScreen(Context context, int videoOrientation) {
        if (context instanceof Activity && !inFullScreen) {
            // The requested orientation is recorded before the other checks, so it is overwritten
            // even when full screen is refused, but not while full screen is already on. Only a
            // context that is itself an Activity is read here.
            originOrientation = ((Activity) context).getRequestedOrientation();
        }
        // Requires an existing video view; without one the call does nothing.
        if (!inFullScreen && videoView != null) {
            videoView.setShouldReleaseSurface(false);
            // If the root component refuses, the method returns with inFullScreen unchanged and no
            // listener told.
            if (!getComponent().getRootComponent().enterFullscreen(getComponent(), videoOrientation)) {
                return;
            }
            hideController();
            // Focus is taken so the back key reaches the OnKeyListener set in the constructor.
            setFocusableInTouchMode(true);
            requestFocus();
            if (null != fullscreenListener) {
                fullscreenListener.onStateChanged(true);
            }
            notifyFullScreenChanged(true);
            inFullScreen = true;

            Activity activity = FAUtil.findActivity(FAUtil.getRealContext(context));
            if (activity == null) {
                return;
            }
            if (FoldScreenUtils.supportsFoldMode(activity) && FoldScreenUtils.isFoldStateActive(activity)) {
                FoldScreenUtils.setFoldMode(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void enterCardFullScreen(Context context, String videoOrientation) {
        // Unlike enterFullScreen, the context is unwrapped to find the Activity, and fold mode is
        // not changed.
        Activity activity = FAUtil.findActivity(FAUtil.getRealContext(context));
        if (activity != null) {
            originOrientation = activity.getRequestedOrientation();
        }
        if (!inFullScreen && videoView != null) {
            videoView.setShouldReleaseSurface(false);
            if (!getComponent().getRootComponent().enterCardFullScreen(getComponent(), videoOrientation)) {
                return;
            }
            hideController();
            setFocusableInTouchMode(true);
            requestFocus();
            if (null != fullscreenListener) {
                fullscreenListener.onStateChanged(true);
            }
            notifyFullScreenChanged(true);
            inFullScreen = true;
        }
    }

    /**
     * Exit fullscreen mode if the video view exists.
     */
    public void exitFullScreen() {
        if (videoView != null) {
            exitFullScreenMode(getContext());
        }
    }

    /**
     * While the controls are locked, touches in this view pick no seek, volume or brightness
     * gesture.
     */
    public boolean isLocked() {
        return mediaController != null && mediaController.isLocked();
    }

    /**
     * Judge whether we have entered full screen mode
     */
    public boolean isInFullScreen() {
        return inFullScreen;
    }

    /**
     * Get the muted state of video
     */
    public boolean isMuted() {
        // Reads the video view; without one it reports false even after setMuted(true).
        return videoView != null ? videoView.getMuted() : false;
    }

    /**
     * Go to full screen mode.
     *
     * @param videoOrientation the orientation of full screen 'landscape' or 'portrait'
     */
    public void setFullScreenOrientation(String videoOrientation) {
        requestFullScreen(getContext(), videoOrientation);
    }

    /**
     * Callback when brightness changed by gesture; restores the system brightness once it changes.
     *
     * @param currentY first gesture value
     * @param sumY second gesture value
     */
    @Override
    public void onBrightnessChanged(float currentY, float sumY) {
        if (!brightnessAdjusting) {
            // Registered once per adjustment, guarded by brightnessAdjusting. On the next system
            // brightness change, a window brightness override is reset to -1
            // (BRIGHTNESS_OVERRIDE_NONE, follow the system). The listener then removes itself and
            // the guard clears. If the window has no override, the listener stays registered.
            BrightnessUtils.addListener(getContext(), new BrightnessUtils.BrightnessChangeListener() {
                @Override
                public void onChange2(boolean v) {
                    Activity activity = FAUtil.findActivity(FAUtil.getRealContext(getContext()));
                    if (activity == null) {
                        return;
                    }
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    if (lp.screenBrightness != -1f) {
                        lp.screenBrightness = -1f;
                        activity.getWindow().setAttributes(lp);
                        BrightnessUtils.removeListener(getContext(), this);
                        brightnessAdjusting = false;
                    }
                }
            });
            brightnessAdjusting = true;
        }
    }

    /**
     * Set the rotation formal.
     *
     * @param rotationFormal The rotation formal.
     * @param isRotationLocked true if lock the rotation.
     */
    public void setOrientationLock(String rotationFormal, boolean isRotationLocked) {
        // Stays null when the rotation is not locked, and the null is passed on as is.
        Float fontScale = null;

        if (isRotationLocked) {
            Context activityContext = LayoutInflaterUtils.unwrapBaseContext(hostContext);

            Activity activity = FAUtil.findActivity(activityContext);
            if (activity == null) {
                return;
            }

            float rotationAngle = ScreenRotationHelper.getInstance().getRotationAngle(activity);
            boolean isPortraiting = ScreenRotationHelper.getInstance().isPortrait(activityContext);
            // A lock that matches the current orientation returns early and leaves the helper and
            // any pending value untouched. A portrait lock from landscape passes the current
            // rotation angle; a landscape lock from portrait passes a fixed 90.
            if ("portrait".equalsIgnoreCase(rotationFormal)) {
                if (isPortraiting) {
                    return;
                }
                fontScale = rotationAngle;
            } else {
                if (!isPortraiting) {
                    return;
                }
                fontScale = 90f;
            }
        }

        // Before the first gesture creates the helper, the value is parked, and a later call
        // overwrites it.
        if (gestureHelper == null) {
            pendingOrientation = fontScale;
            return;
        }
        gestureHelper.setCardScale(fontScale);
    }

    /**
     * Get the state of video playing
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * pause video by user
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * resume the video that has been paused by user
     */
    public void resumeVideo() {
        if (videoView != null) {
            videoView.openVideoIfAllowed();
        }
    }

    /**
     * start play video
     */
    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first. The gesture listener then sees every event, and it does
        // not change what is returned.
        boolean handle = super.dispatchTouchEvent(event);
        if (null != gesture) {
            gesture.onTouch(event);
        }
        return handle;
    }

    /**
     * Load the video source and start playing when possible.
     */
    public void prepareAndPlay() {
        // Other audio in the app is paused first, then the video view is created if absent.
        pauseBackgroundAudio();
        if (videoView == null) {
            createVideoView();
        }
        Uri uri = this.videoUri;
        if (uri != null && videoView != null) {
            // With the same source, playback resumes only in state -1 or 1; other states leave the
            // video as it is.
            if (uri.equals(videoView.getVideoURI())) {
                if (videoView.getCurrentState() == -1 || videoView.getCurrentState() == 1) {
                    resumeVideo();
                }
            } else {
                // A new source is not loaded while the activity is paused. If the video view is in
                // state 1 afterwards, the playing intent is recorded so onSurfaceAvailable starts
                // it.
                if (!video.isActivityPaused()) {
                    videoView.setVideoURI(this.videoUri);
                }
                if (videoView.getCurrentState() == 1) {
                    video.setPreIsInPlayingState(true);
                }
            }
        }
    }

    /**
     * hide all the player views
     */
    public void hidePlayerViews() {
        progressBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        if (posterView != null) {
            posterView.setVisibility(View.GONE);
        }
    }

    /**
     * Get current position.
     */
    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    /**
     * Show loading ui
     */
    public void showLoading() {
        controlLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Show poster
     */
    public void showPoster() {
        updateScreenOnFlag(4);
        controlLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        mediaController.showForTimeout(0);
        mediaController.hideControls();
        if (null != posterView) {
            posterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Show error ui
     */
    public void showError(int currentPosition) {
        // exit the full screen mode when error occurs.
        if (inFullScreen) {
            exitFullScreen();
        }
        updateScreenOnFlag(-1);
        controlLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        startButtonLayout.setVisibility(GONE);
        // Display the error message and replay button
        titleText.setText(StringResIds.errorText);
        Resources resource = getContext().getResources();
        replayButton.setText(resource.getString(StringResIds.retryText));
        errorLayout.setVisibility(VISIBLE);
        if (null != posterView) {
            posterView.setVisibility(VISIBLE);
        }
        // Only a positive position overwrites the stored last position; 0 keeps the earlier one.
        if (currentPosition > 0) {
            video.setLastPosition(currentPosition);
        }
    }

    /**
     * Call surface available
     */
    public void onSurfaceAvailable() {
        video.setSurfaceAvailable(true);
        // Playback restarts only if it was playing when the surface went away and the activity is
        // not paused. The flag is then cleared, so this happens once.
        if (video.getPreIsInPlayingState() && !video.isActivityPaused()) {
            videoView.start();
            video.setPreIsInPlayingState(false);
        }
    }

    /**
     * stop video if surface lost
     */
    public void onSurfaceDestroyed() {
        video.setSurfaceAvailable(false);
        // For a playing or preparing video, the state and position are stored before pausing so
        // onSurfaceAvailable can restart it. Otherwise the flag is cleared.
        if (videoView.isPlaying() || videoView.isPreparing()) {
            video.setPreIsInPlayingState(true);
            video.setLastPosition(getCurrentPosition());
            videoView.pause();
        } else {
            video.setPreIsInPlayingState(false);
        }

        if (posterView != null) {
            posterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Show ready state
     */
    public void showReadyState() {
        showControlsPanel();
        updateScreenOnFlag(1);
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /**
     * Show stoped state
     */
    public void showStopped() {
        progressBar.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        if (posterView != null) {
            posterView.setVisibility(GONE);
        }
        updateScreenOnFlag(7);
        mediaController.show();
        video.setPreIsInPlayingState(false);
    }

    /**
     * Show completed state
     */
    public void showCompleted() {
        mediaController.showForTimeout(0);
        video.setLastPosition(getCurrentPosition());
        updateScreenOnFlag(8);
    }

    /**
     * Show buffering state
     */
    public void showBuffering() {
        // Setting inCardView here is what lets isInFixedContainer return true, which turns on
        // gesture handling outside full screen.
        inCardView = true;
        updateScreenOnFlag(6);
        controlLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Keep the screen on or release it according to the video state.
     *
     * @param state the state of video.
     */
    public void updateScreenOnFlag(final int state) {
        Activity activity = FAUtil.findActivity(FAUtil.getRealContext(getContext()));
        if (activity == null) {
            return;
        }
        // States -1, 1, 4, 5 and 8 let the screen turn off, and 6 and 7 keep it on. Any other
        // value changes nothing, as does a missing Activity.
        switch (state) {
            case -1:
                // fall through
            case 1:
                // fall through
            case 4:
                // fall through
            case 5:
                // fall through
            case 8: {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            }
            case 6:
                // fall through
            case 7: {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public QAComponent getComponent() {
        return video;
    }

    /**
     * Gets Computed Styles
     *
     * @return styles
     */
    public HashMap<String, Object> getComputedStyle() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("autoplay", autoPlay);
        map.put("controls", controlsVisible);
        String direction = "landscape";
        // Any orientation except "portrait", null included, is reported as landscape, matching
        // requestFullScreen.
        if ("portrait".equals(videoOrientation)) {
            direction = "portrait";
        }
        map.put("orientation", direction);
        // objectFit and muted appear only once a video view exists, and titlebar and title only
        // with a controller.
        if (videoView != null) {
            map.put("objectFit", videoView.getObjectFitType());
            map.put("muted", videoView.getMutedComputedStyle());
        }
        if (mediaController != null) {
            map.put("titlebar", mediaController.getTitleBarVisibility());
            map.put("title", mediaController.getTitle());
        }
        return map;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    /**
     * Gets the value of mediaController
     *
     * @return the value of mediaController
     */
    public MediaControlView getMediaController() {
        return mediaController;
    }

    public int getOriginOrientation() {
        return originOrientation;
    }

    /**
     * Gets the value of poster
     *
     * @return the value of poster
     */
    public Uri getPoster() {
        return poster;
    }

    /**
     * Gets the value of posterView
     *
     * @return the value of posterView
     */
    public View getPosterView() {
        return posterView;
    }

    /**
     * Get if the video is in playing state.
     *
     * @return true if the video is in playing state.
     */
    public boolean getPreIsInPlayingState() {
        return video.getPreIsInPlayingState();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Default start drawable
     *
     * @return start drawable
     */
    @DrawableRes
    protected int getStartDrawable() {
        return DrawableResIds.startIcon;
    }

    public int getVH() {
        return videoView != null ? videoView.getVideoHeight() : 0;
    }

    /**
     * Get the width of the video.
     */
    public int getVW() {
        return videoView != null ? videoView.getVideoWidth() : 0;
    }

    public int getVideoCurrentState() {
        // Without a video view, the state reads as 1.
        return videoView == null ? 1 : videoView.getCurrentState();
    }

    public int getVideoHeight() {
        return videoView != null ? videoView.getHeight() : 0;
    }

    public FastVideoView getVideoView() {
        return videoView;
    }

    /**
     * Gets the value of isVideoViewFullScreen
     *
     * @return the value of isVideoViewFullScreen
     */
    public boolean getVideoViewIsFullScreen() {
        return videoViewFullScreen;
    }

    public int getVideoWidth() {
        return videoView != null ? videoView.getWidth() : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root scroll and layout listeners are needed only with auto stop enabled
        // (autoStopLength >= 0).
        if (autoStopLength >= 0) {
            registerRootListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Repeated calls do nothing once no root is observed.
        if (cardMode || autoStopLength >= 0) {
            unregisterRootListeners();
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener stays registered while the view is off screen or its visible rect is empty,
        // so every layout retries until creation succeeds.
        if (createViewIfVisible()) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Consumed once: the first size change after leaving full screen turns global appearance
        // watching back on.
        if (pendingGlobalWatch) {
            AppearanceHelper.setsGlobalWatch(true);
            pendingGlobalWatch = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = super.onTouchEvent(event);
        if (null != videoView) {
            int status = videoView.getCurrentState();
            // Gestures and the controller toggle are skipped in states -1 and 5. The toggle is
            // also skipped in states 1, 4 and 8 and fires only on ACTION_DOWN.
            if (status != -1 && status != 5) {
                handle = handleGesture(event, handle);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN
                    && status != 8 && status != 1
                    && status != 4) {
                    toggleMediaController();
                }
            }
        }

        // A gesture listener that reports the event consumed claims it, even when neither the view
        // nor the gesture helper handled it.
        if (null != gesture && gesture.isEnabled()) {
            return true;
        }

        return handle;
    }

    /**
     * Set auto stop length
     *
     * @param autoStopLength the length for auto stop the control view .
     */
    public void setAutoStopLength(int autoStopLength) {
        // Crossing from disabled (negative) to enabled registers the root listeners, and the
        // opposite crossing removes them. For example, -1 to 0 registers, 0 to 10 only changes the
        // limit, and 10 to -1 unregisters. Like onAttachedToWindow, this runs in any mode.
        if (autoStopLength >= 0 && this.autoStopLength < 0) {
            registerRootListeners();
        }
        if (autoStopLength < 0 && this.autoStopLength >= 0) {
            unregisterRootListeners();
        }
        this.autoStopLength = autoStopLength;
    }

    /**
     * Set whether card mode can enter card full screen.
     *
     * @param mode card full screen mode
     */
    public void setCardFullScreen(boolean mode) {
        cardFullScreen = mode;
    }

    @Override
    public void setComponent(QAComponent component) {
        // Components other than Video are ignored, and the previous one stays.
        if (component instanceof Video) {
            this.video = (Video) component;
        }
    }

    /**
     * Set the direction of the video controller.
     */
    public void setControllerViewDir(String direction) {
        if (mediaController != null) {
            mediaController.setControllerDirection(direction);
        }
        rotateStartImage(direction);
    }

    /**
     * Set the playing position of video.
     *
     * @param currentPosition the video postion.
     */
    public void setCurrentTime(int currentPosition) {
        // Seeks directly only while playing; otherwise the position is stored on the component.
        if (videoView != null && videoView.isPlaying()) {
            videoView.seekTo(currentPosition);
        } else {
            video.setLastPosition(currentPosition);
        }
    }

    /**
     * Set display info.
     */
    public void setDisplayInfo(PageConfig displayInfo) {
        this.displayInfo = displayInfo;
    }

    /**
     * for hide the status bar and actionBar while play video in full screen mode.
     *
     * @param hideActionBar , true to hide actionBar or show.
     */
    public void setFullScreenVisibility(boolean hideActionBar) {
        if (hideActionBar) {
            FAUtil.enableImmersive(hostContext);
            // System bars are hidden on every call. The action bar and window full-screen state
            // are captured only while not in full screen, so the earlier capture is kept for the
            // restore below.
            if (inFullScreen) {
                return;
            }
            isActionBarShowing = isActionBarShowing();
            windowFullScreenFlag = isWindowFullScreen();
            if (isActionBarShowing) {
                FAUtil.hideActionBar(hostContext, windowFullScreenFlag);
            }
        } else {
            // Window flags are restored only if the action bar was showing when the state was
            // captured.
            if (isActionBarShowing) {
                FAUtil.showActionBar(hostContext, windowFullScreenFlag);
            }
            FAUtil.disableImmersive(hostContext);
        }
    }

    /**
     * Set the gesture listener for {@link GestureHost}
     *
     * @param gesture the gesture listener for {@link GestureHost}
     */
    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }

    public void setIsLazyCreate(boolean isLazyCreate) {
        this.lazyCreate = isLazyCreate;
    }

    /**
     * Set the mute state of video view.
     *
     * @param muted true if the video view need be set to mute state.
     */
    public synchronized void setMuted(boolean muted) {
        // The controller icon is updated only when a video view exists. The value is stored either
        // way, and createVideoView applies it later.
        if (videoView != null) {
            videoView.setMuted(muted);
            if (muted) {
                mediaController.showVolumeOff();
            } else {
                mediaController.showVolumeOn();
            }
        }
        setMutedValue(muted);
    }

    /**
     * Update whether the video needs to auto play, init as false.
     *
     * @param needAutoPlay if the video need to play.
     */
    public void setNeedAutoPlay(boolean needAutoPlay) {
        this.autoPlay = needAutoPlay;
        // Turning auto play on loads and plays the current source at once; turning it off does not
        // stop playback.
        if (autoPlay) {
            prepareAndPlay();
        }
    }

    /**
     * Set object fit type.
     *
     * @param value the value of object fit type.
     */
    public void setObjectFitType(String value) {
        // objectFitType is stored only when a video view exists. The poster scale type follows the
        // stored value, and the poster source is set again.
        if (videoView != null) {
            this.objectFitType = value;
            videoView.setObjectFitType(value);
        }

        if (posterView != null && posterView instanceof Image.HostViewApi) {
            Image.HostViewApi imageView = (Image.HostViewApi) posterView;
            if (objectFitType != null) {
                imageView.setImageScaleType(toScaleType(objectFitType));
            }
            if (poster != null) {
                imageView.setSource(poster);
            }
        }
    }

    /**
     * Set completion listener.
     *
     * @param listener the value of the listener.
     */
    public synchronized void setOnCompletionListener(FastVideoView.CompletionListener listener) {
        this.completionListener = listener;
        if (videoView != null) {
            videoView.setOnCompletionListener(listener);
        }
    }

    /**
     * Set error listener.
     *
     * @param listener the value of error listener.
     */
    public synchronized void setOnErrorListener(FastVideoView.ErrorListener listener) {
        this.errorListener = listener;
        if (videoView != null) {
            videoView.setOnErrorListener(listener);
        }
    }

    /**
     * Set listener will be triggered when fullscreen mode changes.
     *
     * @param fullscreenListener the listener which will be trigger when fullscreen mode changes.
     */
    public void setOnFullscreenChangeListener(StateListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public synchronized void setOnIdleListener(FastVideoView.IdleListener listener) {
        this.idleListener = listener;
        if (videoView != null) {
            videoView.setOnIdleListener(listener);
        }
    }

    /**
     * called back when the video pause play by user.
     */
    public synchronized void setOnPauseListener(FastVideoView.PauseListener listener) {
        this.pauseListener = listener;
        if (videoView != null) {
            videoView.setOnPauseListener(listener);
        }
    }

    public synchronized void setOnPlayingListener(FastVideoView.PlayingListener listener) {
        this.playingListener = listener;
        if (videoView != null) {
            videoView.setOnPlayingListener(listener);
        }
    }

    /**
     * set prepared listener.
     *
     * @param listener the listener which will be called back when video prepared.
     */
    public synchronized void setOnPreparedListener(FastVideoView.PreparedListener listener) {
        this.preparedListener = listener;
        if (videoView != null) {
            videoView.setOnPreparedListener(listener);
        }
    }

    public synchronized void setOnPreparingListener(FastVideoView.PreparingListener listener) {
        this.preparingListener = listener;
        if (videoView != null) {
            videoView.setOnPreparingListener(listener);
        }
    }

    /**
     * Set seeked listener.
     *
     * @param seekedListener the listener which will be trigger when seeked.
     */
    public void setOnSeekedListener(FastVideoView.SeekListener seekedListener) {
        // The seek listeners are never given to the video view; the controller's seek bar
        // callbacks in initMediaController call them.
        this.seekedListener = seekedListener;
    }

    /**
     * Set seeking listener.
     *
     * @param seekingListener the listener which will be trigger when seeking.
     */
    public void setOnSeekingListener(FastVideoView.ProgressListener seekingListener) {
        this.seekingListener = seekingListener;
    }

    /**
     * called back when the video start.
     *
     * @param listener the value of the listener.
     */
    public synchronized void setOnStartListener(FastVideoView.StartListener listener) {
        this.startListener = listener;
        if (videoView != null) {
            videoView.setOnStartListener(listener);
        }
    }

    /**
     * be called when the video progress changes.
     *
     * @param listener the listener which will be trigger when the video progress changes.
     */
    public void setOnTimeUpdateListener(FastVideoView.TimeUpdateListener listener) {
        // This listener is not stored, so it reaches only a video view that already exists.
        if (videoView != null) {
            videoView.setOnTimeUpdateListener(listener);
        }
    }

    /**
     * loop for playing video.
     *
     * @param count video play count
     */
    public void setPlayCount(int count) {
        // Stored for createVideoView and also applied to an existing video view.
        this.playCount = count;
        if (videoView != null) {
            videoView.setPlayCount(count);
        }
    }

    /**
     * set video view poster image.
     */
    public void setPoster(Uri uri) {
        if (uri == null && poster == null) {
            return;
        }
        // For the same non-null poster with an existing poster view, the view is only shown again,
        // and not even that while the video plays.
        if (uri != null && uri.equals(poster) && posterView != null) {
            if (videoView != null && videoView.isPlaying()) {
                return;
            }
            posterView.setVisibility(VISIBLE);
            return;
        }
        poster = uri;
        // Setting a poster builds the video view, since the poster view is created with it.
        if (posterView == null) {
            createVideoView();
        }

        if (poster != null) {
            if (posterView instanceof Image.HostViewApi) {
                Image.HostViewApi imageView = (Image.HostViewApi) posterView;
                if (objectFitType != null) {
                    imageView.setImageScaleType(toScaleType(objectFitType));
                }
                imageView.setSource(poster);
            }

            // A playing video is not covered by the poster, but the new source is still loaded.
            if (videoView != null && videoView.isPlaying()) {
                return;
            }
            posterView.setVisibility(VISIBLE);
        } else {
            posterView.setVisibility(GONE);
        }
    }

    public void setPreIsInPlayingState(boolean value) {
        video.setPreIsInPlayingState(value);
    }

    public void setTitleText(String value) {
        mediaController.setTitleBatText(value);
    }

    /**
     * Set user pause status
     *
     * @param value the value of pause
     */
    public void setUserPaused(boolean value) {
        if (videoView != null) {
            videoView.setUserPaused(value);
        }
    }

    /**
     * Set the full screen video display orientation only in portrait and landscape.
     *
     * @param videoOrientation the orientation of full screen 'landscape' or 'portrait'
     */
    public void setVideoOrientation(String videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    /**
     * Control the visibility of videoview titlebar
     *
     * @param visibility the value of titlebar visibility
     */
    public void setVideoTitleBarVisibility(boolean visibility) {
        mediaController.setTitleBarVisibility(visibility);
    }

    /**
     * Update videoView uri.
     * NOTE : Call this method if we need to set another video display if exists.
     *
     * @param uri videoView source uri. This could be a local file or network address.
     */
    public void setVideoURI(Uri uri) {
        // Null to null and an unchanged URI are no-ops. Clearing the URI calls destroy on an
        // existing video view before the field changes.
        if (uri == null && videoUri == null) {
            return;
        }
        if (uri != null && uri.equals(videoUri)) {
            return;
        }
        if (uri == null && videoView != null) {
            videoView.destroy();
        }
        videoUri = uri;
        // Created even for a null URI, so the card-mode branch below has a view to clear.
        if (videoView == null) {
            createVideoView();
        }
        if (cardMode) {
            // In card mode, a video view that is neither playing nor preparing falls back to the
            // start panel. The screen may turn off and the controller is hidden, as in
            // showReadyState.
            if (videoUri == null) {
                videoView.clearVideoUri();
            } else if (videoView != null && !videoView.isPlaying() && !videoView.isPreparing()) {
                showControlsPanel();
                updateScreenOnFlag(1);
                if (mediaController != null) {
                    mediaController.hide();
                }
            }
        }
        // With auto play on, every change of source starts loading at once.
        if (autoPlay) {
            prepareAndPlay();
        }
    }

    /**
     * Set full screen view state
     *
     * @param isVideoViewFullScreen true if video's screen vision is fullscreen
     */
    public void setVideoViewIsFullScreen(boolean isVideoViewFullScreen) {
        this.videoViewFullScreen = isVideoViewFullScreen;
    }

    public void destroy() {
        if (videoView != null) {
            // Releases the video view together with its surface; root listeners are removed in
            // card mode or while auto stop is enabled.
            videoView.releaseWithSurface();
        }
        if (cardMode || autoStopLength >= 0) {
            unregisterRootListeners();
        }
    }

    /**
     * set control visible state.
     *
     * @param controlVisible control visible state.
     */
    public void setControlsVisible(boolean controlVisible) {
        // The same value is a no-op. Hiding removes the control layout and blocks the controller
        // from showing. Showing brings the control layout back only while a video view exists and
        // is not playing.
        if (controlsVisible == controlVisible) {
            return;
        }
        controlsVisible = controlVisible;
        if (controlLayout == null || mediaController == null) {
            return;
        }
        if (controlVisible) {
            if ((videoView != null && !videoView.isPlaying())) {
                controlLayout.setVisibility(View.VISIBLE);
            }
            mediaController.setCanShow(true);
            mediaController.showForTimeout(0);
        } else {
            controlLayout.setVisibility(View.GONE);
            mediaController.setCanShow(false);
            mediaController.hide();
        }
    }
}
