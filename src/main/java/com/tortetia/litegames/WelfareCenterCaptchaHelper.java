/*
 * Starts a captcha screen for a named caller and routes its result back to that caller.
 * startCaptchaActivity checks its inputs and turns the server response into a JSON parameter
 * string with buildCaptchaParams. It adds the service and script addresses from ServerAddrConfig,
 * then launches WelfareCenterCaptchaActivity from the application context. A receiver registered
 * with registerCaptchaReceiver listens for a local broadcast action built from the same callerId;
 * unregisterCaptchaReceiver removes it.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appgallery.welfarecenter.business.captchakit.activity.WelfareCenterCaptchaActivity;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterCaptchaResp;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Captcha验证帮助类
 */

public class WelfareCenterCaptchaHelper {

    private static final String TAG = "WelfareCenterCaptchaHelper";

    /**
     * Each failed check logs a warning and returns without starting anything. This includes an
     * empty result from buildCaptchaParams.
     */
    public static void startCaptchaActivity(String callerId, WelfareCenterCaptchaResp captchaResponse) {
        if (TextUtils.isEmpty(callerId)) {
            WelfareCenterTab.INSTANCE.w(TAG, "callerId is null");
            return;
        }
        if (captchaResponse == null) {
            WelfareCenterTab.INSTANCE.w(TAG, "captchaResponse is null");
            return;
        }
        String captchaParamsJsonString = buildCaptchaParams(captchaResponse);
        if (TextUtils.isEmpty(captchaParamsJsonString)) {
            WelfareCenterTab.INSTANCE.w(TAG, "captchaParamsJsonString is empty");
            return;
        }
        try {
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
            // for startActivity to succeed.
            Context context = ApplicationWrapper.getInstance().getContext();
            Intent intent = new Intent(context, WelfareCenterCaptchaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // The bundle carries the caller id, the JSON parameters and both address lists under
            // fixed keys.
            bundle.putString("callerId", callerId);
            bundle.putString("captcha_param_key", captchaParamsJsonString);
            bundle.putStringArray("captcha_server", getServerUrls());
            bundle.putStringArray("captcha_cdn_server", getCdnServerUrls());

            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch(Exception e) {
            // Any exception from building the intent or starting the activity is only logged.
            WelfareCenterTab.INSTANCE.e(TAG, "start GiftCaptchaActivity failed");
        }
    }

    /**
     * Returns an empty string when any of the four fields is empty or the JSON cannot be built.
     * Callers must treat empty as failure.
     */
    public static String buildCaptchaParams(@NonNull WelfareCenterCaptchaResp captchaResp) {
        String challenge = captchaResp.getChallenge();
        String hcg = captchaResp.getHcg();
        String hct = String.valueOf(captchaResp.getHct());
        String captchaType = captchaResp.getCaptchaType();

        String errDesc;
        // The checks run in order, and only the first empty field is named in the log.
        if (TextUtils.isEmpty(challenge)) {
            errDesc = "challenge is empty";
        }
        else if (TextUtils.isEmpty(hcg)) {
            errDesc = "hcg is empty";
        }
        else if (TextUtils.isEmpty(hct)) {
            errDesc = "hct is empty";
        }
        else if (TextUtils.isEmpty(captchaType)) {
            errDesc = "captchaType is empty";
        }
        else {
            errDesc = null;
        }
        if (errDesc != null) {
            AppLogger2.logWarning(TAG, "checkParams failed, " + errDesc);
            return "";
        }

        Map<String, String> captchaParamMap = new HashMap<>(8);
        // The three id entries are constant; only challenge, hcg, hct and captchaType come from
        // the response.
        captchaParamMap.put("captchaBusId", "YOUR_CAPTCHA_APP_ID");
        captchaParamMap.put("captchaSceneId", "campaign");
        captchaParamMap.put("captchaAppId", "YOUR_CAPTCHA_APP_ID");
        captchaParamMap.put("challenge", challenge);
        captchaParamMap.put("hcg", hcg);
        captchaParamMap.put("hct", hct);
        captchaParamMap.put("captchaType", captchaType);
        String captchaParamJsonString = "";
        try {
            // If building the JSON fails, the string stays empty, so startCaptchaActivity stops.
            captchaParamJsonString = new JSONObject(captchaParamMap).toString();
        } catch (Exception e) {
            AppLogger2.logError(TAG, "get jsonString failed");
        }
        return captchaParamJsonString;
    }

    public static String[] getCdnServerUrls() {
        // Four script addresses, always in this order.
        String[] cdnServiceUrls = {ServerAddrConfig.getAddr("captcha.config.one.js.url"),
                ServerAddrConfig.getAddr("captcha.config.two.js.url"),
                ServerAddrConfig.getAddr("captcha.config.three.js.url"),
                ServerAddrConfig.getAddr("captcha.config.four.js.url")
        };
        AppLogger2.logInfo(TAG, "length of cdnService is " + cdnServiceUrls.length);
        return cdnServiceUrls;
    }

    public static String[] getServerUrls() {
        // A one-element array holding the captcha service address.
        String[] serviceUrls = { ServerAddrConfig.getAddr("captcha.service") };
        AppLogger2.logInfo(TAG, "length of service is " + serviceUrls.length);
        return serviceUrls;
    }

    public static void registerCaptchaReceiver(String callerId, BroadcastReceiver broadcastReceiver) {
        // A null receiver or an empty callerId is ignored without logging.
        if (broadcastReceiver == null || TextUtils.isEmpty(callerId)) {
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        IntentFilter intentFilter = new IntentFilter();
        // The action is the shared prefix plus callerId, so a receiver only gets broadcasts sent
        // for its own caller. LocalBroadcastManager keeps these broadcasts inside this process.
        intentFilter.addAction(WelfareCenterConstants.geeResultPrefix + callerId);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void unregisterCaptchaReceiver(BroadcastReceiver broadcastReceiver) {
        // Pass the same receiver instance given to registerCaptchaReceiver; it is removed from
        // every action it was registered for.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
            .unregisterReceiver(broadcastReceiver);
    }
}
