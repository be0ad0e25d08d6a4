/*
 * Exposes BI reporting calls to JavaScript and forwards them to the IBiNormAdapter registered with
 * QASDKManager. onEvent, onReport and operReport first go through preCheck, which requires a
 * FastSDKInstance, a package on the DeviceModule whitelist and a non-empty parameter. They then
 * parse the parameter as JSON, and parse or number errors become fail callbacks. reportBI instead
 * checks the package against the AGD allowed list through AgdModule.getMatchedName. When no
 * adapter is registered, onEvent, onReport and reportBI still answer success, while operReport
 * leaves the callback to the adapter and does not answer.
 */
package com.huawei.quickgame.quickmodule.api.module.bireport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.agd.AgdModule;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.tortetia.litegames.FastAppWhitelistProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class BIReportModule extends QAModule {
    private static final String TAG = "BiReportModule";

    /**
     * Drops the result when JavaScript passed no callback; errorCode is placed in the fail result
     * exactly as given.
     */
    private void handleFailCallback(JSCallback callback, Object errorMsg, int errorCode) {
        if (callback == null) {
            return;
        }
        callback.invoke(Result.builder().fail(errorMsg, errorCode));
    }

    /**
     * 给js回调Sucess方法
     */
    private void handleSuccessCallback(JSCallback callback, Object object) {
        if (callback == null) {
            return;
        }
        callback.invoke(Result.builder().success(object));
    }

    /**
     * 检查该rpk包名是否在白名单里
     *
     * @param packageName 包名
     */
    private boolean hasContainsAgdAllowedRpk(String packageName) {
        IFastAppWhiteList fastAppWhiteList = FastAppWhitelistProxy.getWhitelistUtil();
        if (fastAppWhiteList == null) {
            return false;
        }
        // The package counts as allowed when getMatchedName returns a non-empty name for it from
        // the allowed list. A null or empty match means not allowed.
        String result = AgdModule.getMatchedName(packageName, fastAppWhiteList.getAgdAllowedRpks());
        return !TextUtils.isEmpty(result);
    }

    /**
     * Returns (true, package name) when every check passes. On any failure it has already sent the
     * fail callback and returns (false, ""), so callers only need to return. The instance type is
     * checked first because the package name is read from FastSDKInstance's platform config.
     */
    private Pair<Boolean, String> preCheck(String reportProperty, JSCallback callback) {
        if (!(this.mQASDKInstance instanceof FastSDKInstance)) {
            handleFailCallback(callback, "internal error", 200);
            return new Pair<>(false, "");
        }
        String rpkCode = ((FastSDKInstance) this.mQASDKInstance).getPlatformConfig().getPackageName();
        if (!(DeviceModule.isWhiteList(rpkCode))) {
            FastLogUtils.d(TAG, "rpk not in the whiteList");
            handleFailCallback(callback, "rpk not in the whiteList", 206);
            return new Pair<>(false, "");
        }

        // 请求入参有效
        if (TextUtils.isEmpty(reportProperty)) {
            handleFailCallback(callback, "param is empty", 200);
            return new Pair<>(false, "");
        }
        return new Pair<>(true, rpkCode);
    }

    /**
     * 上报自定义事件
     *
     * @param reportProperty 报告属性
     * @param callback       回调
     */
    @JSMethod
    public void onEvent(String reportProperty, JSCallback callback) {
        // Checked before preCheck because preCheck does not look at the context, which the adapter
        // call needs.
        if (this.mQASDKInstance == null || this.mQASDKInstance.getContext() == null) {
            handleFailCallback(callback, "internal error", 200);
            return;
        }

        Pair<Boolean, String> check = preCheck(reportProperty, callback);
        if (!check.first) {
            return;
        }
        String s = check.second;
        try {
            JSONObject object = JSON.parseObject(reportProperty);
            // A missing dataType makes Integer.parseInt receive null and throw
            // NumberFormatException, and a non-numeric value such as "abc" throws the same. The
            // catch below turns either case into a fail callback.
            int dataType = Integer.parseInt(object.getString("dataType"));
            String name = object.getString("name");
            if (name == null) {
                handleFailCallback(callback, "invalid param", 200);
                return;
            }

            // Each property value is stored as its JSON text: a string gold becomes "gold"
            // including the quotes, and the number 5 becomes 5. The LinkedHashMap keeps entries in
            // the order the JSON object iterates them.
            JSONObject properties = object.getJSONObject("properties");
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    map.put(entry.getKey(), JSON.toJSONString(entry.getValue()));
                }
            }
            Context context = this.mQASDKInstance.getContext();
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                // The event id is the package name and the event name joined by a hyphen; for
                // example, package com.example.game and name levelUp give
                // com.example.game-levelUp.
                biReporter.reportMap(context, dataType, s + "-" + name, map);
            }
            // Success is reported even when no BI adapter is registered.
            handleSuccessCallback(callback, "onEvent success");
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[onEvent] Exception " + e.getMessage());
            handleFailCallback(callback, "Exception " + e.getMessage(), 200);
        }
    }

    /**
     * 按数据类型上报
     *
     * @param data     数据
     * @param callback 回调
     */
    @JSMethod
    public void onReport(String data, JSCallback callback) {
        if (this.mQASDKInstance == null || this.mQASDKInstance.getContext() == null) {
            handleFailCallback(callback, "internal error", 200);
            return;
        }

        Pair<Boolean, String> check = preCheck(data, callback);
        if (!check.first) {
            return;
        }

        // 转换入参
        try {
            JSONObject object = JSON.parseObject(data);
            // Only dataType is read from the data; any other fields are ignored.
            int dataType = Integer.parseInt(object.getString("dataType"));
            Context context = this.mQASDKInstance.getContext();
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.onReport(context, dataType);
            }
            handleSuccessCallback(callback, "onReport success");
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[onEvent] Exception " + e.getMessage());
            handleFailCallback(callback, "Exception " + e.getMessage(), 200);
        }
    }

    /**
     * 操作上报
     *
     * @param reportProperty 报告属性
     * @param callback       回调
     */
    @JSMethod
    public void operReport(String reportProperty, JSCallback callback) {
        // Unlike onEvent and onReport, the context is checked after preCheck. A null
        // mQASDKInstance fails preCheck's instanceof test, so it is answered with "internal error"
        // before the context is read.
        Pair<Boolean, String> check = preCheck(reportProperty, callback);
        if (!check.first) {
            return;
        }

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            handleFailCallback(callback, "context is null", 200);
            return;
        }

        try {
            JSONObject object = JSON.parseObject(reportProperty);
            String oper = object.getString("oper");
            String uri = object.getString("uri");
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                // The adapter receives the JS callback itself and is left to answer it; no success
                // result is sent from here.
                biReporter.invokeJsCallback(context, oper, uri, callback);
            }
        } catch (JSONException | NumberFormatException e) {
            FastLogUtils.e(TAG, "[operReport] Exception " + e.getMessage());
            handleFailCallback(callback, "Exception " + e.getMessage(), 200);
        }
    }

    /**
     * 上报BI
     *
     * @param reportPageDuration 事件
     * @param callback           回调
     */
    @JSMethod(uiThread = false)
    public void reportBI(String reportPageDuration, JSCallback callback) {
        // Every failure in this method uses code 4001, not the 200 and 206 codes used by the other
        // methods.
        if (reportPageDuration == null || this.mQASDKInstance == null || this.mQASDKInstance.getContext() == null
                || this.mQASDKInstance.getPackageName() == null) {
            handleFailCallback(callback, "failed", 4001);
            return;
        }

        if (!hasContainsAgdAllowedRpk(this.mQASDKInstance.getPackageName())) {
            handleFailCallback(callback, "rpk packageName not in the whiteList", 4001);
            FastLogUtils.i(TAG, "rpk packageName not in the whiteList");
            return;
        }

        // 请求入参有效
        if (TextUtils.isEmpty(reportPageDuration) || callback == null) {
            // Returns with no callback at all. A non-null but empty string reaches this point, and
            // a null callback could not be answered anyway.
            return;
        }

        Context context = this.mQASDKInstance.getContext();
        // The report and the success callback happen only for an Activity context; any other
        // context ends the call without a callback.
        if (context instanceof Activity) {
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.reportValue(context, reportPageDuration);
            }
            handleSuccessCallback(callback, "BIReport success");
            FastLogUtils.i(TAG, "BIReport success");
        }
    }
}
