/*
 * Abstract activity hosting the shared HuaweiCaptcha singleton. onCreate checks the intent extras,
 * including a subclass check, and finishes if they are invalid; otherwise it configures and
 * initializes the captcha. Library callbacks drive the rest: onLoad shows the dialog, onVerify
 * reports the result and sends successful ones through handleResult to the subclass, and onClose
 * ignores the close, reinitializes after a layout change, or reports it through
 * closeCaptchaCallback. The isDuplicateClose flag, set in onClose, stops onDestroy from destroying
 * the singleton.
 */
package com.huawei.gamecenter.captchakit.api;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.csc.captcha.HuaweiCaptcha;
import com.huawei.csc.captcha.HuaweiCaptchaConfig;
import com.huawei.csc.captcha.HuaweiCaptchaListener;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.CaptchaKit;
import com.tortetia.litegames.CaptchaParamHelper;
import com.tortetia.litegames.CaptchaReportHelper;
import com.tortetia.litegames.LiteGamesStringIds;
import com.tortetia.litegames.PackageInfoBean;

import java.util.Map;

public abstract class HwCaptchaBaseActivity extends AppCompatActivity implements HuaweiCaptchaListener {

    private static final String TAG = "HwCaptchaBaseActivity";

    private static final int SUCCESS_CODE = 0;

    /**
     * This code is passed to closeCaptchaCallback both when initialization throws and when onClose
     * receives a close type it does not handle.
     */
    private static final int CLOSE_TYPE = -1;

    /**
     * Parsed once in checkParam and read by initCaptcha, handleResult and onVerify. Only the last
     * two check it for null.
     */
    private PackageInfoBean captchaBean;

    private String[] jsUrl;

    private String[] service;

    // 重复初始化关闭时，销毁页面不再调用 destroy
    private boolean isDuplicateClose = false;

    /**
     * Subclass hooks. handleDialogResult receives only results with resultCode 0, with the captcha
     * ids added. checkExtraParams is the last step of parameter validation. closeCaptchaCallback
     * is called when initialization fails or the captcha closes in an unhandled way.
     */
    protected abstract void handleDialogResult(Map<String, Object> map);

    protected abstract boolean checkExtraParams(SafeBundle safeBundle);

    protected abstract void closeCaptchaCallback(int resultCode);

