/*
 * Runs sub-package loads for the game script and routes the results back to it. loadSubpackage
 * validates the request, then either answers success at once for a normally installed package or
 * stores the script callback under the sub-package name. In the second case it hands the work to
 * the SubpackageUpdateHandler from QuickGameSdk. The updater reports through
 * LoadSubPackageUpdaterListener, which removes and answers the stored callback on load or error,
 * and forwards progress to any task registered under that name. onActivityDestroy fails every
 * pending callback, clears both maps and cancels the update.
 */
package com.huawei.quickgame.module.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.api.SubpackageUpdateHandler;
import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean;
import com.tortetia.litegames.CommonAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * update module
 *
 */
public class UpdaterModule extends QAModule {
    private static final String TAG = "UpdaterModule";
    private static final String SUBPACKAGE_NAME = "subpackage";

    /**
     * 子包更新管理类
     */
    private volatile SubpackageUpdateHandler subpackageUpdater = null;
    /**
     * Cached from the platform config on the first call to loadSubpackage that passes the instance
     * checks, and reused afterwards.
     */
    private String packageName = null;
    private int rpkType = 0;
    /**
     * Maps sub-package name to the task that receives progress; only registerLoadSubpackageTask
     * fills it.
     */
    private ConcurrentHashMap<String, LoadSubpackageTask> loadSubpackageTaskHashMap = new ConcurrentHashMap<>();
    /**
     * Maps sub-package name to the pending script callback. An entry marks a load in flight, and
     * it is removed when answered, so each callback gets at most one result from the notify
     * methods.
     */
    private ConcurrentHashMap<String, JSCallback> loadSubpackageCallBackHashMap = new ConcurrentHashMap<>();

    /**
     * Holds the module weakly, so the updater does not keep it alive; events that arrive after it
     * is collected are dropped.
     */
    private static class LoadSubPackageUpdaterListener implements SubpackageUpdaterListener {
        private WeakReference<UpdaterModule> updaterModuleWeakReference;

        private LoadSubPackageUpdaterListener(UpdaterModule updaterModule) {
            this.updaterModuleWeakReference = new WeakReference<>(updaterModule);
        }

        @Override
        public void onError(String subpackageName) {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                updaterModule.notifyOnLoadError(subpackageName);
            }
        }

