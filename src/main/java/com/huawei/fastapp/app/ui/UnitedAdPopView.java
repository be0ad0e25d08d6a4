/*
 * Shows an ad pop-up pinned to the bottom of an Activity's decor view and drives its download
 * button from the shared UnitedDownloadManager. show() attaches the view, arms a 3-second
 * auto-dismiss and opens a download session; the session's init callback queries existing tasks,
 * and a task for this ad's package cancels the auto-dismiss. Clicks on the button, icon, info area
 * and close area pass an 800 ms debounce and become start, pause, resume or cancel requests. Their
 * callbacks and the status listener turn results into ButtonModel states, which are posted to
 * UiHandler. dismiss() tears down only once: it sets mIsDismissed, which blocks later toasts,
 * button updates and clicks, then removes the view and listener and notifies the dismiss listener.
 */
package com.huawei.fastapp.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonModel;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.fastapp.AnimIds;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.huawei.fastapp.app.ui.widget.UnitedAdDownloadButton;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.tortetia.litegames.ResultCallback;
import com.tortetia.litegames.UnitedDownloadManager;

/**
 * Pop-up view showing a united ad with a download button.
 */
public class UnitedAdPopView extends FrameLayout {
    private static final String TAG = "UnitedAdPopView";

    /**
     * Delay in milliseconds before the pop-up closes itself. A download button click, or a queried
     * task for this ad's package, removes mDismissRunnable first and keeps the pop-up open.
     */
    private static final long AD_DISMISS_TIME = 3000L;

    /**
     * Its package name filters status events, and show() passes it to the download manager. It
     * starts as an empty NativeAdInfo, so code that runs before setUnitedAdInfo still has an
     * object to read.
     */
    private NativeAdInfo mAdInfo;

    /**
     * Set by dismiss() and cleared by show(). While it is true, showToast,
     * updateDownloadButtonStatus and isNetworkFailed bail out, and a second dismiss() returns at
     * once.
     */
    private boolean mIsDismissed;

    /**
     * onCloseClick cancels the download only when this flag is true and the button shows the
     * resume state.
     */
    private boolean mDownloadPaused;

    private LinearLayout mCloseLayout;

    private LinearLayout mInfoLayout;

    private OnAdPopViewDismissListener mOnAdPopViewDismissListener;

    private TextView mTitleView;

    private TextView mDescriptionView;

    private View mContainer;

    private ImageView mImageView;

    private UnitedAdDownloadButton mDownloadButton;

    /**
     * Held in a field so the same instance that show() posts can later be removed by dismiss(), by
     * a button click or by a matching query result.
     */
    private final Runnable mDismissRunnable = this::onDismissTimeout;

    /**
     * Added to the manager in initView and removed in dismiss(). Both calls must use this same
     * instance.
     */
    private final UnitedDownloadManager.DownloadStatusListener mDownloadStatusListener = (packageName, appStatusType,
            status, progress) -> onDownloadStatusChanged(packageName, appStatusType, status, progress);

    /**
     * Each callback field forwards to a private handler. UI work inside the handlers goes through
     * showToast and updateDownloadButtonStatus, which both post to UiHandler.
     */
    private final ResultCallback<Boolean> mInitDownLoadCallback = this::initDownload;

    private final ResultCallback<Integer> mOnInfoClickCallback = this::handleInfoClick;

    private final ResultCallback<Boolean> mPauseDownloadCallback = this::handlePauseDownload;

    private final ResultCallback<Boolean> mResumeDownloadCallback = this::handleResumeDownload;

    private final ResultCallback<Integer> mStartDownloadCallback = this::handleStartDownloadResult;

    public UnitedAdPopView(@NonNull Context context) {
        this(context, null);
    }

    public UnitedAdPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The view tree is built and the status listener is registered at
     * construction, before show() attaches the view.
     */
    public UnitedAdPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mIsDismissed = false;
        mDownloadPaused = false;
        mAdInfo = new NativeAdInfo();

