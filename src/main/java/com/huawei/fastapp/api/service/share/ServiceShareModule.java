/*
 * Exposes sharing to JavaScript. share validates the request and parses its JSON, then either
 * hands it straight to a platform helper or opens SharePlatformsDialogActivity so the user can
 * pick one. The dialog's pick comes back through onActivityResult with request code 20, which
 * rebuilds the callback from the returned ids and runs the same doShare dispatch. Codes 14, 19 and
 * 18 deliver the helpers' own results. The isSharing flag is shared across these paths and refuses
 * a second share while one is in flight. mJSCallbacks lets callbacks survive the round trip
 * through another activity.
 */
package com.huawei.fastapp.api.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.service.share.handler.SystemShareHandlerHelper;
import com.huawei.fastapp.api.service.share.handler.WXShareHandlerHelper;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.SimpleJSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ServiceShareModule
 */
public class ServiceShareModule extends QAModule {
    private static final String TAG = "ServiceShareModule";

    private WXShareHandlerHelper mWXShareHandlerHelper = WXShareHandlerHelper.getInstance();

    private SystemShareHandlerHelper mSystemShareHandlerHelper = SystemShareHandlerHelper.getInstance();

    /**
     * Set from the helper's return value in doShare and by request code 20. Cleared after result
     * codes 14, 19 and 18, on any non-OK result and in onActivityResume. preCheck refuses a new
     * share while it is true.
     */
    private boolean isSharing = false;

    /**
     * Created lazily, keyed by instance id concatenated with callback id, and emptied when the
     * activity is destroyed.
     */
    private HashMap<String, JSCallback> mJSCallbacks;

    /**
     * Returns true when SYSTEM is listed, or when WEIXIN or WEIXIN_CIRCLE is listed and the helper
     * reports it installed. For example, [WEIXIN, X] with nothing installed fails the callback
     * with -1001 and returns false.
     */
    private boolean checkPlatformExist(List list, JSCallback callback, Context context) {
        boolean isWXExist = false;
        if (list.contains("WEIXIN") || list.contains("WEIXIN_CIRCLE")) {
            isWXExist = mWXShareHandlerHelper.isInstall(context);
        }
        if (list.contains("SYSTEM") || isWXExist) {
            // exist
            return true;
        } else {
            // not exist
            failCallback(callback, "THE_SHARE_APP_NOT_INSTALLED", -1001);
            return false;
        }
    }

    /**
     * The helper's return value becomes isSharing, so a helper that declines leaves the module
     * free for another share; an unknown platform name fails with 202.
     */
    private void doShare(JSONObject param, JSCallback callback, FastSDKInstance fastSDKInstance, String platform) {
        switch (platform) {
            case "WEIXIN":
                isSharing = mWXShareHandlerHelper.share(param, callback, fastSDKInstance, "WEIXIN");
                break;
            case "WEIXIN_CIRCLE":
                isSharing = mWXShareHandlerHelper.share(param, callback, fastSDKInstance, "WEIXIN_CIRCLE");
                break;
            case "SYSTEM":
                isSharing = mSystemShareHandlerHelper.share(param, callback, fastSDKInstance, "SYSTEM");
                break;
            default:
                isSharing = false;
                failCallback(callback, "error platform", 202);
                break;
        }
    }

    /**
     * Always logs, but reports to the callback only when one is given.
     */
    private void failCallback(JSCallback callback, @NonNull String errorMsg, int code) {
        FastLogUtils.w(TAG, errorMsg + ":" + String.valueOf(code));
        if (callback != null) {
            callback.invoke(Result.builder().fail(errorMsg, code));
        }
    }

    /**
     * Ids starting with HW and GAME are looked up in mJSCallbacks. For instance, HW1 and GAME5
     * read key HW1GAME5 and yield null if nothing was saved under it. Any other pair is rebuilt as
     * a new SimpleJSCallback from the two ids.
     */
    private JSCallback getGameCallback(String instanceId, String gameCallback) {
        if (instanceId == null || gameCallback == null) {
            return null;
        }
        if (instanceId.startsWith("HW") && gameCallback.startsWith("GAME")) {
            if (mJSCallbacks == null) {
                return null;
            }
            return mJSCallbacks.get(instanceId + gameCallback);
        }
        return new SimpleJSCallback(instanceId, gameCallback);
    }

    /**
     * Reads the ids that the dialog or the helpers put in the result intent; returns null when
     * either is missing.
     */
    private JSCallback getGameCallbackFromData(Intent data) {
        if (data == null) {
            return null;
        }
        String instanceId = data.getStringExtra("__instance_id__");
        String gameCallback = data.getStringExtra("__callback_id__");
        if (instanceId == null || gameCallback == null) {
            FastLogUtils.i(TAG, "onActivityResult instanceId == null || callbackId == null");
            return null;
        }
        return getGameCallback(instanceId, gameCallback);
    }

