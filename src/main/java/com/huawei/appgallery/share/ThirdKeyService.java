/*
 * Resolves the secret key for a package. It reads the "PluginInfoNew" preferences first. If
 * nothing is cached and the user has agreed to the protocol, it asks the server; without agreement
 * it uses the default app-key string resource. The result always reaches KeyLoadedListener: at
 * once for the cached and default cases, and later from AppKeyListCallBack for the server case. A
 * key received from the server is saved, so later calls are served from the cache. getThirdkey
 * adapts this flow to IOnKeyLoaded.
 */
package com.huawei.appgallery.share;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.bean.AppKeyInfo;
import com.huawei.appgallery.share.bean.AppKeyListReqBean;
import com.huawei.appgallery.share.bean.AppKeyListResBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.tortetia.litegames.AgreementStatus;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;
import java.util.Objects;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ThirdKeyService
{
    /**
     * The preference name is the package name plus ".secretKey1", so package p reads
     * "p.secretKey1". The secret key is null when nothing is stored.
     */
    private AppKeyInfo loadSecretKey(String packageName) {
        AppKeyInfo appKeyInfo = new AppKeyInfo();
        SharedPreferencesWrapper2 sharedPreferencesWrapper2 = new SharedPreferencesWrapper2(
            "PluginInfoNew");
        appKeyInfo.setSecretKey_(
            sharedPreferencesWrapper2.getSecretString(packageName + ".secretKey1", null));
        return appKeyInfo;
    }

    /**
     * Uses the same preference file and key as loadSecretKey, overwriting any earlier value.
     */
    private void saveSecretKey(String packageName, String secretKey) {
        SharedPreferencesWrapper2 sharedPreferencesWrapper2 = new SharedPreferencesWrapper2(
            "PluginInfoNew");
        sharedPreferencesWrapper2.putSecretString(packageName + ".secretKey1",
            secretKey);
    }

    public void requestSecretKey(Context context, String packageName, KeyLoadedListener keyLoadedListener) {
        // The listener is checked up front because every path ends by calling it.
        Objects.requireNonNull(keyLoadedListener, "keyLoadedListener can not be null!");

        AppKeyInfo localAppKeyInfo = loadSecretKey(packageName);
        String secretKey;
        
        // StringUtils.isEmpty treats a missing (null) value and an empty stored value alike, so
        // either one leads to a fresh lookup.
        if (StringUtils.isEmpty(localAppKeyInfo.getSecretKey_())) {
            if (InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol()) {
				AppKeyListCallBack callback = new AppKeyListCallBack(context, packageName, keyLoadedListener);
				BaseRequestBean requestBean = new AppKeyListReqBean(packageName);
				// The service type is set only when an Activity is available; otherwise the
				// request goes out without it.
				if (context instanceof Activity) {
					requestBean.setServiceType_(AppFrameworkUtils.getServiceType((Activity) context));
				}
				ServerAgent.invokeServer(requestBean, callback);
				
				// Returning here keeps the listener from firing twice, since the server callback
				// will call it.
				return;
			} else {
				// Without protocol agreement no request is made, and the packaged default key is
				// used.
				secretKey = context.getString(ShareConstants.defaultAppKey);
			}
        } else {
            secretKey = localAppKeyInfo.getSecretKey_();
        }
        keyLoadedListener.onKeyLoaded(context, packageName, secretKey);
    }

    /**
     * Each failure path falls back to the default key resource rather than reporting an error, so
     * the listener is always called exactly once.
     */
    private class AppKeyListCallBack implements IServerCallBack {
        private Context context;
        private String packageName;
        private KeyLoadedListener keyListener;

        public AppKeyListCallBack(Context context, String packageName, KeyLoadedListener keyListener) {
            this.packageName = packageName;
            this.keyListener = keyListener;
            this.context = context;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // The cast assumes the server answers this request with an AppKeyListResBean.
            AppKeyListResBean collResBean = (AppKeyListResBean)responseBean;
            String secretKey = context.getString(ShareConstants.defaultAppKey);
            ShareLogger.LOGGER.i("ThirdKeyService",
                    "AppKeyListResBean collResBean.getResponseCode():" + collResBean.getResponseCode());
            // A nonzero response code falls back to the default key without looking at the list.
            if (collResBean.getResponseCode() != 0) {
                keyListener.onKeyLoaded(context, packageName, secretKey);
                return;
            }
            List<AppKeyInfo> list = collResBean.list_;
            if (CollectionUtils.isEmpty(list)) {
                ShareLogger.LOGGER.w("ThirdKeyService", "collResBean list is empty.");
                keyListener.onKeyLoaded(context, packageName, secretKey);
                return;
            }
            // Only the first entry is used; any later entries are ignored.
            AppKeyInfo info = list.get(0);
            if ((info == null) || (StringUtils.isEmpty(info.getSecretKey_()))) {
                keyListener.onKeyLoaded(context, packageName, secretKey);
                return;
            }

            String requestKey = info.getSecretKey_();
            if (StringUtils.isEmpty(requestKey)) {
                keyListener.onKeyLoaded(context, packageName, secretKey);
                return;
            }
            // The key is cached before the listener runs, so a lookup started from the listener
            // already finds it stored.
            saveSecretKey(packageName, info.getSecretKey_());
            keyListener.onKeyLoaded(context, packageName, requestKey);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * Same lookup as requestSecretKey, with the key handed to a share callback: an empty key
     * counts as a failure.
     */
    public void getThirdkey(Context context, String packageName, IOnKeyLoaded onKeyLoaded) {
        // The lookup falls back to the default resource, so failure is reported only when the
        // resolved key itself is empty.
        requestSecretKey(context, packageName, (ctx, pkgName, secretKey) -> {
            if (StringUtils.isEmpty(secretKey)) {
                onKeyLoaded.onKeyLoadedFailed(ctx);
            } else {
                onKeyLoaded.onKeyLoadedSuccessed(ctx, pkgName, secretKey);
            }
        });
    }

    /**
     * Share-side callback of getThirdkey.
     */
    public interface IOnKeyLoaded {
        void getInfoError(Context context);

        void getNetError(Context context);

        void onKeyLoadedFailed(Context context);

        void onKeyLoadedSuccessed(Context context, String packageName, String secretKey);
    }

    /**
     * Receives the resolved key, either on the calling thread or later from the server callback.
     */
    public interface KeyLoadedListener {
        /**
         * 密钥返回
         *
         * @param context     上下文
         * @param packageName 包名
         * @param secretKey   对应的appKey
         */
        void onKeyLoaded(Context context, String packageName, String secretKey);
    }
}
