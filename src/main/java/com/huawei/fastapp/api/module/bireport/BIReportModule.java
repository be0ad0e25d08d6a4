/*
 * Lets whitelisted quick apps send analytics data to the BI adapter held by QASDKManager. Each
 * entry point checks the SDK instance and the package, parses the JSON option string, and forwards
 * the values to the adapter, answering through the callback. onEvent, onReport and operReport gate
 * on DeviceModule.isWhiteList, while reportBI gates on the AGD allowed-rpk list. When no adapter
 * is set, the call is skipped; onEvent, onReport and reportBI still answer success, and operReport
 * then sends no answer.
 */
package com.huawei.fastapp.api.module.bireport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.DeviceModule;
import com.huawei.fastapp.api.module.agd.AgdModule;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BIReportModule  OpenAPI
 */
public class BIReportModule extends QAModule {
    private static final String TAG = "BiReportModule";

    /**
     * A null callback is ignored here and in handleSuccessCallback, so every caller can pass the
     * callback it received without checking it first.
     */
    private void handleFailCallback(JSCallback jsCallback, Object message, int errorCode) {
        if (jsCallback == null) {
            return;
        }
        jsCallback.invoke(Result.builder().fail(message, errorCode));
    }

    private void handleSuccessCallback(JSCallback jsCallback, Object message) {
        if (jsCallback == null) {
            return;
        }
        jsCallback.invoke(Result.builder().success(message));
    }

    /**
     * package in agdAllowedRpks
     *
     * @param packageName package
     * @return boolean is package
     */
    private boolean hasContainsAgdAllowedRpk(String packageName) {
        // If no whitelist utility is available, the package is treated as not allowed.
        IFastAppWhiteList fastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (fastAppWhiteList != null) {
            // A package counts as allowed when getMatchedName returns non-empty text for it
            // against the AGD allowed list.
            return !TextUtils.isEmpty(AgdModule.getMatchedName(packageName, fastAppWhiteList.getAgdAllowedRpks()));
        }
        return false;
    }

