/*
 * Exposes sharing to game script. getAvailablePlatforms reports installed targets, and getProvider
 * reports whether sharing is offered at all. share validates the JSON param, then either shares
 * directly through a helper or opens SharePlatformsDialogActivity. The picker answers through
 * onActivityResult with request code 20, carrying the param, the chosen platform and the callback
 * ids; these are turned back into a callback and passed to doShare. isSharing blocks overlapping
 * shares, and mJSCallbacks keeps game callbacks alive across the picker round trip.
 */
package com.huawei.quickgame.quickmodule.api.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.SimpleJSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.service.share.handler.BaseShareHandlerHelper;
import com.huawei.quickgame.quickmodule.api.service.share.handler.SystemShareHandlerHelper;
import com.huawei.quickgame.quickmodule.api.service.share.handler.WXShareHandlerHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AgreementUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceShareModule extends QAModule {
    private static final String TAG = "ServiceShareModule";

    private WXShareHandlerHelper mWXShareHandlerHelper = WXShareHandlerHelper.getInstance();
    private SystemShareHandlerHelper mSystemShareHandlerHelper = SystemShareHandlerHelper.getInstance();
    /**
     * Created lazily by saveGameCallback and keyed by instance id joined to callback id. It is
     * emptied in onActivityDestroy.
     */
    private HashMap<String, JSCallback> mJSCallbacks;
    /**
     * Set from each helper's share result, read by preCheck to reject a second share, and cleared
     * by onActivityResume and at the end of onActivityResult.
     */
    private boolean isSharing = false;

    @JSMethod
    public void getAvailablePlatforms(JSCallback jsCallback) {
        // Sharing is only offered in supported service countries
        AgreementUtil agreementUtil = AgreementUtil.instance;
        // Outside the supported service country, the callback gets a 205 failure and no platform
        // list.
        if (!agreementUtil.isChinaCountry()) {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail(
                    "This feature is not supported in current service country!",
                    205));
            }
            return;
        }

        List<String> platforms = new ArrayList<>();
        Map<String, List<String>> returnMap = new HashMap<>(4);
        // Without an instance or context the list stays empty, but success is still reported.
        boolean isIntent = mQASDKInstance != null && mQASDKInstance.getContext() != null;
        if (isIntent) {
            if (mWXShareHandlerHelper.isInstall(mQASDKInstance.getContext())) {
                // One install check enables both WX entries. Example: WX and system sharing both
                // available gives {"platforms":["WEIXIN","WEIXIN_CIRCLE","SYSTEM"]}.
                platforms.add("WEIXIN");
                platforms.add("WEIXIN_CIRCLE");
            }
            if (mSystemShareHandlerHelper.isInstall(mQASDKInstance.getContext())) {
                platforms.add("SYSTEM");
            }
        }
        returnMap.put("platforms", platforms);
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(Result.builder().success(returnMap));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //数据为空时，不使用SafeIntent
        if (null != data) {
            data = new SafeIntent(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.i(TAG, "onActivityResult");
        // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code just clears
        // isSharing below.
        if (resultCode == Activity.RESULT_OK) {
            BaseShareHandlerHelper handlerHelper = null;
            switch (requestCode) {
                // Request codes 14 and 19 go to the WX helper and 18 to the system helper. Each
                // gets the callback rebuilt from the ids in data.
                case 14:
                case 19:
                    handlerHelper = mWXShareHandlerHelper;
                    break;
                case 18:
                    handlerHelper = mSystemShareHandlerHelper;
                    break;
                // Result of the picker started by share through
                // SharePlatformsDialogActivity.startSelf.
                case 20:
                    if (data == null || SystemUtils.hasParseException(data)) {
                        isSharing = false;
                        return;
                    }

                    // doShare below overwrites this with the helper's result. If one of the checks
                    // below returns early, the flag stays true until onActivityResume clears it.
                    isSharing = true;
                    String callbackId = data.getStringExtra("__callback_id__");
                    String instanceId = data.getStringExtra("__instance_id__");
                    String platform = data.getStringExtra("platform");
                    String param = data.getStringExtra("param");
                    JSCallback jsCallback = getGameCallback(instanceId, callbackId);
                    if (jsCallback == null || param == null || mQASDKInstance == null) {
                        FastLogUtils.i(TAG, "onActivityResult instanceId == null || "
                            + "callbackId == null || param == null || mwxSDKInstance == null");
                        return;
                    }

                    FastLogUtils.i(TAG, " platform " + platform + " param " + param);
                    if (mQASDKInstance instanceof FastSDKInstance) {
                        // param is the same string share() already parsed before opening the
                        // picker.
                        JSONObject jsonObject = JSON.parseObject(param);
                        doShare(jsonObject, jsCallback, (FastSDKInstance) mQASDKInstance, platform);
                    }
                    // Returns before the final reset, so the flag set by doShare is kept.
                    return;
                default:
                    FastLogUtils.d(TAG, "Other cases.");
                    return;
            }
            // handlerHelper is non-null here, because every other case has already returned.
            handlerHelper.handlerCallback(requestCode, resultCode, data, getGameCallbackFromData(data));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker returns the ids through privateFinish, so the game callback
            // receives a cancel result.
            cancelForGame(data);
        }
        isSharing = false;
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        isSharing = false;
    }

    @JSMethod
    public void share(String param, JSCallback jsCallback) {
        FastLogUtils.i(TAG, "Enter Share");
        // Sharing is only offered in supported service countries
        AgreementUtil agreementUtil = AgreementUtil.instance;
        if (!agreementUtil.isChinaCountry()) {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail(
                    "This feature is not supported in current service country!",
                    205));
            }
            return;
        }
        // Once this passes, the callback is non-null, the param is non-empty, mQASDKInstance is a
        // FastSDKInstance and its context is an Activity. The else branch below is therefore not
        // reached after it.
        if (!preCheck(param, jsCallback)) {
            return;
        }

        FastSDKInstance fastSDKInstance = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) mQASDKInstance;
        }

        if (fastSDKInstance != null) {
            AppContext appContext = fastSDKInstance.getSdkFacade();
            // Launch is reported before the param is parsed, so requests that later fail with 202
            // are still reported.
            IBiNormAdapter biReporter1 = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter1 != null) {
                biReporter1.flush();
                biReporter1.reportLaunch(mQASDKInstance.getContext(), mQASDKInstance.getPackageName());
            }
            if (appContext == null) {
                failCallback(jsCallback, "appContext == null",
                    200);
                return;
            }
        } else {
            failCallback(jsCallback, "fastSDKInstance == null",
                200);
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(param);
        } catch (JSONException e) {
            failCallback(jsCallback, "error param", 202);
            return;
        }
        if (jsonObject == null) {
            failCallback(jsCallback, "error param", 202);
            return;
        }

        Integer shareType = null;
        try {
            // A missing key yields null, which is handled next. shareType is only checked for
            // presence here; the helpers read the full jsonObject themselves.
            shareType = jsonObject.getInteger("shareType");
        } catch (NumberFormatException e) {
            FastLogUtils.d("shareType is not useful");
            failCallback(jsCallback, "error shareType", 202);
            return;
        }

        if (shareType == null) {
            failCallback(jsCallback, "null shareType",
                202);
            return;
        }

        // More than one entry opens the picker limited to those entries. Exactly one string shares
        // directly. A missing platforms key opens the picker with all platforms. An empty list, or
        // a single non-string entry, fails with 202.
        Object platformsParam = jsonObject.getObject("platforms", List.class);
        if (null != platformsParam && platformsParam instanceof List) {
            List<Object> storedPlatformsList = (List<Object>) platformsParam;
            int listLength = storedPlatformsList.size();
            if (listLength > 1) {  //多个分享类型

                // Non-string entries are dropped from the list shown in the picker, but
                // checkPlatformExist still receives the raw list.
                List<String> platformsList = new ArrayList<>();
                for (Object storedPlatform : storedPlatformsList) {
                    if (storedPlatform instanceof String) {
                        platformsList.add((String) storedPlatform);
                    }
                }

                Context context = mQASDKInstance.getContext();
                // checkPlatformExist sends its own -1001 failure when nothing listed is usable.
                if (context instanceof Activity && checkPlatformExist(storedPlatformsList, jsCallback, context)) {
                    // Saved before the picker opens so onActivityResult can find it again from the
                    // returned ids.
                    saveGameCallback(jsCallback);
                    SharePlatformsDialogActivity.startSelf((Activity) context,
                            (ArrayList<String>) platformsList,
                            param,
                            jsCallback.getInstanceId(),
                            jsCallback.getCallbackId());
                }
                FastLogUtils.i(TAG, " show more platforms " + platformsList);
            } else if (listLength == 1 && (storedPlatformsList.get(0) != null)
                    && storedPlatformsList.get(0) instanceof String) {
                String platform = SystemUtils.cast(storedPlatformsList.get(0), String.class, true);
                FastLogUtils.i(TAG, " show  platform " + platform);
                saveGameCallback(jsCallback);
                // An unknown single name, for example ["QQ"], fails in doShare with 202.
                doShare(jsonObject, jsCallback, fastSDKInstance, platform);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
                failCallback(jsCallback, "error platforms", 202);
            }
        } else { //展示分享dialog
            // With no list passed, the picker shows every item that the install check allows.
            FastLogUtils.i(TAG, " 展示选择分享的dialog");
            Context context = mQASDKInstance.getContext();
            if (context instanceof Activity) {
                saveGameCallback(jsCallback);
                SharePlatformsDialogActivity.startSelf((Activity) context,
                        null,
                        param,
                        jsCallback.getInstanceId(),
                        jsCallback.getCallbackId());
            }
        }
    }

    private void doShare(JSONObject jsonObject, JSCallback jsCallback,
                         FastSDKInstance fastSDKInstance, String platform) {
        // isSharing takes the helper's return value. An unknown platform resets it and fails with
        // 202.
        switch (platform) {
            case "WEIXIN":
                isSharing = mWXShareHandlerHelper.share(jsonObject, jsCallback, fastSDKInstance,
                        "WEIXIN");
                break;
            case "WEIXIN_CIRCLE":
                isSharing = mWXShareHandlerHelper.share(jsonObject, jsCallback, fastSDKInstance,
                        "WEIXIN_CIRCLE");
                break;
            case "SYSTEM":
                isSharing = mSystemShareHandlerHelper.share(jsonObject, jsCallback, fastSDKInstance,
                        "SYSTEM");
                break;
            default:
                isSharing = false;
                failCallback(jsCallback, "error platform", 202);
                return;
        }
    }

    private boolean checkPlatformExist(List storedPlatformsList, JSCallback jsCallback, Context context) {
        // The check passes if SYSTEM is listed (it has no install check) or a listed WX platform
        // is installed. Example: ["WEIXIN","WEIXIN_CIRCLE"] without WX fails with -1001, while
        // ["WEIXIN","SYSTEM"] passes either way.
        boolean isExist = true;
        boolean isWXInstall = false;
        if (storedPlatformsList.contains("WEIXIN")
                || (storedPlatformsList.contains("WEIXIN_CIRCLE"))) {
            isWXInstall = mWXShareHandlerHelper.isInstall(context);
        }

        if (!(storedPlatformsList.contains("SYSTEM")) && !isWXInstall) {
            failCallback(jsCallback, "THE_SHARE_APP_NOT_INSTALLED",
                    -1001);
            isExist = false;
        }
        return isExist;
    }

    /**
     * If the ids are missing or unknown, no callback is found and nothing is invoked.
     */
    private void cancelForGame(Intent data) {
        JSCallback gameCallback = getGameCallbackFromData(data);
        if (gameCallback != null) {
            gameCallback.invoke(Result.builder().cancel(""));
        }
    }

    private JSCallback getGameCallbackFromData(Intent data) {
        if (data == null) {
            return null;
        }
        String instanceId = data.getStringExtra("__instance_id__");
        String callbackId = data.getStringExtra("__callback_id__");
        if (instanceId == null || callbackId == null) {
            FastLogUtils.i(TAG, "onActivityResult instanceId == null || callbackId == null");
            return null;
        } else {
            return getGameCallback(instanceId, callbackId);
        }
    }

    private JSCallback getGameCallback(String instanceId, String callbackId) {
        if (instanceId == null || callbackId == null) {
            return null;
        }

        JSCallback jsCallback;
        // Ids not starting with "HW" and "GAME" are wrapped in a fresh SimpleJSCallback. Game ids
        // must be found in the saved map, for example under key "HW1GAME2", and give null if they
        // were never saved or the map was cleared.
        if (!instanceId.startsWith("HW") || !callbackId.startsWith("GAME")) {
            jsCallback = new SimpleJSCallback(instanceId, callbackId);
        } else {
            if (mJSCallbacks == null) {
                return null;
            }
            jsCallback = mJSCallbacks.get(instanceId + callbackId);
        }
        return jsCallback;
    }

    private void saveGameCallback(JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        // SimpleJSCallback is not stored, because getGameCallback rebuilds it from the ids.
        if (jsCallback instanceof SimpleJSCallback) {
            return;
        }
        if (mJSCallbacks == null) {
            mJSCallbacks = new HashMap<>(20);
        }
        mJSCallbacks.put(jsCallback.getInstanceId() + jsCallback.getCallbackId(), jsCallback);
    }

    /**
     * Checks run in a fixed order. A null callback returns false silently; every other failure
     * reports its own code.
     */
    private boolean preCheck(String param, JSCallback jsCallback) {
        if (jsCallback == null) {
            return false;
        }
        // An empty provider means the service-country check failed; the message carries the SDK
        // level.
        if (TextUtils.isEmpty(getProvider())) {
            failCallback(jsCallback, "not supported on api:"
                + Build.VERSION.SDK_INT, 200);
            return false;
        }
        if (isSharing) {
            failCallback(jsCallback, "isSharing", 200);
            return false;
        }
        if (TextUtils.isEmpty(param)) {
            failCallback(jsCallback, "param is null or empty",
                202);
            return false;
        }
        if (mQASDKInstance == null) {
            failCallback(jsCallback, "mQASDKInstance == null",
                200);
            return false;
        }
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            failCallback(jsCallback, "context == null",
                200);
            return false;
        }
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            failCallback(jsCallback, "mQASDKInstance not instanceof FastSDKInstance",
                200);
            return false;
        }
        if (!(context instanceof Activity)) {
            failCallback(jsCallback, "context not instanceof Activity",
                200);
            return false;
        }
        return true;
    }

    /**
     * Logs and then invokes the callback; null callbacks are only logged.
     */
    private void failCallback(JSCallback jsCallback, @NonNull String msg, int errorCode) {
        FastLogUtils.w(TAG, msg + ":" + errorCode);
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail(msg, errorCode));
        }
    }

    /**
     * Runs off the UI thread. It returns an empty string outside the supported country, and
     * preCheck treats that as unsupported.
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        // Sharing is only offered in supported service countries
        AgreementUtil agreementUtil = AgreementUtil.instance;
        if (!agreementUtil.isChinaCountry()) {
            return "";
        }
        return "huawei";
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mJSCallbacks != null) {
            mJSCallbacks.clear();
        }
    }

    @Override
    public boolean onActivityBack() {
        return super.onActivityBack();
    }
}
