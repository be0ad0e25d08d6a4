/*
 * Sends operation reports for game login, game open and game exit through OperReportReq, and only
 * logs how each one turns out. Login and open first ask the current instance's platform adapter
 * for a signature through getAGSign. Inside the signature callback they build a JSON extension
 * payload with createExtData and send both. Exit sends neither a signature nor an extension
 * payload. Each report gets a fresh random UUID as its event id. A failed signature step does not
 * stop a report: it passes an empty string, which the request then leaves out.
 */
package com.huawei.quickgame.module.oper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.AppInfoProvider;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.bean.VirtualPackageBean;
import com.huawei.quickgame.quickmodule.api.module.oper.IGesOperReport;
import com.huawei.quickgame.quickmodule.utils.DetailIdCacheManager;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.tortetia.litegames.CommonAdapter;
import com.tortetia.litegames.SystemPropertyUtil;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.UUID;

/**
 * Ges Operation Report Implementation.
 *
 */
public class GesOperReportImpl implements IGesOperReport {
    private static final String TAG = "GesOperReportImpl";

    // 未关联账号
    public static final int UNASSOCIATED_ACCOUNT = 1;

    /**
     * 生成上报的扩展数据
     *
     * @param appId 应用appId
     * @return 扩展数据的JSON字符串
     */
    private String createExtData(String appId) {
        // Collects launch context into one JSON object. Package name and appId are always added.
        // Source is added only when an app info provider exists, and entry type and game source
        // only when a virtual package bean is present. The remaining fields come from BiReporter,
        // the detail id cache and a system property.
        JSONObject jsonObject = new JSONObject();
        // 包名
        String packageName = AppInfoManager.getInstance().getStartAppInfo().getPackageName();
        jsonObject.put("packageName", packageName);
        // 应用appId
        jsonObject.put("appId", appId);

        // 来源
        AppInfoProvider appInfoProvider = QuickGameSdk.getInstance().getAppInfoProvider();
        if (appInfoProvider != null) {
            jsonObject.put("source", appInfoProvider.getSource());
        }

        jsonObject.put("openSource", BiReporter.getOpenSource());
        // The detail id cache is keyed by the package name read at the start, so that lookup must
        // come first.
        jsonObject.put("detailId", DetailIdCacheManager.getInstance().getDetailId(packageName));
        jsonObject.put("gepInfo", BiReporter.getGepInfo());
        jsonObject.put("callingPkg", BiReporter.getCallingPkg());
        jsonObject.put("faCallingPkg", BiReporter.getFaCallingPkg());
        jsonObject.put("userEntry", BiReporter.getUserEntry());
        // 预装信息
        String preInstall = SystemPropertyUtil.getSystemProperty("ro.com.petal.litegames.preinstall");
        jsonObject.put("preInstall", preInstall);
        // 游戏入口信息
        VirtualPackageBean bean = GameBiReportUtil.getVirtualPackageBean();
        if (bean != null) {
            // 游戏入口
            jsonObject.put("entryType", bean.getEntryType());
            // 游戏来源
            jsonObject.put("gameSrc", bean.getGameSrc());
        }

        // The string becomes the request's extData parameter, which OperReportReq sends only when
        // it is non-empty.
        return jsonObject.toJSONString();
    }

    /**
     * 获取AG签名
     *
     * @param callback 回调处理
     */
    private void getAGSign(@NonNull SignCallback callback) {
        // The signature arrives asynchronously through the callback. The current instance must be
        // a FastSDKInstance with a non-null platform cache adapter; otherwise the answer is "" at
        // once and the report goes out unsigned.
        QASDKInstance qasdkInstance = GameModuleManager.getInstance().getQASDKInstance();
        if (!(qasdkInstance instanceof FastSDKInstance)) {
            FastLogUtils.wF(TAG, "getAGSign instance not instanceof FastSDKInstance");
            callback.onResult("");
            return;
        }
        CommonAdapter commonAdapter = ((FastSDKInstance) qasdkInstance).getPlatformCache();
        if (commonAdapter == null) {
            FastLogUtils.wF(TAG, "getAGSign commonAdapter is null.");
            callback.onResult("");
            return;
        }
        // The request body carries type UNASSOCIATED_ACCOUNT, so the adapter receives the string
        // {"type":1}.
        JSONObject jsonObject = new JSONObject();
        // 签名请求类型
        jsonObject.put("type", UNASSOCIATED_ACCOUNT);
        commonAdapter.requestAgSign(qasdkInstance.getContext(), jsonObject.toJSONString(), new GameJsCallback() {
            @Override
            public void invokeMethod(String method, Object[] args) {
                FastLogUtils.iF(TAG, "method: " + method);
                // Only a callback whose method name is "success" can carry a signature; any other
                // name gives "".
                if (!"success".equals(method)) {
                    FastLogUtils.wF(TAG, "getAGSign method not success.");
                    callback.onResult("");
                    return;
                }
                if (args == null || args.length == 0) {
                    FastLogUtils.wF(TAG, "getAGSign args is null.");
                    callback.onResult("");
                    return;
                }
                // Only the first argument is read, and it must be a fastjson JSONObject for a
                // signature to be extracted.
                Object arg = args[0];
                if (arg instanceof JSONObject) {
                    try {
                        // 返回参数中的AG签名
                        String sign = ((JSONObject) arg).getString("AGSign");
                        FastLogUtils.iF(TAG, "getAGSign sign: " + sign);
                        callback.onResult(sign);
                    } catch (Exception e) {
                        FastLogUtils.wF(TAG, "getAGSign exception: " + e.getMessage());
                        callback.onResult("");
                    }
                } else {
                    FastLogUtils.wF(TAG, "getAGSign arg not instanceof JSONObject.");
                    callback.onResult("");
                }
            }
        });
    }

