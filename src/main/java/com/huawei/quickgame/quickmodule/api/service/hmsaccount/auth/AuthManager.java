/*
 * Decides whether a web app may use account features by matching its certificate and required
 * permission ids against authorisation data stored for its appid. Lookups go through three levels
 * in order: an in-memory map checked on the caller's thread, then a file cache, then a network
 * gateway, the last two on the shared executor. A gateway success is written to both caches, and a
 * file-cache hit refreshes the memory map, so later calls for the same appid can succeed
 * synchronously. Each result is reported through IAuthCallback.authRes as a status code.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.AuthBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.AuthRequestBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.AuthResponseBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.HttpHelper;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.NetworkUtil;

import java.util.HashMap;
import java.util.List;

public final class AuthManager {
    private static final String TAG = "AuthManager";
    private static AuthManager instance = new AuthManager();
    /**
     * Memory cache keyed by appid; every read and write synchronizes on the map itself because
     * both callers and executor tasks use it.
     */
    private final HashMap<String, AuthBean> authCacheMap = new HashMap<>();
    /**
     * Persistent layer between memory and gateway, read through getValidCache and written through
     * writeToFile.
     */
    private final AuthCache authCache = new AuthCache();

    private AuthManager() {
    }

    private void cacheFileAuthInfo(final AuthBean authBean, final Context context) {
        authCache.writeToFile(authBean, context);
    }

    private void cacheMemoryAuthInfo(String appid, AuthBean authBean) {
        synchronized (authCacheMap) {
            authCacheMap.put(appid, authBean);
        }
    }

    /**
     * get authInfo from gw.
     *
     * @param appid appid
     * @param certificate certificate
     * @param permissionIds permissionIds
     * @param authCallback authCallback
     * @param context context
     */
    private void getAuthFromGw(final String appid, String certificate, List<String> permissionIds,
                               final IAuthCallback authCallback, Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            authCallback.authRes(IAuthCallback.AUTH_FAIL_NO_NET);
            return;
        }
        // The request is built from appid and context alone; certificate and permissionIds are
        // used only to check the response.
        AuthRequestBean authRequestBean = new AuthRequestBean(appid, context);
        AuthResponseBean authResponseBean = HttpHelper.invoke(authRequestBean);
        // Stays AUTH_FAIL (-1) when the gateway reports success but checkH5App rejects the
        // returned data, because that path falls through to the final callback.
        int resultCode = IAuthCallback.AUTH_FAIL;
        if (authResponseBean.getRtnCode() == 1) {
            if (authResponseBean.getStatusCode() == 0) {
                FastLogUtils.i(TAG, "getAuthFromGw response success");
                AuthBean authBean = new AuthBean();
                authBean.setCertificate(authResponseBean.getCertificate());
                authBean.setPermissionList(authResponseBean.getPermissionList());
                authBean.setAppId(appid);
                authBean.setTimestamp(System.currentTimeMillis());
                // The callback fires before the result is cached, so a caller that re-enters auth
                // from inside authRes may still miss the memory cache for this appid.
                if (AuthUtils.checkH5App(certificate, permissionIds, authBean)) {
                    resultCode = IAuthCallback.AUTH_SUC;
                    authCallback.authRes(resultCode);
                    cacheMemoryAuthInfo(appid, authBean);
                    cacheFileAuthInfo(authBean, context);
                    return;
                }
            } else {
                FastLogUtils.eF(TAG, "getAuthFromGw response fail" + authResponseBean.getStatusCode());
                // A non-zero gateway status is passed through unchanged, so callers can receive
                // values outside the IAuthCallback constants.
                resultCode = authResponseBean.getStatusCode();
            }
        } else {
            FastLogUtils.eF(TAG, "getAuthFromGw response RTNCode" + authResponseBean.getRtnCode());
            // rtnCode selects the failure code: 2 forwards the response's own responseCode, 3 maps
            // to AUTH_FAIL_NET_ERROR and anything else maps to AUTH_FAIL_OTHER (-4). For example,
            // rtnCode 3 reaches the callback as -3.
            if (authResponseBean.getRtnCode() == 2) {
                resultCode = authResponseBean.getResponseCode();
            } else if (authResponseBean.getRtnCode() == 3) {
                resultCode = IAuthCallback.AUTH_FAIL_NET_ERROR;
            } else {
                resultCode = IAuthCallback.AUTH_FAIL_OTHER;
            }
        }
        authCallback.authRes(resultCode);
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * auth action.
     *
     * @param appid appid
     * @param certificate certificate
     * @param permissionIds permissionIds
     * @param authCallBack authCallBack
     * @param context context
     */
    public void auth(final String appid, final String certificate, final List<String> permissionIds,
                     final IAuthCallback authCallBack, final Context context) {

        // A memory hit answers on the caller's thread; every other result is delivered later on an
        // executor thread.
        if (memoryAuth(appid, certificate, permissionIds)) {
            authCallBack.authRes(IAuthCallback.AUTH_SUC);
            return;
        }

        ProcessManagerAgent.executor.execute(new Runnable() {
            @Override
            public void run() {
                AuthBean authBean = authCache.getValidCache(appid, context);
                // A file entry that fails checkH5App is not accepted, and the gateway is asked
                // instead.
                if (authBean != null && AuthUtils.checkH5App(certificate, permissionIds, authBean)) {
                    FastLogUtils.iF(TAG, "auth success from cache");
                    authCallBack.authRes(IAuthCallback.AUTH_SUC);
                    cacheMemoryAuthInfo(appid, authBean);
                } else {
                    FastLogUtils.iF(TAG, "auth from GW");
                    getAuthFromGw(appid, certificate, permissionIds, authCallBack, context);
                }
            }
        });
    }

    /**
     * memory auth
     *
     * @param appid         appid
     * @param certificate   certificate
     * @param permissionIds permissionIds
     * @return boolean
     */
    public boolean memoryAuth(String appid, String certificate, List<String> permissionIds) {
        synchronized (authCacheMap) {
            AuthBean authBean = authCacheMap.get(appid);
            return authBean != null && AuthUtils.checkH5App(certificate, permissionIds, authBean);
        }
    }

    /**
     * IAuthCallback.
     */
    public interface IAuthCallback {
        int AUTH_SUC = 0;
        int AUTH_FAIL = -1;
        int AUTH_FAIL_NO_NET = -2;
        int AUTH_FAIL_NET_ERROR = -3;
        int AUTH_FAIL_OTHER = -4;

        /**
         * auth res.
         *
         * @param statusCode statusCode
         */
        void authRes(int statusCode);
    }

}
