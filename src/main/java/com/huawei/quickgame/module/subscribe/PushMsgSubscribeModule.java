/*
 * Exposes two JavaScript-callable methods: one lets a quick app request subscription to
 * push-message templates, the other reads the subscription settings. Both fetch the push
 * subscription service from the app manager's init config, and if it is missing they report
 * COMMON_ERROR through the JS callback. Otherwise they pass the service a callback that turns its
 * result into a JSON success object or a failure. Template ids are parsed from the JS parameter
 * string before the request. Service error codes are translated into SubscribeErrorCode values
 * through a static lookup table. A null callback means results are silently dropped.
 */
package com.huawei.quickgame.module.subscribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.init.subscribe.IPushMsgSubscription;
import com.huawei.quickgame.api.init.subscribe.SubscriptionException;
import com.huawei.quickgame.api.init.subscribe.SubscriptionParam;
import com.huawei.quickgame.api.init.subscribe.SubscriptionResult;
import com.huawei.quickgame.api.init.subscribe.SubscriptionSetting;
import com.huawei.quickgame.api.init.subscribe.SubscriptionStatus;
import com.huawei.quickgame.api.init.subscribe.TemplateSetting;
import com.huawei.quickapp.QuickAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅通知
 */
public class PushMsgSubscribeModule extends QAModule {
    /**
     * Maps service-side error codes to SubscribeErrorCode values; it is filled once in the static
     * block and only read afterwards by convertCode.
     */
    private static final Map<Integer, Integer> CODE_MAP = new HashMap<>();

    private static final String TAG = "PushMsgSubscribeModule";

    private static final String MSG_VALUE = "requestSubscribeMessage:ok";

    private static final String ERROR_MSG = "errMsg";

    private static final String TMPLIDS = "tmplIds";

    private static final String TMPLT_SETTING = "templateSettings";

    private static final String ENABLE = "enable";

    private void requestSubscribe(SubscriptionParam param, JSCallback callback) {
        FastLogUtils.iF(TAG, "requestSubscribe");
        if (QuickAppManager.getInstance().getInitConfig() == null) {
            FastLogUtils.eF(TAG, "requestSubscribe empty init config.");
            notifyError(callback, SubscribeErrorCode.COMMON_ERROR,"common error");
            return;
        }
        IPushMsgSubscription pushMsgSubscription = QuickAppManager.getInstance().getInitConfig().getPushMsgSubscription();
        if (pushMsgSubscription == null) {
            FastLogUtils.eF(TAG, "requestSubscribe pushMsgSubscription not init.");
            notifyError(callback, SubscribeErrorCode.COMMON_ERROR,"common error");
            return;
        }

        pushMsgSubscription.requestSubscribeMessage(param, new IPushMsgSubscription.ISubscriptionCallback() {
            @Override
            public void onFailed(SubscriptionException e) {
                FastLogUtils.eF(TAG, "requestSubscribeMessage err code: " + e.getCode() + "; msg: " + e.getMessage());
                // The service's code is translated before it reaches JavaScript; any code absent
                // from CODE_MAP becomes COMMON_ERROR (200).
                notifyError(callback, convertCode(e.getCode()), e.getMessage());
            }

            @Override
            public void onSuccess(SubscriptionResult result) {
                FastLogUtils.d(TAG, "requestSubscribeMessage success: " + JSON.toJSONString(result));
                JSONObject obj = new JSONObject();
                // The success object holds errMsg plus one key per template id mapped to its
                // status, e.g. {"errMsg":"requestSubscribeMessage:ok","idA":statusA}.
                obj.put(ERROR_MSG, MSG_VALUE);
                if (result == null || CollectionUtil.isEmpty(result.getSubscriptionStatuses())) {
                    FastLogUtils.wF(TAG, "result subscription status list empty.");
                } else {
                    for (SubscriptionStatus status : result.getSubscriptionStatuses()) {
                        // Null entries are skipped; if a template id appears twice, the later
                        // entry's status overwrites the earlier one.
                        if (status == null) {
                            continue;
                        }
                        obj.put(status.getTmplId(), status.getStatus());
                    }
                }

                if (callback != null) {
                    FastLogUtils.d(TAG, "requestSubscribeMessage result: " + JSON.toJSONString(obj));
                    callback.invoke(Result.builder().success(obj));
                }
            }
        });
    }