        initView(context, attrs, defStyleAttr);

    }

    /**
     * handleStartDownloadResult
     *
     * @param startDownloadResult startDownloadResult
     */
    private void handleStartDownloadResult(Integer startDownloadResult) {
        FastLogUtils.iF(TAG, "startDownload.startDownload:" + startDownloadResult);
        // Result 2 quietly returns the button to the download state. Result 1 does the same after
        // a failure toast. Any other value leaves the pause state that requestStartDownload set
        // before the request.
        if (2 == startDownloadResult.intValue()) {
            resetToDownloadState();
            return;
        }

        if (1 == startDownloadResult.intValue()) {
            showToast(StringIds.download_failed);
            resetToDownloadState();
        }
    }

    private void applyButtonStatus(ButtonModel buttonModel) {
        mDownloadButton.setStatus(buttonModel);
    }

    private void showToast(int strId) {
        // The dismissed and Activity checks run on the calling thread. Only building and showing
        // the toast is posted to UiHandler, and it uses the context captured here.
        boolean isDismissed = mIsDismissed;
        if (isDismissed) {
            FastLogUtils.eF(TAG, "makeToast isDismissed");
            return;
        }

        Context context = this.getContext();

        boolean unuable = ActivityUtil.isActivityInvalid(context);
        if (unuable) {
            FastLogUtils.eF(TAG, "makeToast isActivityDestroyed");
            return;
        }

        UiHandler.post(() -> {
            Toast toast = Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_LONG);
            toast.show();
        });

    }

    private void onCloseClick() {
        // 已暂停下载，尝试取消下载任务
        ButtonModel buttonModel = mDownloadButton.getStatus();

        ButtonState state = buttonModel.getState();
        // Cancel is sent only for a confirmed pause, that is, resume shown and mDownloadPaused
        // true. A running or never-started download is not cancelled, and the cancel result is
        // only logged. The view is dismissed with animation in every case.
        if (state == ButtonState.RESUME_DONWLOAD_APP && mDownloadPaused) {
            UnitedDownloadManager.getInstance().cancelDownload((cancelResult) -> {
                FastLogUtils.iF(TAG, "onCloseClick.cancelDownload:" + cancelResult);
            });
        }

        dismiss("onCloseClick", true);
    }

    private void onDownloadButtonClick() {
        // 获取当前按钮状态
        ButtonModel buttonModel = mDownloadButton.getStatus();
        ButtonState state = buttonModel.getState();
        FastLogUtils.d(TAG, "onDownLoadButtonClick:" + state);

        // 点击按钮后下载进行时取消3秒后退出界面
        UiHandler.removeCallbacks(mDismissRunnable);

        // This returns when the Activity is invalid, the view is dismissed, or the network is down
        // (with a toast). The auto-dismiss has already been cancelled, so the pop-up stays open
        // even if nothing is sent.
        if (isNetworkFailed()) {
            return;
        }

        // The state shown picks the action: pause while downloading, resume while paused, start
        // while idle. Any other state, such as install, ignores the click.
        switch (state) {
            case PAUSE_DOWNLOAD_APP:
                // This is set before the pause request is sent; the pause callback clears it again
                // when the pause does not succeed.
                mDownloadPaused = true;
                requestPauseDownload();
                break;
            case RESUME_DONWLOAD_APP:
                requestResumeDownload();
                break;
            case DOWNLOAD_APP:
                requestStartDownload();
                break;
            default:
                break;
        }
    }

    private void onDownloadStatusChanged(String packageName, int appStatusType, int status, int progress) {
        FastLogUtils.d(TAG, "onDownloadStatusChanged:" + ",packageName:" + packageName + ",appStatusType:" +
                appStatusType + ",status:" + status + ",progress:" + progress + ",this:" + this);

        // A null package returns before equals is called. Events for any package other than the
        // ad's are dropped as well.
        if (null == packageName) {
            return;
        }

        if (!packageName.equals(mAdInfo.getPackageName())) {
            return;
        }

        // Each case either handles the event itself and returns, or assigns this model, which is
        // posted at the end. For example, type 2 with status 6 and progress 40 yields
        // RESUME_DONWLOAD_APP at 40, so the next click sends resumeDownload.
        ButtonModel buttonStatusModel;

        switch (appStatusType) {
            // install status
            case 1:
                switch (status) {
                    case -2:
                    case -1:
                        showToast(StringIds.install_failed);
                        resetToDownloadState();
                        return;
                    case 0:
                        buttonStatusModel = createButtonStatus(ButtonState.PAUSE_DOWNLOAD_APP, 0);
                        break;
                    case 1:
                        buttonStatusModel = createButtonStatus(ButtonState.INSTALL_APP, -1);
                        break;
                    case 2:
                        showToast(StringIds.install_success);
                        dismiss("onDownloadStatusChanged.INSTALL_SERVICE_INSTALL_SUCCESS", false);
                        return;
                    default:
                        return;
                }
                break;
            // download status
            case 2:
                // Statuses 4 and 7 pin the progress at 100 while keeping the pause state. Status 3
                // resets and closes without animation. Statuses 5 and 8 toast a failure and reset.
                switch (status) {
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                        buttonStatusModel = createButtonStatus(ButtonState.PAUSE_DOWNLOAD_APP, progress);
                        break;
                    case 3:
                        resetToDownloadState();
                        dismiss("CANCEL_DOWNLOAD", false);
                        return;
                    case 4:
                    case 7:
                        buttonStatusModel = createButtonStatus(ButtonState.PAUSE_DOWNLOAD_APP, 100);
                        break;
                    case 5:
                    case 8:
                        showToast(StringIds.download_failed);
                        resetToDownloadState();
                        return;
                    case 6:
                        buttonStatusModel = createButtonStatus(ButtonState.RESUME_DONWLOAD_APP, progress);
                        break;
                    default:
                        return;
                }
                break;
            default:
                FastLogUtils.d(TAG, "ignore");
                return;
        }

        updateDownloadButtonStatus(buttonStatusModel);
    }

    private void onAdInfoClick() {
        // The report is sent before the network and dismissed checks, so it goes out even when no
        // request follows.
        ReportOperationUtils.reportTypeSixteen(getContext(), mAdInfo.getPackageName());

        if (isNetworkFailed()) {
            return;
        }

        // The install type is set on the shared manager right before each request. This path uses
        // "1200", while start and resume from the button use "0110". handleInfoClick closes the
        // pop-up when the result is 0.
        UnitedDownloadManager.getInstance().setInstallType("1200");
        UnitedDownloadManager.getInstance().startDownloadV2(mOnInfoClickCallback);
    }

    private void updateDownloadButtonStatus(@NonNull ButtonModel buttonModel) {

        // The checks run when the update is posted, not when the posted Runnable applies the model
        // on UiHandler.
        if (mIsDismissed) {
            FastLogUtils.eF(TAG, "updateDownloadButtonStatus isDismissed");
            return;
        }

        boolean unuable = ActivityUtil.isActivityInvalid(getContext());
        if (unuable) {
            FastLogUtils.eF(TAG, "isActivityDestroyed isDismissed");
            return;
        }

        UiHandler.post(() -> applyButtonStatus(buttonModel));
    }

    private void requestPauseDownload() {
        UnitedDownloadManager.getInstance().pauseDownload(mPauseDownloadCallback);
    }

    private void resetToDownloadState() {
        ButtonState state = ButtonState.DOWNLOAD_APP;
        // Progress -1 goes with the download state, the same value the install state uses in
        // onDownloadStatusChanged.
        ButtonModel buttonModel = createButtonStatus(state, -1);
        updateDownloadButtonStatus(buttonModel);
    }

    private void requestResumeDownload() {

        UnitedDownloadManager.getInstance().setInstallType("0110");
        UnitedDownloadManager.getInstance().resumeDownload(mResumeDownloadCallback);
    }

    private void setupContainerMargin() {
        Context context = getContext();
        if (null == context) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        if (!(layoutParams instanceof MarginLayoutParams)) {
            return;
        }

        MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;

        int screenHeight = DisplayUtils.getScreenHeight(context);
        boolean navigationShow = false;
        int navigationBarHeight = 0;
        if (context instanceof Activity) {
            navigationShow = DisplayUtils.isNavigationBarShown((Activity) context);
            navigationBarHeight = navigationShow ? ScreenUtils.getNavigationBarHeight((Activity) context) : 0;
        }

        int screenWidth = DisplayUtils.getScreenWidth(context);
        // isLandTrue compares the screen width with four times ui_108_dp, cast to int. For
        // example, if ui_108_dp resolves to 300 px, a width of 1300 px gives true and 1200 px
        // gives false.
        boolean isLandTrue = screenWidth > (4 * (int) context.getResources().getDimension(DimenIds.ui_108_dp));
        boolean isLandscape = DisplayUtils.isLandscape(context);

        // Copied into an effectively final local so the anonymous layout listener can capture it.
        final int navigationHeight = navigationBarHeight;
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Screen position is known only after layout, so this listener removes itself and then
        // reads the location once. It widens the end margin by the navigation bar height only in
        // one case: the left edge is past half the screen width, the screen is in landscape but
        // not wide, and a navigation bar is shown.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // 横屏且靠右显示时，为导航栏留出右侧间距
                    if (location[0] > (screenWidth / 2) && isLandscape && !isLandTrue && navigationHeight > 0) {
                        FastLogUtils.d(TAG, "onGlobalLayout.setMarginEnd " + navigationHeight);
                        marginParams.setMarginEnd(navigationHeight + (int) context.getResources().getDimension(
                                DimenIds.ad_pop_margin_horizontal));
                    }
                    mContainer.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "onGlobalLayout Exception");
                }
            }
        });

        FastLogUtils.d(TAG, "setupContainerMargin:," + "screenHeight:" + screenHeight + ",navigationHeight:"
                + navigationBarHeight + ",isLandTrue:" + isLandTrue + ",isLandscape:" + isLandscape + ",screenWidth:"
                + screenWidth + ",ui_108_dp:" + context.getResources().getDimension(DimenIds.ui_108_dp));

        // These margins are set now. The layout listener above runs afterwards and may replace the
        // end margin set here.
        if (isLandscape && isLandTrue) {
            marginParams.bottomMargin = (int) context.getResources().getDimension(
                    DimenIds.ad_pop_margin_bottom_landscape);
            marginParams.setMarginStart(
                    (int) context.getResources().getDimension(DimenIds.ui_108_dp));
            marginParams.setMarginEnd((int) context.getResources().getDimension(DimenIds.ui_108_dp));
        } else {
            marginParams.bottomMargin = (int) context.getResources().getDimension(DimenIds.ad_pop_margin_bottom);
            marginParams.setMarginStart(
                    (int) context.getResources().getDimension(DimenIds.ad_pop_margin_horizontal));
            marginParams.setMarginEnd((int) context.getResources().getDimension(DimenIds.ad_pop_margin_horizontal));
        }
        mContainer.setLayoutParams(layoutParams);
    }

    private void requestStartDownload() {
        // The button switches to pause at its current progress before the request goes out.
        // handleStartDownloadResult sets it back to the download state on result 1 or 2.
        ButtonState startButtonState = ButtonState.PAUSE_DOWNLOAD_APP;
        int progress = mDownloadButton.getProgress();
        ButtonModel buttonModel = createButtonStatus(startButtonState, progress);
        updateDownloadButtonStatus(buttonModel);

        UnitedDownloadManager.getInstance().setInstallType("0110");
        UnitedDownloadManager.getInstance().startDownloadV2(mStartDownloadCallback);
    }

    private ButtonModel createButtonStatus(ButtonState state, int progress) {
        ButtonModel buttonModel = new ButtonModel();
        buttonModel.setState(state);
        buttonModel.setProgress(progress);
        return buttonModel;
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflated with a null root, so the XML root's layout params are dropped and addView gives
        // the child FrameLayout default params.
        View view = FrameLayout.inflate(context, LayoutIds2.united_ad_pop_view, null);
        mContainer = view.findViewById(ViewIds.ad_pop_container);
        mImageView = view.findViewById(ViewIds.ad_pop_icon);
        mCloseLayout = view.findViewById(ViewIds.ad_pop_close_layout);
        mInfoLayout = view.findViewById(ViewIds.ad_pop_info_layout);
        mTitleView = view.findViewById(ViewIds.ad_pop_title);
        mDescriptionView = view.findViewById(ViewIds.ad_pop_description);
        mDownloadButton = view.findViewById(ViewIds.ad_pop_download_button);

        addView(view);

        TextSizeUtils.limitTextSize(context, mTitleView, mTitleView.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, mDescriptionView, mDescriptionView.getTextSize(), 1.0f);

        // The percentage view is null-checked before its size is limited. The title and
        // description views are used without a check.
        if (mDownloadButton.getPercentage() != null) {
            TextSizeUtils.limitTextSize(context, mDownloadButton.getPercentage(),
                    mDownloadButton.getPercentage().getTextSize(), 1.0f);
        }

        // Must run after the findViewById calls because it reads mContainer's layout params.
        // onConfigurationChanged runs it again.
        setupContainerMargin();

        // Icon and info area both call onAdInfoClick. Each listener instance keeps its own
        // timestamp, so taps on two different areas within 800 ms both pass.
        mImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            void onDebouncedClick(View clickView) {
                onAdInfoClick();
            }
        });
        mCloseLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            void onDebouncedClick(View clickView) {
                onCloseClick();
            }
        });
        mInfoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            void onDebouncedClick(View clickView) {
                onAdInfoClick();
            }
        });
        mDownloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            void onDebouncedClick(View clickView) {
                onDownloadButtonClick();
            }
        });
        ScreenUiHelper.addStartPadding(view);
        ScreenUiHelper.addEndPadding(view);
        // Registered at construction, so status events can arrive before show(). Until
        // setUnitedAdInfo runs, the package filter compares against the empty NativeAdInfo. In
        // this class only dismiss() removes the listener.
        UnitedDownloadManager.getInstance().addListener(mDownloadStatusListener);
    }

    private boolean isNetworkFailed() {
        Context context = getContext();

        boolean unuable = ActivityUtil.isActivityInvalid(context);

        // Returns true in three cases: invalid Activity, already dismissed, or no network. Only
        // the last shows a toast, and every caller skips its request on true.
        if (unuable || mIsDismissed) {
            FastLogUtils.eF(TAG, "isNetWorkFailed  isActivityDestroyed or " + mIsDismissed);
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(StringIds.no_network);
            return true;
        }
        return false;
    }

    private void playDismissAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), AnimIds.ad_pop_exit);
        startAnimation(animation);
    }

    private void removeFromParent(ViewParent parent) {
        // dismiss() posts this only after checking that the parent is a ViewGroup. A failing
        // removeView is logged, not rethrown.
        ViewGroup parentViewGroup = (ViewGroup) parent;
        try {
            parentViewGroup.removeView(this);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "dismiss Exception:");
        }
    }

    private void onDismissTimeout() {
        dismiss("mDismissRunnable", true);
    }

    private void onQueryDownloadStatus(String packageName, int appStatusType, int status, int progress) {
        FastLogUtils.d(TAG, "queryDownload:,packageName:" + packageName + ",appStatusType:" + appStatusType +
                ",status:" + status + ",progress:" + progress + ",this:" + this);

        // A queried task for the ad's own package keeps the pop-up open. Every result, matching or
        // not, then goes through onDownloadStatusChanged, which filters by package again.
        if (null != packageName && packageName.equals(mAdInfo.getPackageName())) {
            // 查询到相关的下载则取消3秒后退出页面
            UiHandler.removeCallbacks(mDismissRunnable);
        }

        onDownloadStatusChanged(packageName, appStatusType, status, progress);
    }

    private void initDownload(Boolean initDownloadResult) {
        // The init result is only logged. The task query runs whether or not init succeeded.
        FastLogUtils.d(TAG, "initDownLoad:" + initDownloadResult + ",this:" + this);

        UnitedDownloadManager.getInstance().queryDownloadTasks(
                (packageName, appStatusType, status, progress) -> {
                    onQueryDownloadStatus(packageName, appStatusType, status, progress);
                });
    }

    private void handleInfoClick(Integer onInfoClickResult) {
        FastLogUtils.iF(TAG, "onInfoClick.startDownload:" + onInfoClickResult);
        // Only 0 closes the pop-up, without the exit animation. Any other result leaves it open
        // with the auto-dismiss still as it was.
        if (onInfoClickResult.intValue() == 0) {
            dismiss("onInfoClick", false);
        }
    }

    private void handlePauseDownload(Boolean pauseResult) {
        FastLogUtils.iF(TAG, "pauseDownload:" + pauseResult);
        // A result that FastUtils.isTrue rejects clears the flag set before the request, and the
        // button keeps its pause state. A true result shows resume at the current progress.
        mDownloadPaused = FastUtils.isTrue(pauseResult);
        if (FastUtils.isTrue(pauseResult)) {
            ButtonState resumeButtonState = ButtonState.RESUME_DONWLOAD_APP;
            int progress = mDownloadButton.getProgress();
            ButtonModel buttonModel = createButtonStatus(resumeButtonState, progress);
            updateDownloadButtonStatus(buttonModel);
        }
    }

    private void handleResumeDownload(Boolean resumeResult) {
        FastLogUtils.iF(TAG, "resumeDownload:" + resumeResult);
        // On a failed resume mDownloadPaused stays true and the button keeps showing resume, so
        // the close button can still cancel the task.
        if (FastUtils.isTrue(resumeResult)) {
            mDownloadPaused = false;
            ButtonState pauseButtonState = ButtonState.PAUSE_DOWNLOAD_APP;
            int progress = mDownloadButton.getProgress();
            ButtonModel buttonModel = createButtonStatus(pauseButtonState, progress);
            updateDownloadButtonStatus(buttonModel);
        }
    }

    /**
     * show
     *
     * @param activity activity
     */
    public void show(Activity activity) {
        // Returns without showing if the Activity is invalid, has no window, or its decor view is
        // not a ViewGroup. Otherwise the view is added to the decor view at full width and wrapped
        // height with bottom gravity, so it lies over the Activity content.
        boolean unuable = ActivityUtil.isActivityInvalid(activity);
        if (unuable) {
            FastLogUtils.eF(TAG, "show ActivityUtil.isActivityDestroyed");
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            FastLogUtils.eF(TAG, "show window == null");
            return;
        }
        View rootView = window.getDecorView();
        if (!(rootView instanceof ViewGroup)) {
            FastLogUtils.eF(TAG, "show !(decorView instanceof ViewGroup)");
            return;
        }
        ViewGroup parentViewGroup = (ViewGroup) rootView;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        this.setLayoutParams(layoutParams);

        parentViewGroup.addView(this);

        // Reset after addView so toasts and button updates work for this showing. The auto-dismiss
        // is armed before the download session opens.
        mIsDismissed = false;

        UiHandler.postDelayed(mDismissRunnable, AD_DISMISS_TIME);

        FastLogUtils.d(TAG, "show:,this:" + this);

        // mAdInfo must already be set, since it is handed to the session here. The callback runs
        // initDownload, which queries tasks and may cancel the auto-dismiss.
        UnitedDownloadManager.getInstance().startDownload(activity, mAdInfo, mInitDownLoadCallback);
        Animation animation = AnimationUtils.loadAnimation(activity, AnimIds.ad_pop_enter);
        startAnimation(animation);
    }

    /**
     * dismiss
     *
     * @param from from
     * @param animated animated
     */
    public void dismiss(String from, boolean animated) {
        FastLogUtils.d(TAG, "dismiss:" + from);

        // The flag makes teardown run once, whichever of timeout, close, install success, cancel
        // or info click calls first.
        if (mIsDismissed) {
            FastLogUtils.d(TAG, "dismiss.isDismissed");
            return;
        }

        mIsDismissed = true;

        UiHandler.removeCallbacks(mDismissRunnable);

        // Animation and removal are posted in this order, so the exit animation starts before
        // removal on UiHandler. The parent is read now, while the view is still attached.
        if (animated) {
            UiHandler.post(this::playDismissAnimation);
        }

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            UiHandler.post(() -> removeFromParent(parent));
        }
        // Listener removal and disconnectIfIdle run at once on the calling thread rather than
        // being posted.
        UnitedDownloadManager.getInstance().removeListener(mDownloadStatusListener);
        UnitedDownloadManager.getInstance().disconnectIfIdle();

        // Cleared after the call, so the listener fires at most once for this instance.
        if (mOnAdPopViewDismissListener != null) {
            mOnAdPopViewDismissListener.onDismiss();
            mOnAdPopViewDismissListener = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The margins depend on orientation and screen width, so they are recomputed. Each call
        // also adds another one-shot layout listener.
        setupContainerMargin();
    }

    /**
     * setOnAdPopViewDismissListener
     *
     * @param listener listener
     */
    public void setOnAdPopViewDismissListener(OnAdPopViewDismissListener listener) {
        mOnAdPopViewDismissListener = listener;
    }

    /**
     * setUnitedAdInfo
     *
     * @param unitedAdInfo unitedAdInfo
     */
    public void setUnitedAdInfo(@NonNull NativeAdInfo unitedAdInfo) {
        // Call this before show(), which passes mAdInfo to the download session and uses its
        // package to filter events. The icon loads through Glide only for a non-empty URL and a
        // valid Activity, and load errors are logged. Title and description are set in every case.
        mAdInfo = unitedAdInfo;

        if (!TextUtils.isEmpty(mAdInfo.getIconUrl()) &&
                !ActivityUtil.isActivityInvalid(getContext())) {
            try {
                Glide.with(getContext()).load(
                        mAdInfo.getIconUrl()).placeholder(
                        DrawableIds2.ad_pop_icon_placeholder)
                        .into(mImageView);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "setImage Exception");
            }
        }

        mTitleView.setText(mAdInfo.getAppName());

        mDescriptionView.setText(mAdInfo.getDescription());
    }

    /**
     * Click listener that ignores clicks following the previous one within a short interval.
     */
    private abstract static class DebouncedClickListener implements OnClickListener {

        /**
         * Minimum gap in milliseconds between accepted clicks on one listener instance.
         */
        private static final long INTERVAL = 800L;

        /**
         * Starts at 0, so the first click on each listener passes, since the current epoch time is
         * far larger than the interval.
         */
        private long lastClickTime;

        abstract void onDebouncedClick(View clickView);

        @Override
        public void onClick(View clickView) {
            // The gap is measured from the last accepted click, not the last attempt. For example,
            // with taps at 0, 500 and 900 ms, the second is dropped and the third passes, since
            // 900 − 0 ≥ 800.
            if ((System.currentTimeMillis() - lastClickTime) < INTERVAL) {
                FastLogUtils.d(TAG, "mOnClickListener：" + clickView);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            onDebouncedClick(clickView);
        }
    }

    /**
     * Listener notified when the pop view is dismissed.
     */
    public interface OnAdPopViewDismissListener {
        /**
         * onDismiss
         */
        void onDismiss();
    }
}
