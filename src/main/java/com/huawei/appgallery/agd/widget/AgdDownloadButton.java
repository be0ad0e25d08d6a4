/*
 * A progress-button view that shows one package's download state and turns taps into download,
 * open, pause, resume or cancel actions. A request supplies the package, and refreshStatus or
 * onStatusChange copies status and percent from the shared AppStatusManager into fields.
 * scheduleRefreshView then redraws the text, progress, state drawable and cancel icon on the main
 * thread. The view registers with the manager for its package on attach and unregisters on detach,
 * and only callback-driven changes reach the app's OnAppStatusChangedListener. Type 2 moves focus
 * and clicks onto the text view and hides the progress bar, and every click listener is wrapped in
 * ClickThrottle.
 */
package com.huawei.appgallery.agd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.agd.AgdInitializer;
import com.huawei.appgallery.agd.BiReporter;
import com.huawei.appgallery.agd.ButtonDimens;
import com.huawei.appgallery.agd.ButtonStyle;
import com.huawei.appgallery.agd.ButtonStyleFactory;
import com.huawei.appgallery.agd.R;
import com.huawei.appgallery.agd.StyleValidator;
import com.huawei.appgallery.agd.api.ButtonType;
import com.huawei.appgallery.agd.api.IdleText;
import com.huawei.appgallery.agd.api.InstallResult;
import com.huawei.appgallery.agd.api.OnAppStatusChangedListener;
import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appmarket.service.externalservice.distribution.bireport.request.BiReportRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.tortetia.litegames.AgdActions;
import com.tortetia.litegames.AppDownloadStatus;
import com.tortetia.litegames.AppStatusManager;
import com.tortetia.litegames.DrawableTinter;
import com.tortetia.litegames.StatusConverter;
import com.tortetia.litegames.AppStatusManager.StatusListener;

public class AgdDownloadButton extends HwProgressButton implements View.OnClickListener, StatusListener {

    /**
     * The identity hash in the tag lets log lines from several buttons on one screen be told
     * apart.
     */
    private final String logTag = "AgdDownloadButton@" + Integer.toHexString(hashCode());

    private OnAppStatusChangedListener statusListener;

    private String packageName;

    /**
     * Last status code copied from an AppDownloadStatus; it selects the text, the state drawable,
     * whether the cancel icon shows and what a click does.
     */
    private int status = 0;

    /**
     * -1 marks "no progress"; hasValidProgress treats it as no value even when the status would
     * show progress.
     */
    private int percent = -1;

    private String mediaPkg;

    @ButtonType
    private int type = 1;

    @IdleText
    private int idleText = 1;

    /**
     * Field initialisers run after the superclass constructor returns, so these two are still null
     * during it; getProgressButtonDrawable and refreshView check for null. The constructor
     * rebuilds both through reloadStyle once the XML type is known.
     */
    private ButtonDimens dimens = ButtonStyleFactory.createDimens(getContext(), type);

    private ButtonStyle buttonStyle = ButtonStyleFactory.createStyle(getContext(), type);

    private ImageView cancelView;

    /**
     * Set whenever the superclass asks for a progress drawable, so onRestoreInstanceState redraws
     * once afterwards.
     */
    private boolean needsRefresh;

    private StartDownloadV2IPCRequest request;

    /**
     * 0 means "use the size from dimens"; refreshView prefers any positive value here.
     */
    private int customTextSize = 0;

    /**
     * Tracks window attachment so refreshStatus only registers with the status manager while the
     * view is on screen.
     */
    private boolean attached = false;

    /**
     * Created in the constructor and again lazily in postStatusCallback if it is null.
     */
    private Handler handler;

