/*
 * Runs the captcha screen and forwards its result to whichever component launched it.
 * checkExtraParams stores a caller id from the launch extras. When the captcha dialog hands back a
 * result map, handleDialogResult copies its values into a CaptchaInitBean and sends it, with the
 * separate validate token, as a local broadcast. The broadcast action is a fixed prefix plus that
 * caller id, and the activity finishes after sending.
 */
package com.huawei.appgallery.welfarecenter.business.captchakit.activity;

import android.content.Intent;

import com.huawei.appgallery.welfarecenter.business.captchakit.bean.CaptchaInitBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamecenter.captchakit.api.HwCaptchaBaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.WelfareCenterConstants;

import java.util.Map;

public class WelfareCenterCaptchaActivity extends HwCaptchaBaseActivity {
    private static final String TAG = "WelfareCenterCaptchaActivity";
    /**
     * Read only in handleDialogResult, where it becomes the action suffix, so only a receiver
     * registered with the same id gets the result; it stays null if the extra is absent.
     */
    private String callerId;

    @Override
    protected boolean checkExtraParams(SafeBundle intent) {
        callerId = intent.getString("callerId");
        // Always accepts the launch extras, even when no caller id was supplied.
        return true;
    }

    @Override
    protected void closeCaptchaCallback (int res) {
        finish();
    }

    @Override
    protected void handleDialogResult(Map<String, Object> map) {
        // For a null or empty map nothing is broadcast and finish() is not called here.
        if (map == null || map.isEmpty()) {
            AppLogger2.logWarning(TAG, "resultMap is null");
            return;
        }
        // Each value is kept only if it is a String and otherwise becomes an empty string, so a
        // missing or wrongly typed entry never throws a ClassCastException.
        String captchaBusId = map.get("captchaBusId") instanceof String ? (String) map.get("captchaBusId") : "";
        String captchaSceneId = map.get("captchaSceneId") instanceof String ? (String) map.get("captchaSceneId") : "";
        String captchaAppId = map.get("captchaAppId") instanceof String ? (String) map.get("captchaAppId") : "";
        String captchaType = map.get("captchaType") instanceof String ? (String) map.get("captchaType") : "";
        String validate = map.get("validate") instanceof String ? (String) map.get("validate") : "";
        String challenge = map.get("challenge") instanceof String ? (String) map.get("challenge") : "";
        String hcg = map.get("hcg") instanceof String ? (String) map.get("hcg") : "";
        // Only a boxed Long is accepted; an Integer or String value for hct falls back to 0.
        long hct = map.get("hct") instanceof Long ? (Long) map.get("hct") : (long) 0;
        CaptchaInitBean captchaInitBean = new CaptchaInitBean();
        captchaInitBean.setCaptchaBusId(captchaBusId);
        captchaInitBean.setCaptchaSceneId(captchaSceneId);
        captchaInitBean.setCaptchaAppId(captchaAppId);
        captchaInitBean.setCaptchaType(captchaType);
        captchaInitBean.setChallenge(challenge);
        captchaInitBean.setHcg(hcg);
        captchaInitBean.setHct(hct);
        // The validate token is not stored in the bean and travels as its own extra.
        Intent intent = new Intent();
        intent.setAction(WelfareCenterConstants.geeResultPrefix + callerId);
        intent.putExtra("validate", validate);
        intent.putExtra("captchaInitBean", captchaInitBean);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        finish();
    }
}
