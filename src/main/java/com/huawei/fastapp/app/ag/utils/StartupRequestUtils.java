/*
 * Serves a script's request for an AGSign. It parses the parameters, makes sure a store server
 * address is set, fetches a session id asynchronously and then sends a startup request; the sign
 * field of the response goes back through the script callback. Without a session, sign type
 * SIGN_TYPE_NONE fails at once, while any other type sends the request without authorization.
 * Every outcome reaches the caller only through the JSCallback. initOtaHost separately registers
 * the OTA host read from a bundled config asset.
 */
package com.huawei.fastapp.app.ag.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.app.account.AccountProviderImpl;
import com.huawei.fastapp.app.ag.bean.AGSign;
import com.huawei.fastapp.app.ag.helper.AGSignHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.fastapp.commons.grs.FastServer;

public class StartupRequestUtils {
    private static final String TAG = "StartupRequestUtils";

    /**
     * A null callback means the caller wants no result, and the payload is dropped.
     */
    private static void invokeCallback(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * 申请 AGSign
     *
     * @param context        宿主上下文
     * @param parameterStr   参数
     * @param jsCallback     回调
     */
    public static void requestSign(Context context, String parameterStr, JSCallback jsCallback) {
        // Runs first so that the request sent later has a store address to go to.
        initStoreServer();
        AGSign agSign = AGSignHelper.parse(parameterStr);
        FastLogUtils.d(TAG, "AGSign " + agSign.toString());
        fetchSessionId(context, new SessionIdCallBack() {
            @Override
            public void onSuccess(String sessionId) {
                UserSession userSession = UserSession.getInstance();
                // The session id is stored in the shared UserSession before the authorization
                // string is read from it.
                userSession.setSessionId(sessionId);
                String authorizationStr = userSession.obtainAuthorization();
                FastLogUtils.d(TAG, "sessionId and authorization obtained");
                sendStartupRequest(context, agSign, authorizationStr, jsCallback);
            }

            @Override
            public void onFail(String msg) {
                // Only the explicit type 0 fails here, with code 200; the default type 1 and any
                // other value fall through to a request with null authorization.
                if (agSign.getType() == AGSign.SIGN_TYPE_NONE) {
                    invokeCallback(jsCallback, Result.builder().fail(msg, 200));
                } else {
                    FastLogUtils.iF(TAG, "UNASSOCIATED_ACCOUNT branching");
                    sendStartupRequest(context, agSign, null, jsCallback);
                }
            }
        });
    }

    /**
     * Both listeners route into the same SessionIdCallBack, one to onFail and one to onSuccess, so
     * requestSign's handler decides what follows.
     */
    private static void fetchSessionId(Context context, SessionIdCallBack callBack) {
        Task<String> task = AccountProviderImpl.getInstance().getSession(
                context, false, false, TAG, false);
        task.addOnFailureListener(e -> handleSessionError(callBack, e));
        task.addOnSuccessListener(sessionId -> handleSessionId(callBack, sessionId));
    }

    /**
     * Returns early on a null context because the asset read needs it; the store address is also
     * ensured here, so both hosts are set up together.
     */
    public static void initOtaHost(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "initStoreServerAddr error context is null");
            return;
        }
        initStoreServer();
        AddressManager.AddressEntry hwsServer = new AddressManager.AddressEntry();
        hwsServer.setAddr(ServerConfigReader.readAssetValue(context, "fast_app_server_config.json", "otaHost"));
        AddressManager.setAddress("ota.host", hwsServer);
    }

    private static void handleSessionError(SessionIdCallBack back, Exception exception) {
        FastLogUtils.eF(TAG, "addCodeLoginTask fail, msg = " + exception.getMessage());
        // The exception message, which may be null, becomes the failure message handed to the
        // script, or decides the fallback.
        back.onFail(exception.getMessage());
    }

    private static void handleSessionId(SessionIdCallBack back, String sessionId) {
        back.onSuccess(sessionId);
    }

    /**
     * Fills the store address only when none is active, so an address already set is kept and
     * repeat calls change nothing.
     */
    public static void initStoreServer() {
        AddressManager.AddressEntry hwsServer = AddressManager.getEntry("server.store");
        if (TextUtils.isEmpty(hwsServer.getActiveAddress())) {
            hwsServer.setAddr(FastServer.getStoreUrl());
            AddressManager.setAddress("server.store", hwsServer);
        }
    }

    /**
     * authorizationStr may be null; it reaches the base request's authorization through
     * createSignedRequest.
     */
    private static void sendStartupRequest(Context context, AGSign agSign, String authorizationStr, JSCallback callback) {
        StartupRequest startupRequest = AGSignHelper.createSignedRequest(context, authorizationStr, agSign);

        ServerAgent.invokeServer(startupRequest, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Success needs both the transport code and the server return code to be 0. A
                // failure carries only the response code, so responseCode 0 with rtnCode 5 is
                // reported as "response not ok" with code 0.
                if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                    if ((requestBean instanceof StartupRequest) && (responseBean instanceof StartupResponse)) {
                        String sign = ((StartupResponse) responseBean).getSign_();
                        FastLogUtils.d(TAG, "sign " + sign);
                        // The script receives one object with a single AGSign key holding the sign
                        // string.
                        JSONObject result = new JSONObject();
                        result.put("AGSign", sign);
                        invokeCallback(callback, Result.builder().success(new Object[]{result}));
                    } else {
                        invokeCallback(callback, Result.builder().fail("other error.", 200));
                    }
                } else {
                    FastLogUtils.e(TAG, "resCode = " + responseBean.getResponseCode() + "; rtnCode = " + responseBean.getRtnCode_());
                    invokeCallback(callback, Result.builder().fail("response not ok", responseBean.getResponseCode()));
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                // Only logged; the outcome is handled in notifyResult.
                FastLogUtils.w(TAG, "prePostResult");
            }
        });
    }

    /**
     * Links the session Task listeners to requestSign's anonymous handler, which picks between
     * sending and failing.
     */
    private interface SessionIdCallBack {
        void onSuccess(String sessionId);

        void onFail(String msg);
    }
}