    public AgdDownloadButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Returns a width for a second measure pass, or null when none is needed. The cancel width
     * falls back to the style's icon size, then to dimens. Example: width 200, text 120, cancel 24
     * leaves 80 >= 48, so null. Width 150 leaves 30 < 48: under EXACTLY the text is narrowed to
     * 150 - margin - 24; otherwise the width grows to 120 + margin + 24.
     */
    @Nullable
    private Integer resolveMeasuredWidth(int specMode, int oldWidth, int cancelWidth) {
        if (!shouldShowCancel(status)) {
            return null;
        }
        ProgressBar progressBar = getProgressBar();
        HwTextView progressTextView = getPercentage();
        if (progressBar == null || progressTextView == null) {
            return null;
        }
        int percentTextWidth = progressTextView.getMeasuredWidth();
        int iconWidth = buttonStyle.getIconSize() > 0 ? buttonStyle.getIconSize() : dimens.getIconSize();
        if (cancelWidth <= 0) {
            cancelWidth = iconWidth;
        }
        if (oldWidth - percentTextWidth >= cancelWidth * 2) {
            return null;
        }
        // In the secondary style the text view's own end padding already gives part of the gap to
        // the icon, so it is subtracted.
        if (isSecondaryStyle()) {
            cancelWidth -= progressTextView.getPaddingEnd();
        }
        ViewGroup.LayoutParams lp = progressTextView.getLayoutParams();
        int newWidth = oldWidth;
        // With layout params other than FrameLayout's, oldWidth is returned unchanged and
        // onMeasure still re-measures at that width.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            if (specMode == View.MeasureSpec.EXACTLY) {
                lp.width = Math.max(0, oldWidth - dimens.getMargin() - cancelWidth);
            } else {
                newWidth = percentTextWidth + dimens.getMargin() + cancelWidth;
            }
        }
        return newWidth;
    }

    /**
     * While the cancel icon holds focus, the other focus target (text view or whole button) stops
     * being focusable, and it is restored when the icon loses focus.
     */
    private void updateFocusable(View v, boolean hasFocus) {
        if (isSecondaryStyle()) {
            getPercentage().setFocusable(!hasFocus);
        } else {
            setFocusable(!hasFocus);
        }
    }

    private void notifyStatusChanged(InstallResult installResult) {
        if (null != statusListener) {
            statusListener.onStatusChanged(installResult, request);
        }
    }

    private void applyTextMargins(@NonNull HwTextView textView) {
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMarginStart(dimens.getMargin());
            mlp.setMarginEnd(dimens.getMargin());
            textView.setLayoutParams(lp);
        }
    }

    /**
     * Conversion uses the callback flag true, unlike getAppStatus; a null result is dropped.
     * Posting to the main looper means the listener runs on the UI thread whatever thread
     * delivered the status.
     */
    private void postStatusCallback(AppDownloadStatus appDownloadStatus) {
        if (null == statusListener) {
            return;
        }
        InstallResult installResult = StatusConverter.toInstallResult(appDownloadStatus, true);
        if (installResult != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(() -> notifyStatusChanged(installResult));
        }
    }

    /**
     * Defaults come from the AgdDownloadButtonStyle style. Any failure is logged and leaves the
     * earlier values (type 1, idle text 1, size 0). The typed array is recycled in finally on both
     * paths.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return;
        }
        TypedArray typedArray = null;
        try {
            typedArray = theme.obtainStyledAttributes(
                    attrs, R.styleable.AgdDownloadButton, R.attr.agdDownloadButtonStyle, R.style.AgdDownloadButtonStyle);

            type = typedArray.getInt(R.styleable.AgdDownloadButton_agdButtonType, 1);
            idleText = typedArray.getInt(R.styleable.AgdDownloadButton_agdIdleText, 1);
            customTextSize = typedArray.getDimensionPixelSize(R.styleable.AgdDownloadButton_agdTextSize, 0);
        } catch (Throwable t) {
            AgdLog.LOG.e(logTag, "initAttribute error: " + t.getMessage());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Horizontal padding applies only in the secondary style. Vertical padding applies only on API
     * 29 and above when the font scale is at least 1.75.
     */
    private void applyTextPadding(HwTextView hwProgressTextView) {
        int peddingEdge = 0;
        if (isSecondaryStyle()) {
            peddingEdge = getResources().getDimensionPixelOffset(R.dimen.agd_secondary_button_padding);
        }
        int textVerticalPadding = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Float.compare(AuxiliaryHelper.getFontSize(getContext()), 1.75f) >= 0) {
            textVerticalPadding = dimens.getVerticalPadding();
        }
        hwProgressTextView.setPadding(peddingEdge, textVerticalPadding, peddingEdge, textVerticalPadding);
    }

    private boolean shouldShowCancel(int status) {
        return status == 2;
    }

    /**
     * Exactly one of root and text view ends up focusable and clickable. The secondary branch
     * calls super directly because the overridden setOnClickListener ignores anything that is not
     * a ClickThrottle, null included.
     */
    private void setupClickListeners(@NonNull HwTextView hwProgressTextView) {
        if (isSecondaryStyle()) {
            setFocusable(false);
            hwProgressTextView.setFocusable(true);
            hwProgressTextView.setOnClickListener(new ClickThrottle(this));
            super.setOnClickListener(null);
        } else {
            hwProgressTextView.setFocusable(false);
            setFocusable(true);
            setOnClickListener(new ClickThrottle(this));
            hwProgressTextView.setOnClickListener(null);
            hwProgressTextView.setClickable(false);
        }
    }

    /**
     * Secondary style: root and bar go transparent and the style background moves onto the text
     * view. Primary: the text view's background is cleared, because progressBarDrawable stays
     * null.
     */
    private void updateBackground() {
        HwTextView progress = getPercentage();
        if (null == progress) {
            return;
        }
        Drawable progressBarDrawable = null;
        if (isSecondaryStyle()) {
            setProgressButtonBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setProgressBarBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressBarDrawable = buttonStyle.getBackground().getDrawable();
        } else {
            Drawable backgroundDrawable = buttonStyle.getBackground().getDrawable();
            if (backgroundDrawable != null) {
                setProgressButtonBackgroundDrawable(backgroundDrawable);
            }

            Drawable progressDrawable = buttonStyle.getProgressBar().getDrawable();
            if (progressDrawable != null) {
                setProgressBarBackgroundDrawable(progressDrawable);
                // The drawable is read back from the button and stored in the style, so the style
                // holds the instance the button actually uses.
                Drawable d = getProgressBarBackgroundDrawable();
                buttonStyle.getProgressBar().setDrawable(d);
            }
        }
        progress.setBackground(progressBarDrawable);
    }

    /**
     * Built lazily, once, and only when the first child is a FrameLayout; otherwise cancelView
     * stays null and updateCancelView does nothing.
     */
    private void createCancelView() {
        if (cancelView != null) {
            return;
        }
        if (buttonStyle == null) {
            return;
        }
        View content = getChildAt(0);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        AgdLog.LOG.d(logTag, "initCancelView, type: " + type);
        cancelView = new AgdCancelView(getContext());
        cancelView.setFocusable(true);
        // The same ClickThrottle(this) path as the button is used; onClick tells the icon apart by
        // identity with cancelView.
        cancelView.setOnFocusChangeListener((v, hasFocus) -> updateFocusable(v, hasFocus));
        cancelView.setContentDescription(getContext().getString(R.string.agd_cancel_download));
        cancelView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cancelView.setId(R.id.agd_cancel_view);
        cancelView.setOnClickListener(new ClickThrottle(this));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are set directly here because the view has no layout params until addView, so
        // the margin step inside updateCancelViewStyle is skipped for this first call.
        setCancelSafeMargin(layoutParams);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        updateCancelViewStyle();
        ((FrameLayout) content).addView(cancelView, layoutParams);
    }

    /**
     * Rebuilds style and dimens for the current type, replacing any style given to
     * setAgdDownloadButtonStyle, then reapplies layout.
     */
    private void reloadStyle() {
        AgdLog.LOG.d(logTag, "init type: " + type);
        buttonStyle = ButtonStyleFactory.createStyle(getContext(), type);
        dimens = ButtonStyleFactory.createDimens(getContext(), type);
        updateLayout();
    }

    /**
     * Returns early until the superclass has built both the text view and the progress bar, so
     * calls made before that change nothing.
     */
    private void updateLayout() {
        HwTextView progress = getPercentage();
        ProgressBar progressBar = getProgressBar();
        if (getContext() == null || progress == null || progressBar == null) {
            return;
        }
        //ProgressBar无需再暴露给无障碍
        progressBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        resetUpdate();
        centerPercentage();
        progress.setMinHeight(dimens.getMinHeight());
        updateBackground();
        setCornerRadius(dimens.getCornerRadius());

        applyTextMargins(progress);

        progressBar.setVisibility(isSecondaryStyle() ? GONE : VISIBLE);

        applyTextPadding(progress);

        // Listeners are rebuilt last so a type change moves click handling to the right view.
        setupClickListeners(progress);

        if (cancelView != null) {
            updateCancelViewStyle();
        }
    }

    private boolean isSecondaryStyle() {
        return 2 == type;
    }

    /**
     * Runs at once on the main thread; from any other thread it is posted to the view's queue, so
     * status callbacks can arrive on any thread.
     */
    private void scheduleRefreshView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshView();
        } else {
            post(() -> refreshView());
        }
    }

    /**
     * The icon is created only when first needed. Hiding it also re-centres the text, undoing the
     * start gravity that resolveMeasuredWidth sets.
     */
    private void updateCancelView() {
        boolean show = shouldShowCancel(status);
        if (show) {
            createCancelView();
        }
        if (cancelView == null) {
            return;
        }
        if (show) {
            refreshCancelViewStyle();
            cancelView.setVisibility(VISIBLE);
        } else {
            centerPercentage();
            cancelView.setVisibility(GONE);
        }
    }

    /**
     * A style icon, when present, replaces the tinted default set by updateCancelViewStyle. Size
     * comes from the style if positive, else from dimens. Missing layout params stop the method
     * before the subclass hook.
     */
    private void refreshCancelViewStyle() {
        if (buttonStyle == null || cancelView == null) {
            AgdLog.LOG.e(logTag, "refreshCustomCancelView, buttonStyle or cancelView  is invalid.");
            return;
        }

        if (buttonStyle.getIcon() != null) {
            cancelView.setImageDrawable(buttonStyle.getIcon());
        }

        int iconSize = buttonStyle.getIconSize();
        ViewGroup.LayoutParams layoutParams = cancelView.getLayoutParams();
        if (null == layoutParams) {
            return;
        }
        if (iconSize > 0) {
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
        } else {
            layoutParams.width = dimens.getIconSize();
            layoutParams.height = dimens.getIconSize();
        }
        cancelView.setLayoutParams(layoutParams);
        onRefreshCancelView(cancelView);
    }

    /**
     * Progress: without valid progress the bar is reset to -1; a percent in 0..100 is shown as is;
     * anything else shows 0, so percent 150 draws an empty bar.
     */
    @UiThread
    private void refreshView() {
        if (buttonStyle == null) {
            buttonStyle = ButtonStyleFactory.createStyle(getContext(), type);
        }
        AgdLog.LOG.d(logTag, "refreshView, status: " + status + ", percent:" + percent);
        ButtonStyle.State state = buttonStyle.getState(status);
        if (!hasValidProgress()) {
            resetUpdate();
            setProgress(-1);
        } else if ((percent >= 0) && (percent <= 100)) {
            this.incrementProgressBy(0);
            setProgress(percent);
        } else {
            setProgress(0);
        }

        // The same text is used as the content description, so screen readers announce the visible
        // status.
        CharSequence statusText = ButtonStyleFactory.createStatusText(getContext(), status, percent, idleText);
        setText(statusText);
        setContentDescription(statusText);

        // The cancel icon is updated before enabled state is applied, so setEnabled below also
        // dims a newly created icon.
        updateCancelView();

        setButtonTextSize(customTextSize > 0 ? customTextSize : dimens.getTextSize());
        setButtonDrawable(state.getDrawable());
        setButtonTextColor(state.getTextColor());

        setEnabled(state.isEnabled());
    }

    /**
     * Sent only when a request has been set. It combines the button's packageName with the
     * request's media package and download parameters.
     */
    private void sendBiReport() {
        if (this.request == null) {
            return;
        }
        BiReportRequest request = new BiReportRequest();
        request.setmPackageName(packageName);
        request.setMediaPkg(this.request.getMediaPkg());
        request.setmCallType("AGDSDK");
        request.setmRequestType(8);
        request.setDownloadParams(this.request.getDownloadParams());
        BiReporter.report(getContext(), request);
    }

    /**
     * A null drawable keeps the current one. The secondary style paints the text background;
     * otherwise it becomes the progress drawable.
     */
    private void setButtonDrawable(Drawable drawable) {
        if (null == drawable) {
            return;
        }

        if (isSecondaryStyle() && null != getPercentage()) {
            getPercentage().setBackground(drawable);
        } else if (null != getProgressBar()) {
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    /**
     * 0 is treated as "no colour given". The colour is set only when it differs from the current
     * one, to skip needless redraws.
     */
    private void setButtonTextColor(int color) {
        if (color == 0) {
            return;
        }
        if (null != getPercentage() && getPercentage().getCurrentTextColor() != color) {
            getPercentage().setTextColor(color);
        }
    }

    /**
     * 0 means no size, so the current text size is kept.
     */
    private void setButtonTextSize(int textSize) {
        if (textSize == 0) {
            return;
        }
        if (null != getPercentage()) {
            getPercentage().setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * The secondary style uses no margin; the other style keeps the icon inset from the end, top
     * and bottom by the safe-margin dimension.
     */
    private void setCancelSafeMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        if (marginLayoutParams == null) {
            return;
        }

        int margin;
        if (isSecondaryStyle()) {
            margin = 0;
        } else {
            margin = getResources().getDimensionPixelSize(R.dimen.agd_cancel_safe_margin);
        }

        marginLayoutParams.setMarginEnd(margin);
        marginLayoutParams.topMargin = margin;
        marginLayoutParams.bottomMargin = margin;

    }

    private void setText(CharSequence text) {
        if (null != getPercentage()) {
            getPercentage().setText(text);
        }
    }

    /**
     * Restores centre gravity and wrap-content width, which resolveMeasuredWidth may have changed.
     * It returns early when already centred, to avoid a relayout.
     */
    private void centerPercentage() {
        HwTextView percentage = getPercentage();
        ViewGroup.LayoutParams layoutParams = percentage.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layoutParams;
            if (flp.gravity == Gravity.CENTER) {
                return;
            }
            flp.gravity = Gravity.CENTER;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            percentage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Focus moving right or down from the current focus target reaches the cancel icon. The icon
     * is redrawn with the shared background and a tinted default image.
     */
    private void updateCancelViewStyle() {
        if (cancelView == null) {
            return;
        }

        if (isSecondaryStyle() && null != getPercentage()) {
            getPercentage().setNextFocusRightId(R.id.agd_cancel_view);
            getPercentage().setNextFocusDownId(R.id.agd_cancel_view);
        } else {
            setNextFocusRightId(R.id.agd_cancel_view);
            setNextFocusDownId(R.id.agd_cancel_view);
        }

        ViewGroup.LayoutParams layoutParams = cancelView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            setCancelSafeMargin((ViewGroup.MarginLayoutParams) layoutParams);
        }

        Drawable cancelBackground = ContextCompat.getDrawable(getContext(), R.drawable.agd_cancel_background);
        cancelView.setBackground(cancelBackground);

        Drawable cancelIcon = DrawableTinter.tint(
                getContext(), dimens.getTint(), ContextCompat.getColor(getContext(), R.color.agd_cancel_icon_color));
        cancelView.setImageDrawable(cancelIcon);
    }

    /**
     * Progress counts only for status 1 or 2 with a percent other than -1.
     */
    private boolean hasValidProgress() {
        return (status == 2 || status == 1) && percent != -1;
    }

    /**
     * Returns code -1 both for an empty package and for a status that cannot be converted;
     * conversion here uses flag false.
     */
    protected InstallResult getAppStatus() {
        if (TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.w(logTag, "getAppStatus, invalid pkgName.");
            return new InstallResult(-1, packageName);
        }

        InstallResult installResult =
                StatusConverter.toInstallResult(AppStatusManager.getInstance().getStatus(packageName), false);

        if (installResult == null) {
            AgdLog.LOG.w(logTag, "getAppStatus, invalid installResult.");
            return new InstallResult(-1, packageName);
        }

        AgdLog.LOG.i(logTag,
                "getAppStatus, pkgName: " + installResult.getPackageName() + " code: " + installResult.getCode());
        return installResult;
    }

    @IdleText
    public int getIdleText() {
        return idleText;
    }

    /**
     * Every call marks the view for one redraw on restore, and it prefers the style's progress
     * drawable when a style exists.
     */
    @Override
    protected Drawable getProgressButtonDrawable(int state) {
        needsRefresh = true;
        if (buttonStyle != null) {
            return buttonStyle.getProgressBar().getDrawable();
        }

        return super.getProgressButtonDrawable(state);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Without a package there is nothing to listen for; setStartDownloadV2IPCRequest before attach
     * leads to registration here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.i(logTag, "onAttachedToWindow|pkgName: " + packageName);
            AppStatusManager.getInstance().addListener(getContext(), this, packageName, mediaPkg);
        }
    }

    /**
     * The fields are first synced with the manager's current status, and the action is then chosen
     * from the manager's status, not the old field. Status 3 does nothing, and unknown codes are
     * only logged.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (request == null || TextUtils.isEmpty(request.getPackageName())) {
            AgdLog.LOG.e(logTag, "request or pkg is null!!!");
            return;
        }
        if (v == cancelView) {
            AgdActions.cancel(getContext(), request.getPackageName(), request.getMediaPkg());
            if (statusListener != null) {
                AgdLog.LOG.i(logTag, "onUserCancel callback");
                statusListener.onUserCancel(request);
            }
        } else {
            AppDownloadStatus appDownloadStatus = AppStatusManager.getInstance().getStatus(request.getPackageName());
            AgdLog.LOG.i(logTag, "button onClick, status = " + appDownloadStatus);
            // 数据回流
            if (appDownloadStatus.status != status || appDownloadStatus.percent != percent) {
                //刷新ui
                AgdLog.LOG.i(logTag, "button and cache status not equal");
                status = appDownloadStatus.status;
                percent = appDownloadStatus.percent;
                scheduleRefreshView();
            }
            switch (appDownloadStatus.status) {
                case 0:
                case 5:
                case 6:
                case 8:
                    AgdActions.download(getContext(), request);
                    if (statusListener != null) {
                        AgdLog.LOG.i(logTag, "onUserDownload callback");
                        statusListener.onUserDownload(request);
                    }
                    break;
                case 4:
                case 9:
                    AgdActions.open(getContext(), request.getPackageName(), request.getMediaPkg());
                    if (statusListener != null) {
                        AgdLog.LOG.i(logTag, "onUserOpen callback");
                        statusListener.onUserOpen(request);
                    }
                    break;
                case 2:
                    AgdActions.resume(getContext(), request.getPackageName(), request.getMediaPkg(),
                            request.getSupportFunction());
                    if (statusListener != null) {
                        AgdLog.LOG.i(logTag, "onUserResume callback");
                        statusListener.onUserResume(request);
                    }
                    break;
                case 3:
                    break;
                case 1:
                    AgdActions.pause(getContext(), request.getPackageName(), request.getMediaPkg());
                    if (statusListener != null) {
                        AgdLog.LOG.i(logTag, "onUserPause callback");
                        statusListener.onUserPause(request);
                    }
                    break;
                default:
                    AgdLog.LOG.w(logTag, "button status:" + appDownloadStatus.status);
                    break;
            }
        }
    }

    /**
     * Unregisters with the same package and media package used at registration, so both must be
     * unchanged in between.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (!TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.i(logTag, "onDetachedFromWindow|pkgName: " + packageName);
            AppStatusManager.getInstance().removeListener(getContext(), this, packageName, mediaPkg);
        }
    }

    /**
     * Two passes. If the cancel icon shows and the width spec changed, the text is re-centred
     * first so the first pass measures its natural width. resolveMeasuredWidth may then ask for an
     * exact second pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = getMeasuredWidth();
        boolean hasNotify = shouldShowCancel(status);
        if (hasNotify && originalWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            centerPercentage();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!hasNotify || cancelView == null || cancelView.getVisibility() != View.VISIBLE) {
            return;
        }
        originalWidth = getMeasuredWidth();
        Integer newWidth =
                resolveMeasuredWidth(MeasureSpec.getMode(widthMeasureSpec), originalWidth, cancelView.getMeasuredWidth());
        if (newWidth != null) {
            AgdLog.LOG.d(logTag, "originalWidth: " + originalWidth + " reMeasure: " + newWidth);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Hook for subclasses to customize the cancel view after it has been refreshed.
     */
    protected void onRefreshCancelView(@NonNull ImageView cancelView) {
    }

    /**
     * Restoring state may let the superclass redraw the progress drawable, so a redraw pending
     * from getProgressButtonDrawable is applied once here.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (needsRefresh) {
            refreshView();
            needsRefresh = false;
        }
    }

    /**
     * Other packages are ignored. Callback updates always redraw and are forwarded, even when
     * unchanged. Non-callback updates redraw only on a change and are never forwarded to the
     * listener.
     */
    @Override
    public void onStatusChange(@NonNull AppDownloadStatus appDownloadStatus, boolean isFromCallback) {
        if (null == packageName || !packageName.equals(appDownloadStatus.packageName)) {
            return;
        }
        if (isFromCallback || status != appDownloadStatus.status || percent != appDownloadStatus.percent) {
            AgdLog.LOG.i(logTag, "button onStatusChange:" + appDownloadStatus + "isFromCallback:" + isFromCallback);
            //刷新ui
            status = appDownloadStatus.status;
            percent = appDownloadStatus.percent;
            scheduleRefreshView();
            if (isFromCallback) {
                //回调给开发者
                postStatusCallback(appDownloadStatus);
            }
        } else {
            AgdLog.LOG.i(logTag, "button onStatusChange,no change ignore:" + appDownloadStatus);
        }
    }

    /**
     * With no package it only redraws the current fields. Otherwise it re-registers if attached,
     * pulls the current status, redraws and sends a report.
     */
    public void refreshStatus() {
        if (TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.w(logTag, "refreshStatus called, pkg is empty!!!");
            refreshView();
            return;
        }

        AgdLog.LOG.i(logTag, "refreshStatus called, pkg = " + packageName);
        if (attached) {
            AgdLog.LOG.i(logTag, "refreshStatus| isAttached, need addListener");
            AppStatusManager.getInstance().addListener(getContext(), this, packageName, mediaPkg);
        }

        AppDownloadStatus appDownloadStatus = AppStatusManager.getInstance().getStatus(packageName);
        status = appDownloadStatus.status;
        percent = appDownloadStatus.percent;
        scheduleRefreshView();

        sendBiReport();
    }

    /**
     * Only backgrounds change at once; state drawables and colours from the new style show on the
     * next refreshView.
     */
    protected void setAgdDownloadButtonStyle(ButtonStyle style) {
        if (!StyleValidator.isValid(style)) {
            AgdLog.LOG.w(logTag, "set button style is invalid.");
            return;
        }
        buttonStyle = style;
        updateBackground();
    }

    public void setAppStatusChangedListener(OnAppStatusChangedListener listener) {
        this.statusListener = listener;
    }

    protected void setCustomTextSize(int customTextSize) {
        this.customTextSize = customTextSize;
    }

    /**
     * The cancel icon follows the button and is dimmed to 0.4 alpha when disabled. In the primary
     * style the text view stays enabled either way.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (cancelView != null) {
            cancelView.setEnabled(enabled);
            cancelView.setAlpha(enabled ? 1.0f : 0.4f);
        }
        if (null != getPercentage()) {
            getPercentage().setEnabled(!isSecondaryStyle() || enabled);
        }
    }

    protected void setIdleText(@IdleText int idleText) {
        this.idleText = idleText;
    }

    /**
     * Listeners from outside, null included, are dropped, so clicks always go through this class's
     * throttled onClick.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (!(l instanceof ClickThrottle)) {
            return;
        }
        super.setOnClickListener(l);
    }

    /**
     * The old package is unregistered, but the new one is only registered on attach or in
     * refreshStatus. A null request clears the request but keeps the old package.
     */
    public void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest request) {
        this.request = request;
        if (null != request) {
            if (!TextUtils.isEmpty(packageName)) {
                AgdLog.LOG.i(logTag, "pkgName has changed," + "oldPkgName: " + packageName + ", newPkgName: "
                        + request.getPackageName());
                AppStatusManager.getInstance().removeListener(getContext(), this, packageName, mediaPkg);
            }
            this.packageName = request.getPackageName();
            this.mediaPkg = request.getMediaPkg();
        }
    }

    /**
     * An unchanged type returns early, so a custom style is not thrown away by reloadStyle.
     */
    protected void setType(@ButtonType int type) {
        if (this.type == type) {
            return;
        }
        this.type = type;
        reloadStyle();
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before reloadStyle so a type given in XML picks the style; the shared
     * initialiser runs for every instance.
     */
    public AgdDownloadButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readStyleAttributes(context, attrs);

        reloadStyle();

        AgdInitializer.init(context);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Forwards a click only if more than 650 ms have passed since the last forwarded one. Each
     * view gets its own instance and timestamp.
     */
    static final class ClickThrottle implements View.OnClickListener {

        private final OnClickListener listener;

        private long lastClickTime = 0L;

        public ClickThrottle(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            long current = System.currentTimeMillis();
            // ignore clicks arriving within 650 ms of the last accepted one
            if (Math.abs(current - lastClickTime) > 650L) {
                // The time is recorded only when a click is forwarded. Example: accepted at 1000,
                // a tap at 1500 is dropped and one at 1700 is accepted. The absolute value also
                // lets a click through after the clock is set back by more than 650 ms.
                if (listener != null) {
                    lastClickTime = current;
                    listener.onClick(v);
                }
            }
        }
    }
}