    /**
     * Checks run in this order, and the first failure reports through failCallback and returns
     * false. A null callback returns false without any report because there is nowhere to send it.
     * Passing means mWXSDKInstance is a FastSDKInstance whose context is an Activity.
     */
    private boolean preCheck(String param, JSCallback callback) {
        if (callback == null) {
            return false;
        }
        if (TextUtils.isEmpty(getProvider())) {
            failCallback(callback, "not supported on api:" + String.valueOf(Build.VERSION.SDK_INT), 200);
            return false;
        }
        if (isSharing) {
            failCallback(callback, "isSharing", 200);
            return false;
        }
        if (TextUtils.isEmpty(param)) {
            failCallback(callback, "param is null or empty", 202);
            return false;
        }
        if (mWXSDKInstance == null) {
            failCallback(callback, "mWXSDKInstance == null", 200);
            return false;
        }
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            failCallback(callback, "context == null", 200);
            return false;
        }
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            failCallback(callback, "mWXSDKInstance not instanceof FastSDKInstance", 200);
            return false;
        }
        if (!(context instanceof Activity)) {
            failCallback(callback, "context not instanceof Activity", 200);
            return false;
        }
        return true;
    }

    /**
     * SimpleJSCallback instances are skipped because getGameCallback builds a fresh one for ids it
     * does not look up in the map. Every other callback is kept so it can be found again when the
     * result returns.
     */
    private void saveGameCallback(JSCallback gameCallback) {
        if (gameCallback == null) {
            return;
        }
        if (gameCallback instanceof SimpleJSCallback) {
            return;
        }
        if (mJSCallbacks == null) {
            mJSCallbacks = new HashMap<>(20);
        }
        mJSCallbacks.put(gameCallback.getInstanceId() + gameCallback.getCallbackId(), gameCallback);
    }

    /**
     * Replies with a map such as {platforms: [WEIXIN, WEIXIN_CIRCLE, SYSTEM]} listing only
     * platforms the helpers report installed; without an instance or context the list is empty.
     */
    @JSMethod
    public void getAvailablePlatforms(JSCallback callback) {
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!",
                        205));
            }
            return;
        }
        List<String> platforms = new ArrayList<>();
        HashMap<String, List<String>> result = new HashMap<>(4);

        boolean isContextExist = false;
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            isContextExist = true;
        }
        if (isContextExist) {
            if (mWXShareHandlerHelper.isInstall(mWXSDKInstance.getContext())) {
                platforms.add("WEIXIN");
                platforms.add("WEIXIN_CIRCLE");
            }
            if (mSystemShareHandlerHelper.isInstall(mWXSDKInstance.getContext())) {
                platforms.add("SYSTEM");
            }
        }

        result.put("platforms", platforms);

        if (callback != null) {
            callback.invokeAndKeepAlive(Result.builder().success(result));
        }
    }

    /**
     * get Provider
     *
     * @return provider name.
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        // An empty provider is what preCheck treats as unsupported.
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            return "";
        }
        return "huawei";
    }

    @Override
    public boolean onActivityBack() {
        return super.onActivityBack();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Drops saved callbacks, so results arriving after destruction find no stored callback.
        if (mJSCallbacks != null) {
            mJSCallbacks.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intetData) {
        Intent data;
        if (intetData != null) {
            // Wrapped in SafeIntent before any extra is read, and the wrapped intent is also what
            // super receives.
            data = new SafeIntent(intetData);
        } else {
            data = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.i(TAG, "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 14 and 19 go to the WEIXIN helper and 18 to the system helper, each with
                // the callback recovered from the result, after which the share counts as over.
                case 14:
                    mWXShareHandlerHelper.handlerCallback(requestCode, resultCode, data, getGameCallbackFromData(data));
                    isSharing = false;
                    break;
                case 19:
                    mWXShareHandlerHelper.handlerCallback(requestCode, resultCode, data, getGameCallbackFromData(data));
                    isSharing = false;
                    break;
                case 18:
                    mSystemShareHandlerHelper.handlerCallback(requestCode, resultCode, data, getGameCallbackFromData
                            (data));
                    isSharing = false;
                    break;
                // Request code 20 carries the user's pick from the dialog. A missing or unparsable
                // intent ends the share; otherwise the flag stays set while the param JSON is
                // parsed again and sent to doShare for the chosen platform.
                case 20:
                    // platform chosen in SharePlatformsDialogActivity
                    if (data == null || SystemUtils.hasParseException(data)) {
                        isSharing = false;
                        return;
                    }
                    isSharing = true;
                    String callbackId = data.getStringExtra("__callback_id__");
                    String instanceId = data.getStringExtra("__instance_id__");
                    String platform = data.getStringExtra("platform");
                    String param = data.getStringExtra("param");
                    // Resolves the same callback that saveGameCallback stored in share, or a new
                    // SimpleJSCallback for other ids.
                    JSCallback jsCallback = getGameCallback(instanceId, callbackId);
                    if (jsCallback == null || param == null || mWXSDKInstance == null) {
                        FastLogUtils.i(TAG,
                                "onActivityResult instanceId == null || callbackId == null || param == null || mwxSDKInstance == null");
                        return;
                    }
                    FastLogUtils.i(TAG, " platform " + platform + " param " + param);
                    if (mWXSDKInstance instanceof FastSDKInstance) {
                        doShare(JSON.parseObject(param), jsCallback, (FastSDKInstance) mWXSDKInstance, platform);
                    }
                    break;
                default:
                    FastLogUtils.d(TAG, "Other cases.");
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The dialog's cancel result carries the ids, so its callback is told the share was
            // cancelled; with no data, no callback is found and only the flag is cleared.
            cancelForGame(data);
            isSharing = false;
        } else {
            isSharing = false;
        }
    }

    private void cancelForGame(Intent data) {
        JSCallback gameCallback = getGameCallbackFromData(data);
        if (gameCallback != null) {
            gameCallback.invoke(Result.builder().cancel(""));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Returning to the page clears the flag, so a share whose target never returned a result
        // does not block the next one.
        isSharing = false;
    }

    /**
     * open third share
     *
     * @param param    param obj
     * @param callback JSCallback
     */
    @JSMethod
    public void share(String param, JSCallback callback) {
        FastLogUtils.i(TAG, "Enter Share");
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!",
                        205));
            }
            return;
        }
        // From here the callback is non-null, which the dialog branches rely on for its ids.
        if (!preCheck(param, callback)) {
            return;
        }
        FastSDKInstance fastSDKInstance = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        }
        if (fastSDKInstance == null) {
            failCallback(callback, "fastSDKInstance == null", 200);
            return;
        }
        AppContext appContext = fastSDKInstance.getAppContext();
        // The BI adapter's flush and reportLaunch run before the appContext check, so they happen
        // even when that check fails.
        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (null != biNormAdapter) {
            biNormAdapter.flush();
            biNormAdapter.reportLaunch(mWXSDKInstance.getContext(), mWXSDKInstance.getPackageName());
        }
        if (appContext == null) {
            failCallback(callback, "appContext == null", 200);
            return;
        }
        JSONObject json;
        try {
            // Text that is not JSON throws and fails with 202; a null result is handled just
            // below.
            json = JSON.parseObject(param);
        } catch (JSONException e) {
            failCallback(callback, "error param", 202);
            return;
        }
        if (json == null) {
            failCallback(callback, "error param", 202);
            return;
        }
        Integer shareType;
        try {
            // getInteger throws NumberFormatException for a non-numeric shareType such as abc, and
            // returns null for a missing key. Only presence is checked; this method does not
            // examine the value further.
            shareType = json.getInteger("shareType");
        } catch (NumberFormatException e) {
            FastLogUtils.d("shareType is not useful");
            failCallback(callback, "error shareType", 202);
            return;
        }
        if (shareType == null) {
            failCallback(callback, "null shareType", 202);
            return;
        }
        // With no platforms list, the dialog opens with a null list, which it treats as every
        // installed platform.
        Object platforms = json.getObject("platforms", List.class);
        if (platforms == null || !(platforms instanceof List)) {
            FastLogUtils.i(TAG, " 展示选择分享的dialog");
            Context context = mWXSDKInstance.getContext();
            if (context instanceof Activity) {
                saveGameCallback(callback);
                SharePlatformsDialogActivity.startSelf((Activity) context, null, param, callback.getInstanceId(),
                        callback.getCallbackId());
            }
            return;
        }
        List list = (List) platforms;
        // With several platforms, only String entries go to the dialog, while the install check
        // uses the raw list. For example, [WEIXIN, 3, SYSTEM] passes the check through SYSTEM and
        // shows [WEIXIN, SYSTEM].
        if (list.size() > 1) {
            ArrayList<String> newList = new ArrayList<>();
            for (Object platform : list) {
                if (platform instanceof String) {
                    newList.add((String) platform);
                }
            }
            Context context = mWXSDKInstance.getContext();
            if (context instanceof Activity) {
                if (checkPlatformExist(list, callback, context)) {
                    saveGameCallback(callback);
                    SharePlatformsDialogActivity.startSelf((Activity) context, newList, param,
                            callback.getInstanceId(), callback.getCallbackId());
                }
            }
            FastLogUtils.i(TAG, " show more platforms " + newList);
        } else if (list.size() == 1 && list.get(0) != null && list.get(0) instanceof String) {
            String platform = CommonUtils.checkedCast(list.get(0), String.class, true);
            FastLogUtils.i(TAG, " show  platform " + platform);
            saveGameCallback(callback);
            doShare(json, callback, fastSDKInstance, platform);
        } else {
            // Reached by an empty list or by a single null or non-String entry.
            FastLogUtils.d(TAG, "Other cases.");
            failCallback(callback, "error platforms", 202);
        }
    }
}