    /**
     * Returns false at the first missing value: the parameter string, then the server array, then
     * the CDN array. service is stored in the field before it is checked. jsUrl and captchaBean
     * are only built once all three values are present, and the parse result is not checked here.
     */
    private boolean checkParam() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());

        String captchaValue = safeBundle.getString("captcha_param_key");
        service = safeBundle.getStringArray("captcha_server");
        String[] jsUrlTemp = safeBundle.getStringArray("captcha_cdn_server");
        if (TextUtils.isEmpty(captchaValue)) {
            CaptchaKit.INSTANCE.w(TAG, "captchaValue is null");
            return false;
        }

        if (service == null || service.length == 0) {
            CaptchaKit.INSTANCE.w(TAG, "service is null");
            return false;
        }

        if (jsUrlTemp == null || jsUrlTemp.length == 0) {
            CaptchaKit.INSTANCE.w(TAG, "jsUrlTemp is null");
            return false;
        }

        // jsUrl is derived from the CDN array together with a localized string, through
        // CaptchaParamHelper.
        jsUrl = CaptchaParamHelper.buildJsUrl(jsUrlTemp, getString(LiteGamesStringIds.LITE_GAMES_TITLE));

        captchaBean = CaptchaParamHelper.parseCaptchaBean(captchaValue);

        return checkExtraParams(safeBundle);
    }

    private void handleResult(Map<String, Object> map, String resultMsg) {
        // The unboxing cast relies on onVerify having already checked that resultCode is an
        // Integer. Non-zero codes are only logged, and the subclass is not told about them.
        int resultCode = (int) map.get("resultCode");
        if (resultCode == SUCCESS_CODE) {
            if (captchaBean != null) {
                map.put("captchaBusId", captchaBean.getDownloadUrl());
                map.put("captchaSceneId", captchaBean.getMd5());
                map.put("captchaAppId", captchaBean.getIconUrl());
                map.put("captchaType", captchaBean.getPackageName());
            }
            handleDialogResult(map);
        } else {
            CaptchaKit.INSTANCE.w("HwCaptchaBaseActivity", "resultCode : " + resultCode + " resultMsg : "
                    + resultMsg);
        }
    }

    /**
     * Also called again from onClose after a layout-change close has destroyed the previous
     * instance. Any exception, including one caused by a null captchaBean, is caught and reported
     * to the subclass as CLOSE_TYPE instead of propagating.
     */
    private void initCaptcha() {
        try {
            CaptchaReportHelper.reportCaptchaDetail(captchaBean.getSha256());
            HuaweiCaptchaConfig config = new HuaweiCaptchaConfig();
            config.setContext(this);
            // 服务器地址
            config.setServiceDomain(service);
            // CDN地址
            config.setJsUrl(jsUrl);
            // Appid
            config.setAppId(captchaBean.getIconUrl());
            config.setBusinessId(captchaBean.getDownloadUrl());
            // 场景id
            config.setSceneId(captchaBean.getMd5());
            // challenge
            config.setChallenge(captchaBean.getVersionName());
            // hcg
            config.setHcg(captchaBean.getTitle());
            // Hct
            config.setHct(captchaBean.getFileSize());
            // 验证码类型
            config.setType(captchaBean.getPackageName());
            config.setDefaultFallback(false);
            // debug模式
            config.setDebug(false);
            // 验证码弹窗控件关闭按钮是否可见，false为不可见，true为可见
            config.setCloseable(true);
            // 点击遮罩层是否关闭验证码弹窗
            config.setCaptOutClose(false);
            // 判断主题模式为深色还是浅色
            HuaweiCaptchaConfig.Theme theme = ThemeUtils.isDarkMode()
                    ? HuaweiCaptchaConfig.Theme.DARK : HuaweiCaptchaConfig.Theme.LIGHT;
            config.setTheme(theme);

            config.setCaptchaListener(this);
            config.setVerifySuccessType(HuaweiCaptchaConfig.VerifySuccessType.CLOSE_DELAYED);
            HuaweiCaptcha captcha = HuaweiCaptcha.getInstance();
            captcha.init(config);
        } catch (IllegalArgumentException e) {
            CaptchaKit.INSTANCE.e(TAG, "HuaweiCaptcha init IllegalArgumentException");
            this.closeCaptchaCallback(CLOSE_TYPE);
        } catch (Exception e) {
            CaptchaKit.INSTANCE.e(TAG, "HuaweiCaptcha init failed");
            this.closeCaptchaCallback(CLOSE_TYPE);
        }
    }

    @Override
    public void onClose(HuaweiCaptcha.CloseType closeType) {
        CaptchaKit.INSTANCE.i(TAG, "closeType is " + closeType);

        // Error and verify-success closes need nothing here: errors are logged in onError and
        // results are handled in onVerify. A layout-change close destroys the instance and
        // initializes it again from the same fields. Any close type not listed reports CLOSE_TYPE
        // to the subclass.
        switch (closeType) {
            case ERROR_CLOSE:
            case VERIFY_SUCCESS_CLOSE:
                break;
            case CHANGE_LAYOUT_CLOSE:
                HuaweiCaptcha.getInstance().destroy();
                initCaptcha();
                break;
            case DUPLICATE_INIT_CLOSE:
                isDuplicateClose = true;
                break;
            default:
                this.closeCaptchaCallback(CLOSE_TYPE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Here the singleton is only asked to change layout; rebuilding happens through the
        // CHANGE_LAYOUT_CLOSE case in onClose.
        HuaweiCaptcha.getInstance().changeLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CaptchaKit.INSTANCE.i(TAG, "onCreate");
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        // Window features must be requested before any content view is set, so this comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        CutoutUtils.setShortEdgesMode(this);
        // On invalid parameters the activity just finishes, and closeCaptchaCallback is not
        // called.
        if (!checkParam()) {
            CaptchaKit.INSTANCE.w(TAG, "checkParam invalid");
            this.finish();
        } else {
            initCaptcha();
        }
    }

    @Override
    protected void onDestroy() {
        CaptchaKit.INSTANCE.i(TAG, "destroy");
        // The flag is only set in onClose and never cleared, so after a duplicate-init close the
        // singleton is not destroyed for the rest of this activity's life.
        if (!isDuplicateClose) {
            HuaweiCaptcha.getInstance().destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(Map<String, Object> map) {
        CaptchaKit.INSTANCE.i(TAG, "errorCode : " + map.get("errorCode") + " errorMsg : "
                + map.get("errorMsg"));
    }

    @Override
    public void onLoad() {
        CaptchaKit.INSTANCE.i(TAG, "onLoad");
        // The dialog is shown only after the library reports that it has loaded.
        HuaweiCaptcha.getInstance().show();
    }

    @Override
    public void onVerify(Map<String, Object> map) {
        CaptchaKit.INSTANCE.i(TAG, "onVerify");
        if (map == null) {
            CaptchaKit.INSTANCE.w(TAG, "result is null, verify failed");
            return;
        }

        // The full result map is reported before any of its fields are checked.
        if (captchaBean != null) {
            // 上报验证结果
            CaptchaReportHelper.reportCaptchaResult(captchaBean.getSha256(), map.toString());
        }
        // A missing or empty validate value is only logged; processing continues.
        if (map.get("validate") == null || TextUtils.isEmpty((String) map.get("validate"))) {
            CaptchaKit.INSTANCE.w(TAG, "validate of onVerify is null");
        }

        // resultMsg defaults to an empty string when it is absent or not a String. A resultCode
        // that is not an Integer stops processing here, so the subclass gets no result.
        String resultMsg = map.get("resultMsg") instanceof String ? (String) map.get("resultMsg") : "";
        if (map.get("resultCode") instanceof Integer) {
            handleResult(map, resultMsg);
        } else {
            CaptchaKit.INSTANCE.w(TAG, "resultCode instanceof failed, result : " + map.toString());
        }
    }
}
