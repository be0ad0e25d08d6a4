/*
 * Authorizes an app by comparing a caller-supplied certificate and permission list against
 * authorization data stored for its appid, checked in three tiers. An in-memory map answers
 * synchronously. On a miss, a worker thread consults AuthCache's file store and then the gateway
 * through HttpHelper. A successful gateway answer fills both the memory map and the file cache,
 * while a file-cache hit fills only the memory map. Results arrive as IAuthCallback codes, on the
 * caller's thread for a memory hit and on the worker thread otherwise.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth;

import android.content.Context;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.AuthBean;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.AuthRequestBean;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.AuthResponseBean;
import com.huawei.fastapp.api.service.hmsaccount.http.HttpHelper;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.List;

public final class AuthManager {
    private static final String TAG = "AuthManager";

    /**
     * Eagerly created singleton; the memory and file caches it owns are shared by every caller of
     * getInstance.
     */
    private static AuthManager instance = new AuthManager();

    /**
     * Keyed by appid with one entry per app, so a later put for the same appid replaces the older
     * entry. Every access synchronizes on the map itself because entries are also written from
     * worker threads.
     */
    private final HashMap<String, AuthBean> authCacheMap = new HashMap<>();

    private final AuthCache authCache = new AuthCache();

    private AuthManager() {
    }

    /**
     * Delegates persistence to AuthCache, whose getValidCache is read back later on the worker
     * thread in auth.
     */
    private void cacheFileAuthInfo(final AuthBean authBean, final Context context) {
        authCache.writeToFile(authBean, context);
    }

    private void cacheMemoryAuthInfo(final String appid, final AuthBean authBean) {
        synchronized (authCacheMap) {
            authCacheMap.put(appid, authBean);
        }
    }

    /**
     * get auth info from the gateway:
     * the auth is ok, when certificate and permissions are the same.
     *
     * @param appid
     * @param certificate
     * @param permissionList
     * @param authCallback
     * @param context
     */
    private void getAuthFromGw(String appid, String certificate, List<String> permissionList,
                               IAuthCallback authCallback, Context context) {
        // Without a network the request is never sent and the callback gets AUTH_FAIL_NO_NET (-2).
        if (!DeviceInfoUtil.isNetworkAvailable(context)) {
            authCallback.authRes(IAuthCallback.AUTH_FAIL_NO_NET);
            return;
        }

        AuthRequestBean requestBean = new AuthRequestBean(appid, context);
        AuthResponseBean responseBean = HttpHelper.invoke(requestBean);

        // rtnCode selects the outcome. For 1, a response arrived and statusCode decides. For 2,
        // the response code is forwarded. 3 maps to AUTH_FAIL_NET_ERROR, and anything else maps to
        // AUTH_FAIL_OTHER.
        if (responseBean.getRtnCode() == 1) {
            if (responseBean.getStatusCode() == 0) {
                FastLogUtils.i(TAG, "getAuthFromGw response success");
                AuthBean authBean = new AuthBean();
                authBean.setCertificate(responseBean.getCertificate());
                authBean.setPermissionList(responseBean.getPermissionList());
                authBean.setAppId(appid);
                authBean.setTimestamp(System.currentTimeMillis());
                if (AuthUtils.checkH5App(certificate, permissionList, authBean)) {
                    // The callback is invoked before caching, so the caller may see success before
                    // the memory and file entries exist.
                    authCallback.authRes(IAuthCallback.AUTH_SUC);

                    cacheMemoryAuthInfo(appid, authBean);
                    cacheFileAuthInfo(authBean, context);
                } else {
                    authCallback.authRes(IAuthCallback.AUTH_FAIL);
                }

            } else {
                // A nonzero statusCode is passed straight to the callback, so callers can receive
                // codes beyond the IAuthCallback constants.
                FastLogUtils.e(TAG, "getAuthFromGw response fail" + responseBean.getStatusCode());
                authCallback.authRes(responseBean.getStatusCode());
            }
        } else if (responseBean.getRtnCode() == 2) {
            authCallback.authRes(responseBean.getResponseCode());
        } else if (responseBean.getRtnCode() == 3) {
            authCallback.authRes(IAuthCallback.AUTH_FAIL_NET_ERROR);
        } else {
            authCallback.authRes(IAuthCallback.AUTH_FAIL_OTHER);
        }
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * auth
     *
     * @param appid
     * @param certificate
     * @param permissionList
     * @param authCallback
     * @param context
     */
    public void auth(final String appid, final String certificate, final List<String> permissionList,
                     final IAuthCallback authCallback, final Context context) {
        // A memory hit answers on the calling thread with no I/O. For example, a cached bean with
        // permissions [a, b] satisfies a request for [a] with the same certificate.
        if (memoryAuth(appid, certificate, permissionList)) {
            authCallback.authRes(IAuthCallback.AUTH_SUC);
            return;
        }
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                // A null from getValidCache, or a cached bean that fails checkH5App, falls through
                // to the gateway request.
                AuthBean authBean = authCache.getValidCache(appid, context);
                if ((authBean != null) && (AuthUtils.checkH5App(certificate, permissionList, authBean))) {
                    FastLogUtils.iF(TAG, "auth success from cache");
                    authCallback.authRes(IAuthCallback.AUTH_SUC);
                    cacheMemoryAuthInfo(appid, authBean);
                } else {
                    FastLogUtils.iF(TAG, "auth from GW");
                    getAuthFromGw(appid, certificate, permissionList, authCallback, context);
                }
            }
        });
    }

    /**
     * Public so callers can test authorization synchronously without triggering any file or
     * network lookup.
     */
    public boolean memoryAuth(String appid, String certificate, List<String> permissionList) {
        synchronized (authCacheMap) {
            AuthBean authBean = authCacheMap.get(appid);
            return (authBean != null) && (AuthUtils.checkH5App(certificate, permissionList, authBean));
        }
    }

    /**
     * Codes 0 to -4 are fixed here; gateway status and response codes may also reach authRes
     * unchanged.
     */
    public interface IAuthCallback {
        /**
         * auth success
         */
        public final static int AUTH_SUC = 0;

        /**
         * auth failure
         */
        public final static int AUTH_FAIL = -1;

        /**
         * no network, auth failure
         */
        public final static int AUTH_FAIL_NO_NET = -2;

        /**
         * network error, auth failure
         */
        public final static int AUTH_FAIL_NET_ERROR = -3;

        /**
         * other error, auth failure
         */
        public final static int AUTH_FAIL_OTHER = -4;

        /**
         * auth response
         *
         * @param res
         */
        void authRes(int res);
    }
}