    @JSMethod
    public void onEvent(String option, JSCallback jsCallback) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            handleFailCallback(jsCallback, "internal error", 200);
            return;
        }
        // The package info below is only reachable through FastSDKInstance, so any other instance
        // type fails.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            handleFailCallback(jsCallback, "internal error", 200);
            return;
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        // This package name also becomes the prefix of the reported event name.
        String packageName = fastSDKInstance.getPackageInfo().getPackageName();
        // 对包进行白名单判定
        if (!DeviceModule.isWhiteList(packageName)) {
            FastLogUtils.d(TAG, "rpk not in the whiteList");
            handleFailCallback(jsCallback, "rpk not in the whiteList", 206);
            return;
        }
        if (TextUtils.isEmpty(option)) {
            handleFailCallback(jsCallback, "param is empty", 200);
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(option);
            // dataType is read as text and then parsed, so "3" and 3 both become 3. A missing key
            // gives parseInt(null), and a value like "abc" also throws NumberFormatException; the
            // catch below turns either into a failure callback.
            int dataType = Integer.parseInt(jsonObject.getString("dataType"));
            String name = jsonObject.getString("name");
            if (name == null) {
                handleFailCallback(jsCallback, "invalid param", 200);
                return;
            }
            JSONObject properties = jsonObject.getJSONObject("properties");
            // LinkedHashMap keeps the properties in their JSON order. Each value is stored as JSON
            // text, so the string a becomes "a" with quotes, and the number 5 becomes 5.
            LinkedHashMap<String, String> strMap = new LinkedHashMap<>();
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    strMap.put(entry.getKey(), JSON.toJSONString(entry.getValue()));
                }
            }
            Context context = mWXSDKInstance.getContext();
            IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                // The package name and the event name are joined with a dash: package
                // com.example.app with name click is reported as com.example.app-click.
                biNormAdapter.reportMap(context, dataType, packageName + "-" + name, strMap);
            }
            handleSuccessCallback(jsCallback, "onEvent success");
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[onEvent] Exception " + e.getMessage());
            handleFailCallback(jsCallback, "Exception " + e.getMessage(), 200);
        }
    }

    @JSMethod
    public void onReport(String option, JSCallback jsCallback) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            handleFailCallback(jsCallback, "internal error", 200);
            return;
        }
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            handleFailCallback(jsCallback, "internal error", 200);
            return;
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        String packageName = fastSDKInstance.getPackageInfo().getPackageName();
        // 对包进行白名单判定
        if (!DeviceModule.isWhiteList(packageName)) {
            FastLogUtils.d(TAG, "rpk not in the whiteList");
            handleFailCallback(jsCallback, "rpk not in the whiteList", 206);
            return;
        }
        if (TextUtils.isEmpty(option)) {
            handleFailCallback(jsCallback, "param is empty", 200);
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(option);
            // Only dataType is taken from the option. Any other fields are not used.
            int dataType = Integer.parseInt(jsonObject.getString("dataType"));
            Context context = mWXSDKInstance.getContext();
            IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                biNormAdapter.onReport(context, dataType);
            }
            handleSuccessCallback(jsCallback, "onReport success");
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[onEvent] Exception " + e.getMessage());
            handleFailCallback(jsCallback, "Exception " + e.getMessage(), 200);
        }
    }

    @JSMethod
    public void operReport(String option, JSCallback jsCallback) {
        // For a null instance this instanceof test is false, so the missing null check still ends
        // in the internal error failure.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            handleFailCallback(jsCallback, "internal error", 200);
            return;
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        String packageName = fastSDKInstance.getPackageInfo().getPackageName();
        // 对包进行白名单判定
        if (!DeviceModule.isWhiteList(packageName)) {
            FastLogUtils.d(TAG, "rpk not in the whiteList");
            handleFailCallback(jsCallback, "rpk not in the whiteList", 206);
            return;
        }
        if (TextUtils.isEmpty(option)) {
            handleFailCallback(jsCallback, "param is empty", 200);
            return;
        }
        // Unlike onEvent and onReport, the context is checked only after the whitelist and the
        // option have passed.
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            handleFailCallback(jsCallback, "context is null", 200);
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(option);
            String oper = jsonObject.getString("oper");
            String name = jsonObject.getString("uri");
            IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                // The adapter receives the callback itself, so any success reply comes from the
                // adapter, not from this method.
                biNormAdapter.invokeJsCallback(context, oper, name, jsCallback);
            }
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[operReport] Exception " + e.getMessage());
            handleFailCallback(jsCallback, "Exception " + e.getMessage(), 200);
        }
    }

    /**
     * BIReport,
     * Reports BI data of an rpk allowed by the AGD whitelist.
     *
     * @param params BI data to report
     */
    @JSMethod(uiThread = false)
    public void reportBI(String params, JSCallback jsCallback) {
        // A null option or incomplete instance data fails with code 4001 before the whitelist is
        // consulted.
        if (params == null || mWXSDKInstance == null || mWXSDKInstance.getContext() == null
                || mWXSDKInstance.getPackageName() == null) {
            handleFailCallback(jsCallback, "failed", 4001);
            return;
        }

        // This method uses the AGD allowed-rpk list, not DeviceModule.isWhiteList.
        if (!hasContainsAgdAllowedRpk(mWXSDKInstance.getPackageName())) {
            handleFailCallback(jsCallback, "rpk packageName not in the whiteList", 4001);
            FastLogUtils.i(TAG, "rpk packageName not in the whiteList");
            return;
        }

        // Only an empty string reaches this check, since null was rejected above. An empty option
        // or a missing callback ends the call with no reply.
        if (TextUtils.isEmpty(params) || jsCallback == null) {
            return;
        }

        // 获取上下文类型
        Context context = mWXSDKInstance.getContext();
        // Only an Activity context leads to a report and a reply; for any other context type the
        // callback is never invoked.
        if (context instanceof Activity) {
            IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                biNormAdapter.reportAgdAllowedRpkBI(context, params);
            }
            // Success is sent whether or not an adapter was available to take the report.
            jsCallback.invoke(Result.builder().success("BIReport success"));
            FastLogUtils.i(TAG, "BIReport success");
        }
    }
}