    /**
     * Shared failure path that wraps the message and code into a fail Result; it does nothing when
     * the callback is null.
     */
    private void notifyError(JSCallback callback, int code, String message) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(message, code));
        }
    }

    @JSMethod
    public void requestSubscribeMessage(String param, JSCallback callback) {
        FastLogUtils.d(TAG, "requestSubscribeMessage start: " + JSON.toJSONString(param));
        SubscriptionParam subscriptionParam = new SubscriptionParam();
        // null means acquireTmplIds has already sent INVALID_TMPL_ID to the callback; an empty
        // list, from missing or unparsable input, still goes on to the service.
        List<String> tmplIdList = acquireTmplIds(param, callback);
        if (tmplIdList == null) {
            return;
        }
        subscriptionParam.setTmplIds(tmplIdList);
        requestSubscribe(subscriptionParam, callback);
    }

    @JSMethod
    public void querySubscribeSetting(JSCallback callback) {
        FastLogUtils.iF(TAG, "querySubscribeSetting start.");
        if (QuickAppManager.getInstance().getInitConfig() == null) {
            FastLogUtils.eF(TAG, "querySubscribeSetting empty init config.");
            notifyError(callback, SubscribeErrorCode.COMMON_ERROR,"common error");
            return;
        }
        IPushMsgSubscription pushMsgSubscription = QuickAppManager.getInstance().getInitConfig().getPushMsgSubscription();
        if (pushMsgSubscription == null) {
            FastLogUtils.eF(TAG, "querySubscribeSetting pushMsgSubscription not init.");
            notifyError(callback, SubscribeErrorCode.COMMON_ERROR,"common error");
            return;
        }
        pushMsgSubscription.querySubscribeSetting(new IPushMsgSubscription.ISubscriptionSettingCallback() {
            @Override
            public void onFailed(SubscriptionException e) {
                FastLogUtils.eF(TAG, "querySubscribeSetting err code: " + e.getCode() + "; msg: " + e.getMessage());
                notifyError(callback, convertCode(e.getCode()), e.getMessage());
            }

            @Override
            public void onSuccess(SubscriptionSetting settingResult) {
                // A null setting is reported as a failure here, whereas in requestSubscribe a null
                // result still produces a success with only errMsg.
                if (settingResult == null) {
                    FastLogUtils.eF(TAG, "empty subscription setting");
                    notifyError(callback, SubscribeErrorCode.COMMON_ERROR, "empty subscribe setting result.");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                // Result shape: enable holds the global switch, and templateSettings holds the
                // per-template entries as a JSON array.
                jsonObject.put(ENABLE, settingResult.isGlobalSwitch());
                jsonObject.put(TMPLT_SETTING, handleTemplateSettings(settingResult.getSettings()));
                if (callback != null) {
                    FastLogUtils.d(TAG, "querySubscribeSetting result: " + JSON.toJSONString(jsonObject));
                    callback.invoke(Result.builder().success(jsonObject));
                }
            }
        });
    }

    private JSONArray handleTemplateSettings(List<TemplateSetting> templateSettingList) {
        if (CollectionUtil.isEmpty(templateSettingList)) {
            FastLogUtils.iF(TAG, "empty setting list.");
            return new JSONArray();
        }
        // Serializing to a string and parsing back turns the TemplateSetting beans into a fastjson
        // JSONArray keyed by their serialized property names.
        return JSON.parseArray(JSON.toJSONString(templateSettingList));
    }

    /**
     * Returns the template id strings from the param's tmplIds array. It returns an empty list
     * when the input is empty, the array is missing or empty, or parsing fails. It returns null
     * only after sending INVALID_TMPL_ID for a non-string element. Example: {"tmplIds":["a",1]}
     * fails at index 1; {"tmplIds":["a","b"]} gives [a, b].
     */
    private List<String> acquireTmplIds(String param, JSCallback callback) {
        List<String> tmplIdList = new ArrayList<>();

        if (TextUtils.isEmpty(param)) {
            FastLogUtils.eF(TAG, "empty param.");
            return tmplIdList;
        }

        try {
            JSONObject paramJson = JSON.parseObject(param);

            if (!paramJson.containsKey(TMPLIDS)) {
                FastLogUtils.eF(TAG, "tmplIds key not included.");
                return tmplIdList;
            }

            JSONArray paramTmplIds = paramJson.getJSONArray(TMPLIDS);
            if (paramTmplIds == null || paramTmplIds.isEmpty()) {
                FastLogUtils.eF(TAG, "empty tmplIds list.");
                return tmplIdList;
            }

            for (int i = 0; i < paramTmplIds.size(); i++) {
                Object curObj = paramTmplIds.get(i);
                if (!(curObj instanceof String)) {
                    FastLogUtils.eF(TAG, "invalid template id at index: " + i);
                    notifyError(callback, SubscribeErrorCode.INVALID_TMPL_ID, "Invalid template id");
                    return null;
                }
                tmplIdList.add((String) curObj);
            }
            return tmplIdList;
        } catch (Exception e) {
            // Any parse failure, such as a param that is not a JSON object or a tmplIds value that
            // is not an array, ends here and returns the list built so far, which is still empty
            // at that point.
            FastLogUtils.eF(TAG, "parse param error: " + e.getMessage());
        }
        return tmplIdList;
    }

    /**
     * Looks the code up in CODE_MAP; an unmapped code, e.g. 999, yields COMMON_ERROR.
     */
    private int convertCode(int code) {
        try {
            Integer ret = CODE_MAP.get(code);
            if (ret != null) {
                return ret;
            }
        } catch (NullPointerException e) {
            // 不处理
        }
        return SubscribeErrorCode.COMMON_ERROR;
    }

    static {
        // Each service code below maps onto one SubscribeErrorCode; supporting a new service code
        // means adding a put here, otherwise convertCode returns COMMON_ERROR for it.
        CODE_MAP.put(101, SubscribeErrorCode.COMMON_ERROR);
        CODE_MAP.put(14000501, SubscribeErrorCode.EMPTY_TMPL_IDS);
        CODE_MAP.put(14000502, SubscribeErrorCode.REQUEST_LIST_FAIL);
        CODE_MAP.put(14000503, SubscribeErrorCode.REQUEST_SUBSCRIBE_FAIL);
        CODE_MAP.put(14000504, SubscribeErrorCode.INVALID_TMPL_ID);
        CODE_MAP.put(14000521, SubscribeErrorCode.EMPTY_TMPL_DATA);
        CODE_MAP.put(14000522, SubscribeErrorCode.TMPL_TYPE_NOT_SAME);
        CODE_MAP.put(14000523, SubscribeErrorCode.TMPL_COUNT_LIMIT);
        CODE_MAP.put(14000524, SubscribeErrorCode.SWITCH_OFF);
        CODE_MAP.put(14000525, SubscribeErrorCode.BANNED_APP);
        CODE_MAP.put(14000526, SubscribeErrorCode.UNAVAILABLE_RIGHTS);
    }
}
