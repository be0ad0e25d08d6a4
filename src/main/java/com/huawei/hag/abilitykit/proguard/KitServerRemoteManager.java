/*
 * Singleton that connects to the IJsDataService ability in the famanager package through
 * ServiceHelper and sends card-view and start-ability requests to it. canUseApi gates each request
 * first, reading initCode and the static kitInfo and apiSupportMap that VersionInfoResponseHandler
 * fills from the version reply. An accepted request runs on PriorityThreadPoolUtil, fetches the
 * service with getService, and calls dealJsData with a numeric command and the request rewritten
 * by appendSdkVersion. parseCardResponse parses card replies, and the notify methods post results
 * to the UI thread and then call the base class's postUnbindTask.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.dispatch.callback.AddToFavoriteCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.QueryAbilityInfosCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.StartAbilityCallBack;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.entities.KitInfo;
import com.huawei.hag.abilitykit.entities.ResponseAbilityInfo;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;
import com.huawei.ohos.localability.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IJsDataService 的管理类
 * 包括连接，断开服务，以及提供业务接口
 *
 */
public class KitServerRemoteManager extends BaseServiceManager<IJsDataService> {
    /**
     * Written into every outgoing request under the KitSdkVer key.
     */
    private static final String DEFAULT_KIT_SDK_VERSION = "6.0";

    /**
     * The value appendSdkVersion forces into the request's "version" field.
     */
    private static final String DEFAULT_VERSION = "2.0";

    private static final String KEY_KIT_SDK_VERSION = "KitSdkVer";

    private static final String KEY_VERSION = "version";

    /**
     * Marks version info as missing or unusable; canUseApi refuses every API while initCode is
     * anything other than 0 or -101.
     */
    private static final int DEFAULT_CODE = -100;

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile KitServerRemoteManager instance;

    /**
     * Written by VersionInfoResponseHandler: 0 after a valid version reply, -100 after an unusable
     * one, or the transport return code on failure.
     */
    public int initCode = DEFAULT_CODE;

    /**
     * Maps an API name to its supported device types. It is static, replaced as a whole by
     * VersionInfoResponseHandler, and null until the first valid version reply.
     */
    public static HashMap<String, List<String>> apiSupportMap;

    // 保存获取到的kit信息（kitAPILevel、supportMinVer）
    public static KitInfo kitInfo;