    @Override
    public void reportGameLogin(String appId, int code) {
        // Only login code 0 is reported. For example, code 1 logs and returns before any signature
        // is fetched or request is sent.
        if (code != 0) {
            FastLogUtils.wF(TAG, "loginCode:" + code + ", do not report start");
            return;
        }
        // 获取签名后上报
        getAGSign(sign -> {
            // The request is built inside the signature callback, so it is sent only after the
            // signature step has answered.
            OperReportReq operReportReq = new OperReportReq(QuickGameSdk.getInstance().getApplication());
            // 生成上报数据
            String extData = createExtData(appId);

            // Event type "1" with a new random UUID, so two reports of the same login count as
            // separate events. The boolean returned by request is not checked; a missing launch
            // config or update handler is only logged inside OperReportReq.
            operReportReq.request(appId, UUID.randomUUID().toString(), OperReportReq.OPER_EVENT_TYPE_GAME_LOGIN,
                sign, extData, new BaseHttpRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        FastLogUtils.iF(TAG, "report GameLogin success");
                    }

                    @Override
                    public void onFail(int stage, String message) {
                        // Failures are only logged; nothing here retries the report.
                        FastLogUtils.eF(TAG,
                            "report GameLogin onFail code = " + stage + ",reason = " + message);
                    }

                    @Override
                    public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                        FastLogUtils.eF(TAG,
                            "report GameLogin onHttpError code:" + errorCode + ", exception:" + throwable);
                    }
                });
        });
    }

    @Override
    public void reportGameOpen() {
        FastLogUtils.iF(TAG, "reportGameOpen");
        // 获取签名后上报
        getAGSign(sign -> {
            OperReportReq operReportReq = new OperReportReq(QuickGameSdk.getInstance().getApplication());
            // Here the appId comes from the start app info, whereas reportGameLogin takes it from
            // its caller.
            String appId = AppInfoManager.getInstance().getStartAppInfo().getAppId();
            // 生成上报数据
            String extData = createExtData(appId);
            // Event type "3" marks a start report. It carries the same kind of signature and
            // extension payload as the login report.
            operReportReq.request(appId, UUID.randomUUID().toString(), OperReportReq.OPER_EVENT_TYPE_START, sign,
                extData, new BaseHttpRequest.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        FastLogUtils.iF(TAG, "report game open success.");
                    }

                    @Override
                    public void onFail(int stage, String message) {
                        FastLogUtils.eF(TAG,
                            "report game open onFail code: " + stage + ", reason: " + message);
                    }

                    @Override
                    public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                        FastLogUtils.eF(TAG,
                            "report game open onHttpError code: " + errorCode + ", exception: " + throwable);
                    }
                });
        });
    }

    @Override
    public void reportGameStop(String appId) {
        // The exit report skips the signature step and passes null for sign and extData, so
        // neither parameter is sent. The request starts right away instead of waiting on a
        // callback.
        OperReportReq operReportReq = new OperReportReq(QuickGameSdk.getInstance().getApplication());
        operReportReq.request(appId, UUID.randomUUID().toString(), OperReportReq.OPER_EVENT_TYPE_EXIT, null, null,
            new BaseHttpRequest.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    FastLogUtils.iF(TAG, "report stop success");
                }

                @Override
                public void onFail(int stage, String message) {
                    // As with the other reports, a failed exit report is logged and not retried.
                    FastLogUtils.eF(TAG, "report stop onFail code = " + stage + ",reason = " + message);
                }

                @Override
                public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                    FastLogUtils.eF(TAG, "report stop onHttpError code:" + errorCode + ", exception:" + throwable);
                }
            });
    }

    /**
     * 处理签名结果的回调。
     */
    private interface SignCallback {
        /**
         * 签名结果处理回调
         *
         * @param sign 签名，失败时为空字符串
         */
        void onResult(String sign);
    }
}
