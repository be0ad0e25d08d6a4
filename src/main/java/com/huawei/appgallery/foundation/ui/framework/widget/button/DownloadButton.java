/*
 * A progress button that shows an app's state for the card bean given through setParam. The
 * constructor asks ButtonFactory for a provider keyed by the concrete button class. refreshStatus
 * gets a ButtonModel from that provider, picks a ButtonStyleConfig for the resulting state, and
 * then updates progress, text, color, accessibility text and enabled state. Clicks pass through a
 * ThrottledClickListener with a 650 ms delay and go to the provider's updateButton with the
 * current bean and state. Buttons that are attached and in PAUSE_DOWNLOAD_APP or MEGER_DIFF_APP
 * are kept in a shared static list that ButtonFactory.getDownloadButtons exposes.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.hiappbase.R;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载按钮
 *
 */
public class DownloadButton extends BaseDownloadButton
    implements RenderListener, View.OnClickListener {

    private static final String TAG = "DownloadButton";

    private static final int MIN_CLICK_DELAY_TIME = 650;

    private static final int DRAWABLE_FULL_ALPHA = 255;

    /**
     * 按钮样式
     */
    protected ButtonStyle buttonStyle = new ButtonStyle();

    /**
     * card 的信息
     */
    protected BaseDistCardBean cardBean;

    /**
     * 下载百分比
     */
    protected int percent = -1;

    /**
     * 按钮状态
     */
    protected ButtonState status = ButtonState.DOWNLOAD_APP;

    /**
     * button显示在进度条上的文字
     */
    protected CharSequence prompt = "";

    private boolean isAttached = false;

    /**
     * 按钮是否使用沉浸式样式
     */
    private boolean isImmersion = false;

    private ButtonUpdatable mDownloadListener;

    /**
     * 是否正在处理点击事件
     */
    protected boolean eventProcessing = false;

    protected DownloadButtonProvider buttonDelegate;

    /**
     * Holds each button at most once, because addToDownloadList checks contains before adding;
     * entries change on attach, detach and every updateListMembership call.
     */
    static final List<DownloadButton> DOWNLOAD_BUTTON_LIST = new ArrayList<>();

    private static final float BUTTON_ENABLE_ALPHA = 1.0f;

    /**
     * Alpha of the label when the button looks disabled; showDisabledAlpha keeps the progress
     * drawable at full alpha.
     */
    private static final float BUTTON_DISABLE_ALPHA = 0.38f;

    // 未启用下载
    public static final int NOT_START_DOWNLOAD = -1;

    static {
        // Runs once, when the class is first initialized, so a lifecycle set later through
        // ButtonFactory.setDelegateProvider is never initialized by this class.
        ButtonLifecycle buttonLifecycle = ButtonFactory.getDelegateProvider();
        if (buttonLifecycle == null) {
            AppLogger2.logError(TAG, "button not init,can not use");
        } else {
            buttonLifecycle.init();
        }
    }

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initButton();
    }

    private void initButton() {
        setOnClickListener(new ThrottledClickListener(this, MIN_CLICK_DELAY_TIME));
        isImmersion = false;
        // This runs the overridden setEnabled while buttonStyle is still the field's placeholder
        // ButtonStyle; the provider's default style replaces it a few lines later.
        setEnabled(true);
        setClickable(true);
        TypefaceUtil.setSubTextType(getPercentage());
        // getClass() yields the runtime subclass, so each subclass needs its own registration or
        // it gets a DefaultButtonDelegate.
        buttonDelegate = ButtonFactory.createDelegate(getClass(), getContext());
        buttonStyle = buttonDelegate.getDefaultListener();

        if(getProgressBar() != null) {
            getProgressBar().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    protected void showEnabledAlpha() {
        // Does nothing unless the progress bar, its drawable and the percentage view all exist.
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null && getPercentage() != null) {
            getProgressBar().getProgressDrawable().setAlpha(DRAWABLE_FULL_ALPHA);
            getPercentage().setAlpha(BUTTON_ENABLE_ALPHA);
        }
    }

    public ButtonUpdatable getDownloadListener() {
        return mDownloadListener;
    }

    public String getPackage() {
        if (cardBean != null) {
            return cardBean.getPackage_();
        }
        // Returns "" rather than null when no card bean is set.
        return "";
    }

    /**
     * The states grouped here only decide, in updateEnabledState, that bit 1 of getBtnDisable_ may
     * disable the button.
     */
    private boolean isDownloadableState() {
        boolean downloadable = ButtonState.DOWNLOAD_APP == status
            || ButtonState.GOOGLE_PLAY == status
            || ButtonState.DEEPLINK_ORDER == status;
        boolean installable = ButtonState.INSTALL_APP == status
            || ButtonState.UPGRADE_APP == status
            || ButtonState.WISH_APP_ADD == status
            || ButtonState.WISH_APP_CHECK == status;
        boolean smartUpgradable = ButtonState.SMART_UPGRADE_APP == status
            || ButtonState.PRE_DOWNLAD_APP == status
            || ButtonState.NO_APK_APP == status;
        return downloadable || installable || smartUpgradable;
    }

    private void disableIfFlagOne() {
        // Bit 0 (value 1) disables the button in the open states.
        if (cardBean != null && (cardBean.getBtnDisable_() & 1) != 0) {
            disableButton();
        }
    }

    private void disableIfFlagTwo() {
        // Bit 1 (value 2) disables the button in the downloadable states; a value of 3, for
        // example, disables both open and downloadable buttons.
        if (cardBean != null && (cardBean.getBtnDisable_() & 2) != 0) {
            disableButton();
        }
    }

    private void disableIfFastApp() {
        // Mask 7 covers bits 0 to 2, so for FAST_APP any of 1, 2 or 4 disables the button, while 4
        // alone has no effect in the other states.
        if (cardBean != null && (cardBean.getBtnDisable_() & 7) != 0) {
            disableButton();
        }
    }

    /**
     * Any state that tests true here makes updateEnabledState disable the button with no flag
     * check; VAN_ATTEND_OFF counts along with the install and uninstall states.
     */
    protected boolean isInstallingState() {
        boolean installing = ButtonState.WAIT_INSTALL_APP == status ||
            ButtonState.INSTALLING_APP == status;
        boolean uninstalling = ButtonState.UNINSTALLING_APP == status ||
            ButtonState.WAIT_UNINSTALL_APP == status;
        boolean merge = ButtonState.MEGER_DIFF_APP == status;
        boolean vanAttendOff = ButtonState.VAN_ATTEND_OFF == status;
        return installing || uninstalling || merge || vanAttendOff;
    }

    private boolean isOpenState() {
        return ButtonState.OPEN_APP == status || ButtonState.H5_APP == status;
    }

    private boolean isTryPlayNoPermission() {
        return ButtonState.TRY_PLAY_NO_PERMISSION == status;
    }

    protected void updateListMembership() {
        // The button joins the list only when it is attached as well as in a listed state; every
        // other case removes it, which does nothing if it was not in the list.
        if ((ButtonState.PAUSE_DOWNLOAD_APP == status || status == ButtonState.MEGER_DIFF_APP) && isAttached) {
            addToDownloadList(this);
        } else {
            removeFromDownloadList(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Same state test as updateListMembership; isAttached is already true here, so the outcome
        // matches.
        if (ButtonState.PAUSE_DOWNLOAD_APP == status || status == ButtonState.MEGER_DIFF_APP) {
            addToDownloadList(this);
        }
    }

    /**
     * 设置按钮监听,当按钮状态改变时执行该监听的事件
     */
    public void setDownloadListener(ButtonUpdatable downloadListener) {
        this.mDownloadListener = downloadListener;
    }

    /**
     * 设置下载的百分比
     *
     * @param percent 下载百分比
     */
    public void setDownloadProgress(int percent) {
        this.percent = percent;
        // Forces PAUSE_DOWNLOAD_APP whatever the earlier state and re-enables a disabled button.
        // List membership is not updated here, only on the next attach or refreshStatus.
        this.status = ButtonState.PAUSE_DOWNLOAD_APP;
        if(!isEnabled()) {
            setButtonEnabled(true);
        }
        setProgress(this.percent);
        this.prompt = FormatUtils.formatPercent(this.percent);
        setText(this.prompt);
        // The description is the downloading string followed by the formatted percent.
        setContentDescription(getResources().getString(R.string.downloading_content_description) + this.prompt);
    }

    @Override
    public void onClick(View v) {
        // cardBean may still be null if setParam was never called; it is passed on as it is.
        buttonDelegate.updateButton(this, cardBean, status);
    }

    /**
     * 按钮状态更新入口
     */
    public ButtonState refreshStatus() {
        status = ButtonState.DOWNLOAD_APP;
        // 重置下载百分比
        resetUpdate();
        // While setEventProcessing(true) is in force the button is not re-enabled here, so a
        // button disabled during click handling stays disabled.
        if (!eventProcessing) {
            setButtonEnabled(true);
        }

        // On these early returns the status field stays DOWNLOAD_APP and the text and style are
        // left as they were; only the return value reports APP_INVALIED.
        if (cardBean == null) {
            AppLogger2.logError(TAG, "refreshStatus error:cardBean is null");
            return ButtonState.APP_INVALIED;
        }

        // Card type 1 is the only case allowed to have no package name.
        if (cardBean.getPackage_() == null && cardBean.getCtype_() != 1) {
            AppLogger2.logError(TAG, "refreshStatus error:getPackage_ is null");
            return ButtonState.APP_INVALIED;
        }

        // The model's text is only a default; getButtonText below may replace it, and it receives
        // the percentage view to do so.
        ButtonModel buttonModel = buttonDelegate.getModel(cardBean);
        status = buttonModel.getState();
        prompt = buttonModel.getText();
        percent = buttonModel.getProgress();
        ButtonStyleConfig style = buttonStyle.getStyleForStatus(status);

        // This must come before updateEnabledState, because disableButton reads isImmersion to
        // choose between the invalid style and dimming.
        setIsImmersionByStyle(style);
        updateProgress(style.getDrawable(), percent);
        prompt = buttonDelegate.getButtonText(cardBean, status, prompt, getPercentage());
        // A text color of 0 means the current color is kept.
        if (style.getTextColor() != 0) {
            setTextColor(style.getTextColor());
        }
        setText(prompt);

        // updateEnabledState comes last so that a disable overrides the enabled look set by
        // setButtonEnabled(true) above.
        updateListMembership();
        updateEnabledState();
        setContentDescription(prompt);
        return status;
    }

    protected void showDisabledAlpha() {
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null && getPercentage() != null) {
            getProgressBar().getProgressDrawable().setAlpha(DRAWABLE_FULL_ALPHA);
            getPercentage().setAlpha(BUTTON_DISABLE_ALPHA);
        }
    }

    protected void setProgressDrawable(Drawable drawable) {
        updateProgress(drawable, DownloadButton.NOT_START_DOWNLOAD);
    }

    protected void updateProgress(Drawable drawable, int percent) {
        // Values outside 0 to 100, such as NOT_START_DOWNLOAD (-1) or 150, leave the progress
        // untouched, so setProgressDrawable only swaps the drawable. A null drawable keeps the
        // current one.
        if(percent >= 0 && percent <= 100) {
            incrementProgressBy(1);
            setProgress(percent);
        }
        if (drawable != null && getProgressBar() != null) {
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    protected void setTextColor(int textColor) {
        if (getPercentage() == null) {
            return;
        }
        // Skips the call when the color already matches.
        if (getPercentage().getCurrentTextColor() != textColor) {
            getPercentage().setTextColor(textColor);
        }
    }

    protected void setTextSize(int textSize) {
        if (getPercentage() != null) {
            // textSize is taken as dp and converted to pixels, then set as a pixel size.
            getPercentage().setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dpToPx(getContext(), textSize));
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // Disabling goes through disableButton so that immersion styling applies. Enabling
        // restores full alpha and re-applies the drawable and color of the current state's style.
        if (!enable) {
            disableButton();
            return;
        }

        // 绘制当前进度
        ButtonStyleConfig style = buttonStyle.getStyleForStatus(status);
        showEnabledAlpha();
        setSupperEnabled(true);
        if (style != null && style.getDrawable() != null) {
            setProgressDrawable(style.getDrawable());
        }
        if (style != null && style.getTextColor() != 0) {
            setTextColor(style.getTextColor());
        }
    }

    /**
     * Calls View's setEnabled directly and changes only the enabled flag. disableButton needs
     * this, because calling the overridden setEnabled(false) from there would loop back into
     * disableButton.
     */
    protected void setSupperEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    protected void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void disableButton() {
        // In immersion mode the invalid style supplies the text color and drawable; otherwise only
        // the label is dimmed to 0.38 alpha.
        if (buttonStyle != null && isImmersion) {
            ButtonStyleConfig disableStyle = buttonStyle.getInvalidStyle();
            setTextColor(disableStyle.getTextColor());
            setProgressDrawable(disableStyle.getDrawable());
        } else {
            showDisabledAlpha();
        }
        // TRY_PLAY_NO_PERMISSION looks disabled but stays enabled, so clicks still reach the
        // provider.
        if (ButtonState.TRY_PLAY_NO_PERMISSION != status) {
            setSupperEnabled(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        removeFromDownloadList(this);
    }

    /**
     * 根据CSS字体颜色切换为沉浸式按钮样式
     */
    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        // Only a single-color fontColor switches to immersion, and the provider builds the style
        // from that one color for both progress and text. The new style shows on the next
        // refreshStatus or setEnabled(true), and every path returns false.
        CSSRule cssRule = cssViewProxy.getRule();
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue fontColor = cssRule.getStyleDeclaration().getPropertyValue("fontColor");
        if (!(fontColor instanceof CSSMonoColor)) {
            return false;
        }
        isImmersion = true;
        CSSMonoColor monoColor = (CSSMonoColor) fontColor;
        buttonStyle = buttonDelegate.getDialogListener(monoColor.getColor(), monoColor.getColor());

        return false;
    }

    protected void updateEnabledState() {
        // The checks run in this order: install states, downloadable, open, FAST_APP, then
        // TRY_PLAY_NO_PERMISSION and PASSIVE_RESERVED_DISABLE; a state in none of these groups
        // keeps its current enabled state. Example: INSTALL_APP with getBtnDisable_ 1 stays
        // enabled, since only bit 1 matters for it.
        if (!isInstallingState()) {
            if (isDownloadableState()) {
                disableIfFlagTwo();
                return;
            }
            if (isOpenState()) {
                disableIfFlagOne();
                return;
            }

            if(ButtonState.FAST_APP == status) {
                disableIfFastApp();
                return;
            }

            if (isTryPlayNoPermission() || ButtonState.PASSIVE_RESERVED_DISABLE == status) {
                disableButton();
            }
        } else {
            disableButton();
        }
    }

    private static void addToDownloadList(DownloadButton button) {
        if (!DOWNLOAD_BUTTON_LIST.contains(button)) {
            DOWNLOAD_BUTTON_LIST.add(button);
        }
    }

    private static void removeFromDownloadList(DownloadButton button) {
        DOWNLOAD_BUTTON_LIST.remove(button);
    }

    protected void setIsImmersionByStyle(ButtonStyleConfig buttonStyle) {
        // Only clears immersion, when the chosen style has no drawable; only onRenderReady and
        // setIsImmersion set it.
        if(buttonStyle.getDrawable() == null) {
            isImmersion = false;
        }
    }

    public void setIsImmersion(boolean isImmersion) {
        this.isImmersion = isImmersion;
    }

    public void setButtonStyle(ButtonStyle buttonStyle) {

        // The new style reaches the drawable and text color only when refreshStatus or
        // setEnabled(true) next runs; invalidate just redraws the current look.
        this.buttonStyle = buttonStyle;
        this.invalidate();
    }

    public void setParam(BaseDistCardBean cardBean) {
        // Must be called before refreshStatus; otherwise refreshStatus returns APP_INVALIED.
        this.cardBean = cardBean;
    }

    /**
     * 设置点击的状态
     *
     * @param processing 是否处于响应点击事件的状态
     */
    public void setEventProcessing(boolean processing) {
        eventProcessing = processing;
    }
}
