/*
 * Shows a small status dialog with an icon, a tip text, a reload area and a close button while the
 * captcha loads or after it fails. Views are bound in onCreate, so showTip is ignored until then.
 * Each onStart restarts the animation, shows the default tip and clears the error flag. showTip
 * picks either the fail icon with a visible close button or a running loading animation with the
 * close button hidden. Reload and close act on the shared HuaweiCaptcha singleton, and show and
 * dismiss are skipped once the owning activity is finishing.
 */
package com.huawei.csc.captcha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortetia.litegames.CaptchaDrawables;
import com.tortetia.litegames.CaptchaIds;
import com.tortetia.litegames.CaptchaLayouts;
import com.tortetia.litegames.CaptchaStrings;
import com.tortetia.litegames.CaptchaStyles;

/**
 * CaptchaTipDialog contains loading view, tip text and close button
 *
 */
public class CaptchaTipDialog extends Dialog {
    private final Context context;
    private TextView tipText;
    private ImageView loadingView;
    private ImageView closeView;

    private String tipMessage;

    /**
     * Zero means no default tip; showDefaultTip then falls back to tipMessage or the generic
     * loading tip.
     */
    private int defaultTipId;

    private int loadingIconId;

    /**
     * Set by the restart tip; makes the next reload restart the whole captcha instead of reloading
     * its dialog. Cleared in onStart.
     */
    private boolean hasErrorTip = false;

    /**
     * The context must be an Activity, since show and dismiss cast it to check isFinishing.
     */
    public CaptchaTipDialog(@NonNull Context context) {
        super(context, CaptchaStyles.tipDialog);
        this.context = context;
    }

    private void initViews() {
        setContentView(CaptchaLayouts.tipDialog);
        tipText = findViewById(CaptchaIds.tipText);
        loadingView = findViewById(CaptchaIds.tipLoading);
        RelativeLayout reloadView = findViewById(CaptchaIds.tipReload);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a click does nothing and the current tip stays.
                if (CaptchaUtils.isNetworkAvailable(context)) {
                    CaptchaDialog dialog;
                    // After a restart tip, or when the singleton has no captcha dialog, the
                    // captcha is restarted rather than reloaded.
                    if (!hasErrorTip && (dialog = HuaweiCaptcha.getInstance().getCaptchaDialog()) != null) {
                        dialog.reload();
                    } else {
                        HuaweiCaptcha.getInstance().restart();
                    }
                    showDefaultTip();
                }
            }
        });
        closeView = findViewById(CaptchaIds.tipClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the captcha cancelled first makes later JavaScript callbacks return
                // early instead of reopening dialogs.
                HuaweiCaptcha.getInstance().setCanceled(true);
                dismiss();
            }
        });
    }

    /**
     * show different tip according to the action
     */
    public void showTip(int tipResourceId) {
        if(tipText == null) {
            return;
        }
        tipText.setText(tipResourceId);
        // The three failure tips swap in the fail icon and show the close button, and only
        // restartTip sets hasErrorTip. The loading tip or the default tip id restarts the
        // animation and hides the close button; any other id changes the text only.
        if (tipResourceId == CaptchaStrings.loadFailTip || tipResourceId == CaptchaStrings.errorTip
                || tipResourceId == CaptchaStrings.restartTip) {
            loadingView.setImageResource(CaptchaDrawables.failIcon);
            showCloseButton();
            if (tipResourceId == CaptchaStrings.restartTip) {
                hasErrorTip = true;
            }
        } else if (tipResourceId == CaptchaStrings.loadingTip || defaultTipId == tipResourceId) {
            startLoadingAnim();
            hideCloseButton();
        }
    }

    public void showTipMessage(String tipMessage) {
        tipText.setText(tipMessage);
        // The animation restarts only when the text equals the stored tipMessage; tipText must
        // already be bound.
        if (!TextUtils.isEmpty(this.tipMessage) && this.tipMessage.equals(tipMessage)) {
            startLoadingAnim();
        }
    }

    /**
     * Preference order: default tip id, then stored message, then the generic loading tip.
     */
    private void showDefaultTip() {
        if (defaultTipId != 0) {
            showTip(defaultTipId);
        } else if (!TextUtils.isEmpty(tipMessage)) {
            showTipMessage(tipMessage);
        } else {
            showTip(CaptchaStrings.loadingTip);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Skipped while the activity is finishing. Any failure here is logged.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {
            CaptchaUtils.logError("Captcha Tip Dialog dismiss Error: %s", e.getMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed: it cancels the captcha and closes this dialog rather than passing the
        // key on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            HuaweiCaptcha.getInstance().setCanceled(true);
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, so it comes ahead of
        // super.onCreate and initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLoadingAnim();
        showDefaultTip();
        // Cleared after the default tip is shown, so each new showing starts with reload rather
        // than restart.
        hasErrorTip = false;
    }

    @Override
    protected void onStop() {
        stopLoadingAnim();
        super.onStop();
    }

    /**
     * hide close button when the tip diaog is loading
     */
    private void hideCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show close button when the tip dialog is failGetDataTip
     */
    private void showCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * start the loading animation
     */
    private void startLoadingAnim() {
        // A custom icon id wins over the built-in animation. Either way the drawable is cast to
        // AnimationDrawable, so it must be an animation list.
        if (loadingIconId != 0 && context != null) {
            loadingView.setImageDrawable(ContextCompat.getDrawable(context, loadingIconId));
        } else {
            loadingView.setImageResource(CaptchaDrawables.loadingAnim);
        }
        AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
        anim.start();
    }

    /**
     * stop the loading animation
     */
    private void stopLoadingAnim() {
        // The drawable may be the fail icon set by showTip; any cast or stop error is caught so
        // super.onStop still runs.
        try {
            AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
            if (anim != null) {
                anim.stop();
            }
        } catch (Exception ex) {
            String message = "stop anim error." + ex.getMessage();
        }

    }

    @Override
    public void show() {
        try {
            // Skipped when the context is null or its activity is finishing; any other failure
            // while showing is logged, not thrown.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception e) {
            CaptchaUtils.logError("Captcha Tip Dialog show Error: %s", e.getMessage());
        }
    }
}