    /**
     * 获取 KitServerRemoteManager 单例实例
     *
     * @return KitServerRemoteManager
     */
    public static KitServerRemoteManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (KitServerRemoteManager.class) {
                if (instance == null) {
                    instance = new KitServerRemoteManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        // Connects with the context that AbilityThreadUtil holds, not with a caller's context.
        ServiceHelper.connectAbility(AbilityThreadUtil.getContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        ServiceHelper.disconnectAbility(AbilityThreadUtil.getContext(), connection);
    }

    @Override
    public String getInterfaceName() {
        return IJsDataService.class.getName();
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.famanager";
    }

    @Override
    public String getAbilityName() {
        return "com.huawei.hag.abilitykit.KitServerRemoteAbility";
    }

    /**
     * Example: {"version":"3.0","q":1} becomes {"version":"2.0","q":1,"KitSdkVer":"6.0"}, key
     * order aside. Input that is not a JSON object is logged and returned unchanged.
     */
    public String appendSdkVersion(String request) {
        String appendedReq = request;
        try {
            JSONObject originReqJson = new JSONObject(request);
            originReqJson.put(KEY_KIT_SDK_VERSION, DEFAULT_KIT_SDK_VERSION);
            // Assigned before the version check, so a request with no "version" key still goes out
            // with KitSdkVer added when getString throws.
            appendedReq = originReqJson.toString();
            if (!DEFAULT_VERSION.equals(originReqJson.getString(KEY_VERSION))) {
                originReqJson.put(KEY_VERSION, DEFAULT_VERSION);
                appendedReq = originReqJson.toString();
            }
        } catch (JSONException e) {
            AbilityKitLog.error("KitServerRemoteManager", "json exception");
        }

        return appendedReq;
    }

    /**
     * 拿到卡片 view 数据
     *
     * @param context 上下文
     * @param requestMsg 请求数据
     * @param dispatchCallBack 结果的回调
     */
    public void loadCardViews(final Context context, final String requestMsg, final DispatchCallBack dispatchCallBack) {
        // Invalid arguments end with a log only, and no callback fires.
        if ((context == null) || TextUtils.isEmpty(requestMsg) || (dispatchCallBack == null)) {
            AbilityKitLog.error("KitServerRemoteManager", "context requestMsg dispatchCallBack one is null");
            return;
        }
        // A gated API fails at once with -103 on the caller's thread, without touching the
        // service.
        if (!canUseApi("getCardViewByAbilityInfo")) {
            AbilityKitLog.error("KitServerRemoteManager", "getCardViewByAbilityInfo api do not use");
            dispatchCallBack.onLoadFailed(-103, "api do not use");
            return;
        }

        // Replies flow through forwardCardResult into parseCardResponse, which always ends in
        // notifyLoadResult.
        final ResponseCallback2<String> callback =
                (responseData, retCode) -> forwardCardResult(context, dispatchCallBack, responseData, retCode);
        // Runs as a priority-2 task on PriorityThreadPoolUtil. If getService returns null, the
        // request is dropped and dispatchCallBack never hears back.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitLog.info("KitServerRemoteManager", "getCardViewByAbilityInfo");
                IJsDataService abilityRemoteService = getService();
                if (abilityRemoteService != null) {
                    // Command 1008 is the card-view request, matching the getCardViewByAbilityInfo
                    // entry gated above.
                    abilityRemoteService.dealJsData(1008, appendSdkVersion(requestMsg), callback);
                }
            }
        });
    }

    /**
     * 启动指定的能力
     *
     * @param context 上下文
     * @param requestMsg 请求数据
     * @param callBack 结果的回调
     */
    public void startAbility(Context context, String requestMsg, final StartAbilityCallBack callBack) {
        // As in loadCardViews, bad arguments end with a log only.
        if ((context == null) || TextUtils.isEmpty(requestMsg) || (callBack == null)) {
            AbilityKitLog.error("KitServerRemoteManager",
                    "startAbilityByAbilityInfo context, requestMsg, callBack one is null");
            return;
        }
        if (!canUseApi("startAbilityByAbilityInfo")) {
            AbilityKitLog.error("KitServerRemoteManager", "startAbilityByAbilityInfo api do not use");
            callBack.onFailed(-103, "api do not use");
            return;
        }

        // retCode is only logged, not checked; the outcome comes from the body's "code", so
        // {"code":0,"message":"ok"} calls onSuccess(0). This callback calls StartAbilityCallBack
        // directly on whatever thread runs it, without the UI-thread post or postUnbindTask that
        // the notify methods use.
        ResponseCallback2<String> callback = (responseData, retCode) -> {
            if (TextUtils.isEmpty(responseData)) {
                callBack.onFailed(-1, "network no data");
                AbilityKitLog.error("KitServerRemoteManager", "startAbilityByAbilityInfo response data is null");
            } else {
                try {
                    AbilityKitLog
                            .info("KitServerRemoteManager",
                                    "startAbilityByAbilityInfo data = " + responseData + " , retCode = " + retCode);
                    JSONObject retObj = new JSONObject(responseData);
                    int code = retObj.getInt("code");
                    String msg = retObj.getString("message");
                    if (code != 0) {
                        callBack.onFailed(code, msg);
                    } else {
                        callBack.onSuccess(code);
                    }
                } catch (JSONException e) {
                    // Also covers a body missing "code" or "message", since getInt and getString
                    // throw JSONException for them.
                    callBack.onFailed(-3, "parse error");
                }
            }
        };

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitLog.info("KitServerRemoteManager", "startAbilityByAbilityInfo");
                IJsDataService abilityRemoteService = getService();
                if (abilityRemoteService != null) {
                    // Command 1011 starts the ability; a null service drops the request with no
                    // callback.
                    abilityRemoteService.dealJsData(1011, appendSdkVersion(requestMsg), callback);
                }
            }
        });
    }

    private void forwardCardResult(Context context, DispatchCallBack dispatchCallBack, String resultStr,
                                   int retCode) {
        parseCardResponse(context, resultStr, retCode, dispatchCallBack);
    }

    public final void parseCardResponse(Context context, String resultStr, int retCode,
                                        DispatchCallBack dispatchCallBack) {
        // Starts at -3 so that the catch block reports parse errors with it; it becomes -1 only
        // for an empty body.
        int errorCode = -3;
        if (retCode != 0) {
            // On a transport failure, the raw result string is forwarded as the error message.
            notifyLoadResult(dispatchCallBack, false, retCode, resultStr, null);
        } else {
            String sdkResult = "";
            if (TextUtils.isEmpty(resultStr)) {
                errorCode = -1;
                sdkResult = "network no data";
                notifyLoadResult(dispatchCallBack, false, errorCode, sdkResult, null);
            } else {
                try {
                    JSONObject retObj = new JSONObject(resultStr);
                    int code = retObj.getInt("code");
                    String data = retObj.optString("data");
                    String msg = retObj.getString("message");
                    if (code != 0) {
                        notifyLoadResult(dispatchCallBack, false, code, msg, null);
                    } else {

                        // An empty "data" (optString gives "" when the key is absent) makes Gson
                        // return null, which ends as a failure carrying the server's code 0.
                        ResponseAbilityInfo info = new Gson().fromJson(data, ResponseAbilityInfo.class);
                        if (data == null || info == null) {
                            notifyLoadResult(dispatchCallBack, false, code, msg, null);
                            return;
                        }

                        // A reply with code 0 but no abilities is still a failure, so
                        // onLoadSucceed always gets at least one view.
                        if ((info.getAbilityBasicInfo() == null) || (info.getAbilityBasicInfo().size() == 0)) {
                            notifyLoadResult(dispatchCallBack, false, code, msg, null);
                            return;
                        }
                        List<AbilityKitCardView> viewList = new ArrayList<>();
                        CallerInfo callerInfo = info.getCallerInfo();
                        // Builds one AbilityKitCardView per AbilityBasicInfo, each with the passed
                        // context and the same CallerInfo, so three infos give a three-view list
                        // in reply order.
                        for (AbilityBasicInfo abilityBasicInfo : info.getAbilityBasicInfo()) {
                            AbilityKitCardView view = new AbilityKitCardView(context, abilityBasicInfo);
                            view.setCallerInfo(callerInfo);
                            viewList.add(view);
                        }
                        notifyLoadResult(dispatchCallBack, true, code, msg, viewList);
                    }
                } catch (JSONException e) {
                    notifyLoadResult(dispatchCallBack, false, errorCode, "parse error", null);
                }
            }
        }
    }

    /**
     * Exactly one of onLoadSucceed or onLoadFailed is posted to the UI thread; every failure path
     * in this class passes null for viewsList.
     */
    public final void notifyLoadResult(final DispatchCallBack dispatchCallBack, final boolean isSucceed,
                                       final int code, final String msg, final List<AbilityKitCardView> viewsList) {
        AbilityThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSucceed) {
                    dispatchCallBack.onLoadSucceed(code, viewsList);
                } else {
                    dispatchCallBack.onLoadFailed(code, msg);
                }
            }
        });
        // Runs on the current thread right after the callback is handed to runOnUiThread, for
        // success and failure alike.
        postUnbindTask();
    }

    /**
     * validate the API is used
     *
     * @param apiName String
     * @return boolean
     */
    public boolean canUseApi(String apiName) {
        // Returns true only if every gate passes. initCode must be 0 or -101, and kitInfo must
        // have numeric supportMinVer and kitAPILevel. The API must be known, with a numeric
        // version where supportMinVer ≤ apiVersion ≤ kitAPILevel. Last, the device-type check must
        // allow it.
        AbilityKitLog.debug("KitServerRemoteManager", "canIUseApi start.");
        boolean canUseApiResult = true;
        // -101 is the only non-zero code accepted. With the default -100, nothing is usable until
        // a valid version reply arrives.
        if ((initCode != 0) && (initCode != -101)) {
            AbilityKitLog.info("KitServerRemoteManager", "initSync() return code is completely incompatible");
            return false;
        }
        // 校验缓存的kitinfo是否完整合法
        if (kitInfo == null) {
            AbilityKitLog.info("KitServerRemoteManager", "mKitInfo does not exist");
            canUseApiResult = false;
        } else if (TextUtils.isEmpty(kitInfo.getSupportMinVer())) {
            AbilityKitLog.info("KitServerRemoteManager", "KITINFO.supportMinVer is empty,please first call initSync()");
            canUseApiResult = false;
        } else if (TextUtils.isEmpty(kitInfo.getKitAPILevel())) {
            AbilityKitLog.info("KitServerRemoteManager", "KITINFO.kitAPILevel is empty,please first call initSync()");
            canUseApiResult = false;
        } else if (!AbilityUtils.isVersionNumber(kitInfo.getSupportMinVer())) {
            AbilityKitLog.info("KitServerRemoteManager", "KITINFO.supportMinVer is not number");
            canUseApiResult = false;
        } else if (!AbilityUtils.isVersionNumber(kitInfo.getKitAPILevel())) {
            AbilityKitLog.info("KitServerRemoteManager", "KITINFO.kitAPILevel is not number");
            canUseApiResult = false;
        }
        // Past this point canUseApiResult is true, and only the device checks below can turn it
        // false.
        if (!canUseApiResult) {
            return false;
        }
        if (!AbilityUtils.isKnownApi(apiName)) {
            AbilityKitLog.info("KitServerRemoteManager", "api name does not exist");
            return false;
        }
        if (!AbilityUtils.isVersionNumber(AbilityUtils.getApiVersion(apiName))) {
            AbilityKitLog.info("KitServerRemoteManager", "getApiVersion(APIName) is not number");
            return false;
        }

        // 获取接口支持的版本，并与kit信息中的版本范围比较
        float apiVersion = Float.parseFloat(AbilityUtils.getApiVersion(apiName));
        // Versions compare as floats, so "2.10" counts as 2.1. Example: apiVersion 3.0 with
        // supportMinVer 2.0 and kitAPILevel 2.5 fails the upper bound; with kitAPILevel 3.0 it
        // passes, since both bounds are inclusive.
        float supportMinVer = Float.parseFloat(kitInfo.getSupportMinVer());
        float kitAPILevel = Float.parseFloat(kitInfo.getKitAPILevel());
        AbilityKitLog.info("KitServerRemoteManager",
                "apiVersion: " + apiVersion + "supportMinVer:" + supportMinVer + "kitAPILevel: " + kitAPILevel);
        if (apiVersion < supportMinVer) {
            AbilityKitLog.info("KitServerRemoteManager", "API Version < supportMinVer The API is not available");
            return false;
        } else {
            if (apiVersion > kitAPILevel) {
                AbilityKitLog.info("KitServerRemoteManager", "API Version > kit API Level The API is not available");
                return false;
            }
        }

        // 校验api 是否可用
        String deviceType = AbilityUtils.getDeviceCharacteristics();
        // Tablets are checked against the phone entries of the support lists.
        if ("tablet".equals(deviceType)) {
            deviceType = "phone";
        }
        AbilityKitLog.info("KitServerRemoteManager", "apiName: " + apiName + "deviceType is " + deviceType);
        // "default" devices skip the list, and so does an API the map does not record or a missing
        // or empty map, leaving the result true.
        if ("default".equals(deviceType)) {
            AbilityKitLog.info("KitServerRemoteManager", "device is default");
            // default设备不校验api支持的设备列表
        } else if ((apiSupportMap == null) || apiSupportMap.isEmpty() || !apiSupportMap.containsKey(apiName)) {
            AbilityKitLog.info("KitServerRemoteManager", "mApiSupportMap is empty or api is not record");
        } else if ((apiSupportMap.get(apiName) == null) || apiSupportMap.get(apiName).isEmpty()) {
            AbilityKitLog.error("KitServerRemoteManager", "this api's supported List is invalid");
            // An API recorded with a null or empty device list is refused on every device that is
            // not "default".
            canUseApiResult = false;
        } else {
            // Otherwise the device type must be in the list exactly: ["phone","watch"] allows a
            // tablet (checked as phone) but not "car".
            canUseApiResult = apiSupportMap.get(apiName).contains(deviceType);
        }

        if (canUseApiResult) {
            AbilityKitLog.debug("KitServerRemoteManager", "canIUseApi end.");
        }
        return canUseApiResult;
    }

    /**
     * Query variant: success passes respsoneMsg, failure passes only msg, and postUnbindTask
     * follows as in notifyLoadResult.
     */
    public final void notifyQueryResult(final QueryAbilityInfosCallBack queryAbilityInfosCallBack,
                                        final boolean isSucceed, final int code, final String msg,
                                        final String respsoneMsg) {
        AbilityThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSucceed) {
                    queryAbilityInfosCallBack.onSuccess(code, respsoneMsg);
                } else {
                    queryAbilityInfosCallBack.onFailed(code, msg);
                }
            }
        });
        postUnbindTask();
    }

    /**
     * Unlike the query variant, failure also passes respsoneMsg as a third argument.
     */
    public final void notifyFavoriteResult(final AddToFavoriteCallBack callBack, final boolean isSucceed,
                                           final int code, final String msg, final String respsoneMsg) {
        AbilityThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSucceed) {
                    callBack.onSuccess(code, respsoneMsg);
                } else {
                    callBack.onFailed(code, msg, respsoneMsg);
                }
            }
        });
        postUnbindTask();
    }
}
