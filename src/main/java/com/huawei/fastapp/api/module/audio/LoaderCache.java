/*
 * Keeps one process-wide cache of the running quick app's name, version name, app id and a
 * LoaderInfoForSDK. The getters return null until parseLoaderInfo has run. Each parse overwrites
 * the name, version and id from the given instance. It reuses a single LoaderInfoForSDK object and
 * fills its fields only when both the package manager adapter and the instance's context are
 * available.
 */
package com.huawei.fastapp.api.module.audio;

import android.content.Context;

import com.huawei.fastapp.commons.adapter.IPackageManagerAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * LoaderCache
 */
public class LoaderCache {
    private static final String TAG = "AudioModule";

    private static LoaderCache instance;

    private LoaderInfoForSDK loaderInfo;
    private String appId;
    private String appName;
    private String versionName;

    /**
     * 私有化LoaderCache的构造方法
     */
    private LoaderCache() {
    }

    /**
     * 获取LoaderCache对象的实例
     *
     * @return LoaderCache's instance
     */
    public static synchronized LoaderCache getInstance() {
        // getInstance is synchronized on the class, so concurrent first calls still create exactly
        // one cache.
        if (instance == null) {
            instance = new LoaderCache();
        }
        return instance;
    }

    /**
     * 获取loaderInfo字段
     *
     * @return 返回 loaderInfo.
     */
    public LoaderInfoForSDK getLoaderInfo() {
        return this.loaderInfo;
    }

    /**
     * 获取appId
     *
     * @return 返回 appId.
     */
    public String getAppId() {
        return this.appId;
    }

    /**
     * 获取appName
     *
     * @return 返回 appName.
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * 解析loaderInfo信息
     *
     * @param instance of fastsdk
     */
    public void parseLoaderInfo(FastSDKInstance instance) {
        if (instance == null) {
            FastLogUtils.e(TAG, "parseLoaderInfo: param is null");
            return;
        }
        // The info object is created once and then reused, so a later parse that lacks an adapter
        // or context keeps the fields set by an earlier successful parse.
        if (loaderInfo == null) {
            loaderInfo = new LoaderInfoForSDK();
        }
        appName = instance.getPackageInfo().getName();

        versionName = instance.getPackageInfo().getVersionName();

        appId = instance.getPlatformConfig().getAppId();
        String packageName = instance.getPackageInfo().getPackageName();

        // Without an adapter, only appName, versionName and appId are refreshed, and the log marks
        // the call as unsupported.
        IPackageManagerAdapter packageManagerAdapter = FastSDKManager.getInstance().getPackageManagerAdapter();

        if (packageManagerAdapter != null) {
            Context context = instance.getContext();
            if (context != null) {
                // Each field takes a different adapter result for the same package name. Icon gets
                // the app load path, description gets the package name itself, permissions get the
                // load path and label gets the app source path.
                loaderInfo.setIcon(packageManagerAdapter.getAppLoadPath(context, packageName));
                loaderInfo.setDescription(packageName);
                loaderInfo.setPermissions(packageManagerAdapter.getLoadPath(context, packageName));
                loaderInfo.setLabel(packageManagerAdapter.getAppSourcePath(context, packageName));
            } else {
                FastLogUtils.e(TAG, "parseLoaderInfo: context is null");
            }
        } else {
            FastLogUtils.e(TAG, "card not support this function");
        }
    }

    /**
     * 获取versionName
     *
     * @return 返回 versionName.
     */
    public String getVersionName() {
        return this.versionName;
    }
}
