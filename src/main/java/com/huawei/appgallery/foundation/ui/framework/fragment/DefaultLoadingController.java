/*
 * Shows a loading panel with a progress bar, then swaps it for a result panel that holds a
 * message, an error or empty icon, a retry area and settings buttons. createView inflates the
 * layout, hides it and calls bindViews, which caches the child views and wires the click handlers.
 * showErrorCode turns a response code into a message and a retry flag, then passes them to
 * showResultState. showResultState stores its arguments in fields, so a later bindViews redraws
 * the same result instead of the loading state. A tap on the content or retry area returns to the
 * loading state and then calls the registered listener.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.hiappbase.Colors;
import com.huawei.appmarket.hiappbase.Dimens;
import com.huawei.appmarket.hiappbase.Ids;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.hiappbase.Plurals;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityListenerRegistry;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.LiteGamesApi;
import com.tortetia.litegames.NetConfigUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.UiHelper;

public class DefaultLoadingController implements TipPopup {

    private static final String TAG = "DefaultLoadingController";
    protected Boolean showLoadingByDefault = false;
    /**
     * 最外层rootView
     */
    protected View rootView;
    /**
     * 显示加载状态以及加载失败状态（加载失败征用imageView）布局
     */
    protected View contentView;
    /**
     * 显示加载失败的提示信息
     */
    protected TextView messageText;
    /**
     * 加载失败时显示的图标
     */
    protected ImageView errorIcon;
    protected ImageView emptyIcon;
    /**
     * Text of the last result state, redrawn by bindViews when isLoadStopped is true.
     */
    private String message;
    /**
     * Set to true by showResultState and to false by showLoadingState; bindViews reads it to
     * choose which state to draw.
     */
    private boolean isLoadStopped = false;
    private ProgressBar progressBar;
    private View backgroundView;
    private View.OnClickListener clickListener;
    /**
     * Starts as true; showErrorCode sets it to false for every code except 3, and showResultState
     * uses it to decide whether the wireless settings row is shown.
     */
    private boolean retryEnabled = true;
    /**
     * Set to true only in the fallback branch of showErrorCode and never cleared in this class, so
     * later results without retry still show the settings button.
     */
    private boolean isErrorState = false;
    private boolean clickableRetry = false;

    private boolean autoRetry = false;
    /**
     * Chooses whether the result content is placed through showCenteredLoading or
     * showLoadingWithoutPadding.
     */
    private boolean useCenterPadding;

    public DefaultLoadingController() {
    }

    public DefaultLoadingController(boolean showByDefault) {
        showLoadingByDefault = showByDefault;
    }

    @Override
    public void reset() {
        // Nothing happens until createView or bindViews has set rootView.
        if (rootView != null) {
            showLoadingState(rootView);
        }
    }

    @Override
    public void show() {
        setRootVisibility(View.VISIBLE);
    }

    @Override
    public void setDuration(int duration) {
        // A duration of zero hides the panel; the visibility check skips the call when the panel
        // is already GONE.
        if (duration == 0) {
            if (rootView != null && rootView.getVisibility() == View.GONE) {
                return;
            }
            setRootVisibility(View.GONE);
        } else {
            // Any non-zero value is handled as a response code, so setDuration(3) shows the panel
            // with the network-error message and retry enabled.
            setRootVisibility(View.VISIBLE);
            showErrorCode(duration, true);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Passing a null parent means the inflated root gets no layout params from a container;
        // the caller adds it to its own layout.
        View rootView = inflater.inflate(Layouts.loading_controller, null);
        ScreenUiHelper.addStartEndPadding(rootView);
        bindViews(rootView);
        // The panel starts hidden, so the caller must call show() or setDuration with a non-zero
        // value to make it visible.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void setOnButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The value from ServerTask is read as minutes. Null, unparsable or non-positive values give
     * the plain maintenance text, and values under 120 are shown in minutes. Larger values are
     * shown in whole hours, or in hours and minutes: 180 gives 3 hours, and 150 gives 2 hours and
     * 30 minutes.
     */
    private void updateMaintainTime() {
        String time = ServerTask.getMaintainTime();
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "maintainTime : " + time);
        }
        int t = -1;
        if (time != null) {
            try {
                t = Integer.parseInt(time);
            } catch (NumberFormatException e) {
                if (AppLogger2.isEnabled()) {
                    AppLogger2.logVerbose(TAG, "NumberFormatException: " + e.getMessage());
                }
            }
        }
        Resources resources = ApplicationWrapper.getInstance().getContext().getResources();
        if (t <= 0) {
            message = resources.getString(Strings.server_maintaining);
            return;
        }
        String maintenanceUnderText;
        if (t < 2 * 60) {
            maintenanceUnderText = resources.getQuantityString(Plurals.minutes, t, t);
            message = resources.getString(Strings.server_maintaining_time, maintenanceUnderText);
            return;
        }

        int minute = t % 60;
        if (minute == 0) {
            maintenanceUnderText = resources.getQuantityString(Plurals.hours, t / 60, t / 60);
            message = resources.getString(Strings.server_maintaining_time, maintenanceUnderText);
        } else {
            // This is only reached when t is 120 or more, so hour is at least 2; floor of t / 60.0
            // equals t / 60 for positive values.
            int hour = (int) Math.floor(t / 60.0);
            String hourUnit = resources.getQuantityString(Plurals.hours, hour, hour);
            String minuteUnit = resources.getQuantityString(Plurals.minutes, minute, minute);
            maintenanceUnderText = resources.getString(Strings.server_maintaining_hour_minute, hourUnit, minuteUnit);
            message = maintenanceUnderText;
        }
    }

    private void showCenteredLoading() {
        // Subtracting the dimension from the centred position shifts the content up by that
        // amount.
        int padding = contentView.getContext().getResources().getDimensionPixelSize(Dimens.loading_top_offset);
        setTopPadding(padding);
        contentView.setVisibility(View.VISIBLE);
    }

    private void showLoadingWithoutPadding() {
        setTopPadding(0);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * When complex is true, the settings button gets weight 1 and shares the row with the retry
     * button; when false, it gets weight 0 and its divider is hidden.
     */
    private void bindSettingsClick(boolean complex) {
        View v = rootView.findViewById(Ids.network_setting_button);
        if (v == null) {
            return;
        }

        LiteGamesApi liteNet = InterfaceBusManager.callMethod(LiteGamesApi.class);
        // The button is hidden when the lite games service is unavailable, but its click listener
        // is still attached below.
        if (!liteNet.isAvailable()) {
            v.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (params != null) {
            params.weight = complex ? 1f : 0f;
        }
        if (!retryEnabled || !complex) {
            rootView.findViewById(Ids.button_divider).setVisibility(View.GONE);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetConfigUtils.showNetConfigDialog(rootView.getContext());
            }
        });
    }

    /**
     * The layout must contain loading_background, loading_content, loading_bar and
     * loading_message, because these views are dereferenced here or in the state methods without
     * null checks.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;
        progressBar = rootView.findViewById(Ids.loading_bar);
        messageText = rootView.findViewById(Ids.loading_message);
        contentView = rootView.findViewById(Ids.loading_content);
        errorIcon = rootView.findViewById(Ids.error_icon);
        emptyIcon = rootView.findViewById(Ids.empty_icon);
        backgroundView = rootView.findViewById(Ids.loading_background);
        int backgroundColor = backgroundView.getResources().getColor(Colors.loading_background);
        backgroundView.setBackgroundColor(backgroundColor);

        // The content and retry areas share one behaviour. It acts only when a listener is
        // registered, and it switches to the loading state before calling the listener, so the
        // result panel is hidden before the reload starts.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    showLoadingState(rootView);
                    clickListener.onClick(contentView);
                }
            }
        });

        View retryBtn = rootView.findViewById(Ids.retry_layout);
        if (retryBtn != null) {
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        showLoadingState(rootView);
                        clickListener.onClick(contentView);
                    }
                }
            });
        }

        // This restores the state saved by showResultState when views are bound again, so a
        // rebuilt view shows the same message, click and retry flags.
        if (isLoadStopped) {
            showResultState(message, clickableRetry, retryEnabled);
        } else {
            showLoadingState(rootView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    protected boolean shouldAddTopOffset() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示加载中
     */
    protected void showLoadingState(View rootView) {
        // Clearing this flag makes a later bindViews draw the loading state. Making the content
        // non-clickable stops taps during loading from firing the listener again.
        isLoadStopped = false;
        contentView.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当加载内容区域放置在中央时设置顶部偏移量
     *
     * @param offset 顶部偏移量
     */
    protected void setTopPadding(int offset) {
        View retryBtn = contentView.findViewById(Ids.retry_layout);
        if (retryBtn == null || !(retryBtn.getContext() instanceof Activity)) {
            return;
        }
        int statusBarHeight = UiHelper.getStatusBarHeightByIdentifier();
        int padding = (int) ((((Activity) retryBtn.getContext()).getWindow().getDecorView().getHeight() - statusBarHeight) * 0.4);
        int decrease = retryBtn.getContext().getResources().getDimensionPixelSize(Dimens.retry_image_size) / 2;
        padding -= offset;
        padding -= decrease;
        // Subclasses that return true move the area down by the status bar height.
        if (shouldAddTopOffset()) {
            padding += statusBarHeight;
        }
        retryBtn.setPadding(0, padding, 0, 0);
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setUseCenterPadding(boolean center) {
        this.useCenterPadding = center;
    }

    public void setRootVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public void showEmptyIcon() {
        errorIcon.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.VISIBLE);
    }

    public void showErrorCode(int response, boolean clickable) {
        // When code -405 arrives and activity listeners are registered, the panel is hidden and
        // the hosting activity is passed to the registry instead of a message being shown.
        if (response == -405 && ActivityListenerRegistry.getInstance().hasListeners()) {
            setRootVisibility(View.GONE);
            ActivityListenerRegistry.getInstance().dispatchActivity(ActivityUtil.findActivity(backgroundView.getContext()));
            return;
        }

        // The error icon is the default; only the 503 branch replaces it with the empty icon.
        errorIcon.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.GONE);
        if (response == 3) {
            message = ApplicationWrapper.getInstance().getContext().getResources().getString(Strings.network_error);
            retryEnabled = true;
        } else if (response == 537) {
            // Code 537 builds the maintenance text into message, which is why no string is
            // assigned in this branch.
            updateMaintainTime();
            retryEnabled = false;
        } else if (response == 503) {
            message = ApplicationWrapper.getInstance().getContext().getResources().getString(Strings.service_unavailable);
            // This must run after the icon lines above, because it hides the error icon they have
            // just made visible.
            showEmptyIcon();
            retryEnabled = false;
        } else {
            message = ApplicationWrapper.getInstance().getContext().getResources().getString(Strings.load_failed);
            retryEnabled = false;
            isErrorState = true;
        }
        showResultState(message, clickable, retryEnabled);
    }

    public void showMessage(String msg, boolean clickable) {
        // These fields are set before showResultState, which sets them again; retry is always
        // enabled for plain messages.
        this.isLoadStopped = true;
        this.retryEnabled = true;
        this.message = msg;
        this.clickableRetry = clickable;
        showResultState(msg, clickable, true);
    }

    /**
     * 显示加载失败状态
     */
    public void showResultState(String msg, boolean clickable, boolean retry) {
        // Without bound views nothing is recorded, so a later bindViews will not restore this
        // result.
        if (rootView == null) {
            AppLogger2.logError(TAG, "stopLoading, loadingPager == null");
            return;
        }
        this.isLoadStopped = true;
        this.message = msg;
        this.clickableRetry = clickable;
        this.retryEnabled = retry;
        View netLayout = rootView.findViewById(Ids.wireless_setting_layout);
        rootView.findViewById(Ids.setting_layout).setVisibility(View.VISIBLE);
        // With retry, both the wireless settings row and the shared settings button are shown. In
        // the error state only the settings button is shown, at weight 0. Otherwise the whole
        // settings area is hidden.
        if (retry) {
            netLayout.setVisibility(View.VISIBLE);

            netLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetConfigUtils.openWirelessSettings(rootView.getContext());
                }
            });

            bindSettingsClick(true);
        } else if (isErrorState) {
            netLayout.setVisibility(View.GONE);
            bindSettingsClick(false);
        } else {
            rootView.findViewById(Ids.setting_layout).setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        if (backgroundView != null) {
            backgroundView.setVisibility(View.GONE);
        }
        // The content is hidden here and shown by the posted runnable, so it first appears with
        // its new top padding.
        contentView.setVisibility(View.GONE);
        messageText.setText(msg);
        // Posting defers placement until after the view's next layout pass, so setTopPadding reads
        // a measured window height.
        if (useCenterPadding) {
            contentView.post(() -> {
                DefaultLoadingController.this.showCenteredLoading();
            });
        } else {
            contentView.post(() -> {
                DefaultLoadingController.this.showLoadingWithoutPadding();
            });
        }
        // This method only ever makes the content clickable; showLoadingState is what clears it.
        if (clickable) {
            contentView.setClickable(true);
        }
    }
}
