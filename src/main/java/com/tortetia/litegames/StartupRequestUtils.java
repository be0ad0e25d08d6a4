/*
 * Gets a server-issued AG sign for the JS side. It parses the caller's sign string, fetches an
 * account session, sends a startup request through the store server agent, and answers the JS
 * callback with {"AGSign": sign} or a failure. Control passes through two asynchronous hops: the
 * session task listeners and the server callback. Request setup first makes sure the
 * "server.store" address is registered, and initOtaHost also registers an "ota.host" address read
 * from a bundled config asset.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class StartupRequestUtils {
    /**
     * parseAgSign's result and its type are dereferenced unchecked, so both must be non-null. On a
     * failed session fetch, type 0 fails with the session error message and code 200; any other
     * type still sends the request, with a null authorization.
     */
    public static void requestAgSign(Context context, String str, final JSCallback jSCallback) {
        initStoreServerAddr();
        final AgSignInfo parseAgSign = AGSignHelper.parseAgSign(str);
        FastLogUtils.d("StartupRequestUtils", "AGSign " + parseAgSign.toString());
        fetchSessionId(context, new SessionCallback() {
            @Override
            public void onFail(String str2) {
                if (parseAgSign.getType().intValue() == 0) {
                    StartupRequestUtils.invokeCallback(jSCallback, Result.builder().fail(str2, 200));
                    return;
                }
                FastLogUtils.iF("StartupRequestUtils", "UNASSOCIATED_ACCOUNT branching");
                StartupRequestUtils.sendStartupRequest(context, parseAgSign, null, jSCallback);
            }

            @Override
            public void onSuccess(String str2) {
                // The id is stored on the shared UserSession first, and the request is then sent
                // with the authorization read from it afterwards.
                UserSession userSession = UserSession.getInstance();
                userSession.setSessionId(str2);
                String obtainAuthorization = userSession.obtainAuthorization();
                FastLogUtils.d("StartupRequestUtils", "sessionId and authorization updated");
                StartupRequestUtils.sendStartupRequest(context, parseAgSign, obtainAuthorization, jSCallback);
            }
        });
    }

    /**
     * A null context only logs. Otherwise the store address is ensured first, then the "otaHost"
     * value from the fast_app_server_config.json asset is registered under "ota.host".
     */
    public static void initOtaHost(Context context) {
        if (context == null) {
            FastLogUtils.eF("StartupRequestUtils", "initStoreServerAddr error context is null");
            return;
        }
        initStoreServerAddr();
        com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.ServerAddr addressEntry =
                new com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.ServerAddr();
        addressEntry.setAddr(com.huawei.fastapp.utils.ServerConfigReader.readAssetValue(context, "fast_app_server_config.json", "otaHost"));
        com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.registerServerAddr("ota.host", addressEntry);
    }

    /**
     * Fills in the store URL only when the registered address is empty, so an address already set
     * is kept; getServerAddr must return an entry, not null.
     */
    public static void initStoreServerAddr() {
        com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.ServerAddr entry =
                com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getServerAddr("server.store");
        if (TextUtils.isEmpty(entry.getAddr())) {
            entry.setAddr(FastServer.getStoreUrl());
            com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.registerServerAddr("server.store", entry);
        }
    }

    /**
     * Lets every result path pass a possibly null callback without its own check.
     */
    private static void invokeCallback(JSCallback jSCallback, Result.Payload payload) {
        if (jSCallback != null) {
            jSCallback.invoke(payload);
        }
    }

    /**
     * Bridges the session task's two listeners to requestAgSign; onFail receives the exception
     * message, which can be null.
     */
    private interface SessionCallback {
        void onFail(String str);

        void onSuccess(String str);
    }

    /**
     * Both listeners are attached to the same task, and the session is requested with all three
     * boolean flags false.
     */
    private static void fetchSessionId(final Context context, final SessionCallback callback) {
        Task session = com.huawei.fastapp.app.account.AccountProviderImpl.getInstance().getSession(context, false, false, "StartupRequestUtils", false);
        session.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                FastLogUtils.eF("StartupRequestUtils", "addCodeLoginTask fail, msg = " + exc.getMessage());
                callback.onFail(exc.getMessage());
            }
        });
        session.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public final void onSuccess(String str) {
                callback.onSuccess(str);
            }
        });
    }

    private static void sendStartupRequest(final Context context, final AgSignInfo agSignInfo, final String str, final JSCallback jSCallback) {
        ServerAgent.invokeServer(AGSignHelper.createStartupRequest(context, str, agSignInfo), new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                Result.Payload builder;
                JSCallback resultCallback;
                // A non-zero transport response code or a non-zero server rtnCode fails the call,
                // reporting the response code.
                if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
                    FastLogUtils.e("StartupRequestUtils", "resCode = " + responseBean.getResponseCode() + "; rtnCode = " + responseBean.getRtnCode_());
                    StartupRequestUtils.invokeCallback(jSCallback, Result.builder().fail("response not ok", responseBean.getResponseCode()));
                    return;
                }
                // Success needs both beans to be the startup types, e.g. codes 0 and 0 with a
                // StartupResponse give {"AGSign": sign_}; anything else fails with "other error."
                // and 200.
                if (requestBean instanceof StartupRequest && responseBean instanceof StartupResponse) {
                    String sign_ = ((StartupResponse) responseBean).getSign_();
                    FastLogUtils.d("StartupRequestUtils", "sign received");
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("AGSign", sign_);
                    resultCallback = jSCallback;
                    builder = Result.builder().success(jSONObject);
                } else {
                    builder = Result.builder().fail("other error.", 200);
                    resultCallback = jSCallback;
                }
                StartupRequestUtils.invokeCallback(resultCallback, builder);
            }

            // Only logged; results are delivered through notifyResult.
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                FastLogUtils.w("StartupRequestUtils", "prePostResult");
            }
        });
    }
}
