// Stand-in for the captcha SDK's HuaweiCaptcha: runs one captcha at a time in a CaptchaDialog
// (see there), with the tip dialog that shows loading and errors, and tells the config's listener
// why it closed.
package com.huawei.csc.captcha;

public final class HuaweiCaptcha {
    private static final HuaweiCaptcha INSTANCE = new HuaweiCaptcha();

    /** Why the captcha closed. */
    public enum CloseType {
        USER_CLOSE,
        ERROR_CLOSE,
        VERIFY_SUCCESS_CLOSE,
        CHANGE_LAYOUT_CLOSE,
        DUPLICATE_INIT_CLOSE
    }

    public long startTime;
    public boolean visible;

    private HuaweiCaptchaConfig config;
    private CaptchaDialog captchaDialog;
    private CaptchaTipDialog tipDialog;
    private boolean canceled;
    private int validateType;

    private HuaweiCaptcha() {
    }

    public static HuaweiCaptcha getInstance() {
        return INSTANCE;
    }

    /** Starts loading the captcha of config; a captcha already running is closed as a duplicate. */
    public synchronized void init(HuaweiCaptchaConfig newConfig) {
        if (captchaDialog != null && config != null && config.getCaptchaListener() != null) {
            config.getCaptchaListener().onClose(CloseType.DUPLICATE_INIT_CLOSE);
        }
        destroy();
        config = newConfig;
        canceled = false;
        startTime = System.currentTimeMillis();
        tipDialog = new CaptchaTipDialog(newConfig.getContext());
        tipDialog.setOnCancelListener(d -> close(CloseType.USER_CLOSE));
        captchaDialog = new CaptchaDialog(newConfig);
        captchaDialog.setOnCancelListener(d -> close(CloseType.USER_CLOSE));
        captchaDialog.start();
    }

    private void close(CloseType type) {
        canceled = true;
        if (config != null && config.getCaptchaListener() != null) {
            config.getCaptchaListener().onClose(type);
        }
    }

    public HuaweiCaptchaConfig getConfig() {
        return config;
    }

    public CaptchaDialog getCaptchaDialog() {
        return captchaDialog;
    }

    public CaptchaTipDialog getTipDialog() {
        return tipDialog;
    }

    /** Shows the loaded captcha. */
    public void show() {
        if (captchaDialog != null && !captchaDialog.isShowing()) {
            captchaDialog.getVerifyView().setVisibility(android.view.View.VISIBLE);
            captchaDialog.show();
        }
    }

    /** Closes the captcha after a layout change, so that it is made again for the new layout. */
    public void changeLayout() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
            close(CloseType.CHANGE_LAYOUT_CLOSE);
        }
    }

    /** Loads the same captcha again from the start. */
    public void restart() {
        if (config != null) {
            HuaweiCaptchaConfig same = config;
            destroy();
            init(same);
        }
    }

    public synchronized void destroy() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** The kind of check last done: 0 verified, 3 failed. */
    public void setValidateType(int validateType) {
        this.validateType = validateType;
    }

    public int getValidateType() {
        return validateType;
    }
}