        @Override
        public void onLoaded(String subpackageName) {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                updaterModule.notifyOnLoadSuccess(subpackageName);
            }
        }

        @Override
        public void onProgress(String subpackageName, int progress, int loadSize, int totalSize) {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                LoadSubpackageTask loadSubpackageTask =
                        updaterModule.loadSubpackageTaskHashMap.get(subpackageName);
                // Progress for a name with no registered task, for example before the script set
                // onprogress, is logged and dropped.
                if (loadSubpackageTask == null) {
                    QALogUtils.w(TAG, "the loadSubpackageTask of the " + subpackageName + " is null");
                    return;
                }
                loadSubpackageTask.notifyOnProgress(progress, loadSize, totalSize);
            }
        }
    }

    /**
     * generate loadSubpackageTask
     *
     * @param subpackageName subpackageName
     * @return generateLoadSubpackageTask
     */
    private DynaTypeModuleFactory<LoadSubpackageTask> generateLoadSubpackageTask(String subpackageName) {
        // The factory carries the name and this module as the LoadSubpackageTask constructor
        // arguments. Failure paths pass a null name, which registerLoadSubpackageTask later
        // rejects.
        return new DynaTypeModuleFactory<>(LoadSubpackageTask.class, new Object[] {
                subpackageName, this
        });
    }

    /**
     * get install type
     *
     * @return int
     */
    private int getRpkInstallType() {
        // Falls back to 0 outside a FastSDKInstance or when there is no platform cache. That sends
        // loadSubpackage down its immediate-success path unless it runs in the APK loader.
        int installType = 0;
        if (mQASDKInstance instanceof FastSDKInstance) {
            CommonAdapter platformCache = ((FastSDKInstance) mQASDKInstance).getPlatformCache();
            if (platformCache != null) {
                installType = platformCache.getRpkType(mQASDKInstance.getUIContext(), packageName);
            }
        }
        return installType;
    }

    private void handleJsCallbackFail(JSCallback jsCallback) {
        if (jsCallback != null) {
            QALogUtils.e(TAG, "handleJsCallbackFail");
            jsCallback.invoke(Result.builder().fail("fail to loadSubpackage"));
        }
    }

    /**
     * jscallback success
     *
     * @param jsCallback jsCallback
     * @param name name
     */
    private void handleJsCallbackSuccess(JSCallback jsCallback, String name) {
        // Builds resource as appId, the file separator, then the metadata value for the name.
        // Example: appId "100" with metadata {"level2": "res/level2"} gives "100/res/level2". With
        // an empty appId or no entry, success is still sent with resource null.
        if (jsCallback != null) {
            QALogUtils.e(TAG, "handleJsCallbackSuccess");
            String resource = null;
            if (mQASDKInstance instanceof FastSDKInstance) {
                AppInfo2 platformConfig = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
                String appId = platformConfig.getAppId();
                Map<String, String> metaData = platformConfig.getMetaData();
                if (!TextUtils.isEmpty(appId) && metaData != null && !TextUtils.isEmpty(metaData.get(name))) {
                    resource = appId + File.separator + metaData.get(name);
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("resource", resource);
            jsCallback.invoke(Result.builder().success(params));
        }
    }

    /**
     * notifyOnLoadError
     *
     * @param name name
     */
    private void notifyOnLoadError(String name) {
        // Because the entry is removed before answering, a second error or success event for the
        // same name finds nothing and sends no result.
        JSCallback loadPackageCallback = loadSubpackageCallBackHashMap.remove(name);
        handleJsCallbackFail(loadPackageCallback);
    }

    /**
     * notifyOnloadSuccess
     *
     * @param name name
     */
    private void notifyOnLoadSuccess(String name) {
        JSCallback loadPackageCallback = loadSubpackageCallBackHashMap.remove(name);
        handleJsCallbackSuccess(loadPackageCallback, name);
    }

    @JSMethod(uiThread = false)
    public DynaTypeModuleFactory loadSubpackage(Object object, JSCallback jsCallback) {
        // Resolved once. An instance that passes these checks but is not a FastSDKInstance leaves
        // packageName null, and the load continues.
        if (TextUtils.isEmpty(packageName)) {
            if (mQASDKInstance != null && !TextUtils.isEmpty(mQASDKInstance.getPackageName())
                    && mQASDKInstance.getUIContext() != null) {
                if (mQASDKInstance instanceof FastSDKInstance) {
                    packageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                }
            } else {
                QALogUtils.e(TAG, "loadSubpackage error: instance or packageName is null");
                handleJsCallbackFail(jsCallback);
                return generateLoadSubpackageTask(null);
            }
        }
        // Each rejection answers the callback with a failure and returns a factory with a null
        // name, so no task can register.
        if (!(object instanceof JSONObject)) {
            QALogUtils.e(TAG, "loadSubpackage error: object is not JSONObject");
            handleJsCallbackFail(jsCallback);
            return generateLoadSubpackageTask(null);
        }
        String subpackageName = ((JSONObject) object).getString(SUBPACKAGE_NAME);
        if (TextUtils.isEmpty(subpackageName)) {
            QALogUtils.e(TAG, "loadSubpackage error: subpackageName is null");
            handleJsCallbackFail(jsCallback);
            return generateLoadSubpackageTask(null);
        }
        // A name already waiting for a result is refused rather than started twice.
        if (loadSubpackageCallBackHashMap.get(subpackageName) != null) {
            QALogUtils.w(TAG, "loadSubpackage error: this subpackageName is already downloading");
            handleJsCallbackFail(jsCallback);
            return generateLoadSubpackageTask(null);
        }
        // 如果是常规安装方式，直接返回资源地址
        rpkType = getRpkInstallType();
        // rpkType is recomputed on every call. On this path no callback is stored, so a task built
        // from the returned factory cannot register for progress.
        if (rpkType == 0 && !QAEnvironment.isApkLoader()) {
            QALogUtils.w(TAG, "loadSubpackage: this is normal rpk, just return success");
            handleJsCallbackSuccess(jsCallback, subpackageName);
            return generateLoadSubpackageTask(subpackageName);
        }
        // The callback is stored before startUpdate, so listener events that arrive during or
        // right after the call find it.
        loadSubpackageCallBackHashMap.put(subpackageName, jsCallback);
        subpackageUpdater = QuickGameSdk.getInstance().getSubpackageUpdater();
        if (subpackageUpdater != null) {
            subpackageUpdater.startUpdate(subpackageName, new LoadSubPackageUpdaterListener(this));
            subpackageUpdater.handleUpdateBean(SubPackageUpdateBean.newBuilder()
                    .setPackageName(packageName)
                    .setSubpackageName(subpackageName)
                    .setRpkType(rpkType)
                    .build());
        } else {
            // Without an updater the stored entry is withdrawn, so the same name can be requested
            // again.
            loadSubpackageCallBackHashMap.remove(subpackageName);
            handleJsCallbackFail(jsCallback);
            return generateLoadSubpackageTask(null);
        }
        return generateLoadSubpackageTask(subpackageName);
    }

    @Override
    public void onActivityDestroy() {
        QALogUtils.d(TAG, "onActivityDestroy");
        super.onActivityDestroy();
        // Pending scripts are told the load failed before the maps are cleared. cancelUpdate
        // receives the game package name, not a sub-package name.
        for (JSCallback jsCallback : loadSubpackageCallBackHashMap.values()) {
            handleJsCallbackFail(jsCallback);
        }
        loadSubpackageCallBackHashMap.clear();
        loadSubpackageTaskHashMap.clear();
        if (subpackageUpdater != null) {
            subpackageUpdater.cancelUpdate(packageName);
        }
    }

    public void registerLoadSubpackageTask(String name, LoadSubpackageTask loadSubpackageTask) {
        if (TextUtils.isEmpty(name) || loadSubpackageTask == null) {
            QALogUtils.e(TAG,
                    "fail to registerLoadSubpackageTask, the subpackageName is null or loadSubpackageTask is null");
            return;
        }
        // 当用户回调已经被消费，则不需要再进行注册
        if (loadSubpackageCallBackHashMap.get(name) == null) {
            QALogUtils.w(TAG, "fail to registerLoadSubpackageTask, the js callback has already consumed");
            return;
        }
        loadSubpackageTaskHashMap.put(name, loadSubpackageTask);
    }
}
