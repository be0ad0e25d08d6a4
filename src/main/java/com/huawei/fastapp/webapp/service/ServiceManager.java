/*
 * Singleton that drives a JS engine through QABridgeManager to start a web app, load its
 * subpackages and send app lifecycle events. Each piece of engine work is wrapped in a Runnable
 * and posted to the bridge. The Runnable calls a named JS entry point (_initWebappFramework,
 * _startWebapp or _startSubPackage) with string or JSON arguments. A one-shot latch orders the
 * loads: startWebapp posts the base app and then releases it, and loadSubpackage waits on it
 * before posting subpackage code. startWebapp also records the base-loaded flag and app path in
 * WebViewSubpackageManager, which then calls loadSubpackage when a subpackage download finishes.
 */
package com.huawei.fastapp.webapp.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.Registry;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;
import com.huawei.fastapp.webapp.bridge.WebAppBridgeManager;
import com.huawei.fastapp.webapp.page.bean.WebAppInfo;
import com.huawei.fastapp.webapp.subpackage.WebViewSubpackageManager;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.framework.utils.QAJsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private static final String TAG = "ServiceManager";
    public JsBridgeListener jsBridgeListener;
    /**
     * Set before the init task runs and cleared if it throws, so a later call can retry a failed
     * init.
     */
    private boolean hasInitFramework = false;
    /**
     * Count of one, released once by startWebapp. After that, every await returns at once.
     */
    private CountDownLatch mLoadWebappCountDown;

    private ServiceManager() {
        mLoadWebappCountDown = new CountDownLatch(1);
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 触发事件
     *
     * @param eventType
     * @param arguments
     * @param pageId
     */
    public void executeSubscribe(String eventType, String arguments, String pageId) {
        // The bridge manager takes pageId first, so the arguments are reordered here.
        WebAppBridgeManager.getInstance().executeSubscribe(pageId, eventType, arguments);
    }

    public void initWebappFramework() {
        FastLogUtils.i(TAG, "initWebappFramework");

        // Repeat calls are skipped unless a debug server is connectable; in that case every call
        // re-runs the init.
        if (hasInitFramework && !QAEnvironment.getDebugServerConnectable()) {
            return;
        }
        // Setting the flag before posting stops a second call, made before the task runs, from
        // posting again.
        hasInitFramework = true;
        Runnable task = new Runnable() {
            public void run() {
                try {
                    FastLogUtils.i(TAG, "_initWebappFramework");
                    QAJSObject[] args = {new QAJSObject(2, "123")};
                    QABridgeManager.getInstance().invokeExecJS("", null, "_initWebappFramework", args, true);
                } catch (Throwable t) {
                    LogUtils.e(TAG, "[FastBridgeManager] initWebappFramework " + t.getCause());
                    // Clearing the flag lets the next initWebappFramework call post the init
                    // again.
                    hasInitFramework = false;
                }
            }
        };
        QABridgeManager.getInstance().post(task);
        // 注册实例
        new Registry().register();
    }

    /**
     * 加载子包
     */
    public void loadSubpackage(String packageName, String appCodePath) {
        FastLogUtils.iF(TAG, "loadSubpackage " + packageName);
        String packageFolder = WebViewSubpackageManager.getInstance().getSubpackageResource(packageName);
        // A name with no listed resource falls back to a folder named after the package, so
        // index.js is read from appCodePath/packageName.
        if (TextUtils.isEmpty(packageFolder)) {
            FastLogUtils.e(TAG, "subpackage resource is not exist try packageName folder");
            packageFolder = packageName;
        }
        String indexJsPath = "";
        try {
            // The canonical path resolves ".." and symbolic links. On IOException the method
            // returns before anything is posted and before the subpackage's latch is counted down.
            File folder = new File(appCodePath + File.separator + packageFolder);
            indexJsPath = folder.getCanonicalPath() + File.separator + "index.js";
        } catch (IOException exception) {
            FastLogUtils.e(TAG, "appCodePath is not exist");
            return;
        }

        // The file is read on the calling thread, before waiting for the base app.
        final String code = QAFileUtils.loadFileOrAsset(indexJsPath, null);
        try {
            if (mLoadWebappCountDown != null) {
                FastLogUtils.d(TAG, "wait webapp load begin");
                // Blocks the caller until startWebapp counts down. When this is reached from
                // subPackageDownload, the base flag is already set, and that happens only after
                // countDown, so the wait returns at once.
                mLoadWebappCountDown.await();
                FastLogUtils.d(TAG, "wait webapp load end");
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged, and execution goes on to post the subpackage.
            FastLogUtils.e(TAG, "load sub package await failed.");
        }
        Runnable task = new Runnable() {
            public void run() {
                try {
                    QAJSObject wxPackageName = new QAJSObject(2, packageName);
                    QAJSObject wxCode = new QAJSObject(2, code);
                    com.alibaba.fastjson.JSONObject extraParams = new com.alibaba.fastjson.JSONObject();
                    // The third argument is an empty JSON object serialized to a string.
                    QAJSObject[] args = {wxPackageName, wxCode, new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(extraParams))};
                    QABridgeManager.getInstance().invokeExecJS("", null, "_startSubPackage", args, true);
                } catch (Throwable t) {
                    LogUtils.e(TAG, "[FastBridgeManager] loadSubpackage " + t.getCause());
                }
            }
        };
        QABridgeManager.getInstance().post(task);

        // Opens the latch of this subpackage's LoadInfo once its task is posted, not once the task
        // has run. subPackageDownload registers that LoadInfo before calling here.
        WebViewSubpackageManager.getInstance().getSubpackageLoadInfo(packageName).getCountDownLatch().countDown();
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    public void startWebapp(final String packageName, final String appPath, final com.alibaba.fastjson.JSONObject extraParams,
                            Context context, final WebAppInfo webAppInfo) {
        FastLogUtils.i(TAG, "startWebapp");
        // app.js is read on the calling thread with the given context, before the task is posted.
        final String code = QAFileUtils.loadFileOrAsset(appPath + File.separator + "app.js", context);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    QAJSObject wxPackageName = new QAJSObject(2, packageName);
                    QAJSObject wxCode = new QAJSObject(2, code);
                    com.alibaba.fastjson.JSONObject appParams = new com.alibaba.fastjson.JSONObject();
                    // launchOption is always sent; platformFeature is added only when the
                    // configuration has one.
                    appParams.put("launchOption", extraParams);
                    if (webAppInfo.getPlatformFeature() != null) {
                        appParams.put("platformFeature", webAppInfo.getPlatformFeature());
                    }
                    QAJSObject[] args = {wxPackageName, wxCode, new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(appParams))};
                    QABridgeManager.getInstance().invokeExecJS("", null, "_startWebapp", args, true);
                } catch (Throwable t) {
                    LogUtils.e(TAG, "[FastBridgeManager] startWebapp " + t.getCause());
                }
            }
        };
        QABridgeManager.getInstance().post(task);
        // Counting down after the post means a waiting loadSubpackage can only post its task
        // behind the base app. The flag and path are set afterwards, so later downloads load at
        // once.
        if (mLoadWebappCountDown != null) {
            mLoadWebappCountDown.countDown();
            WebViewSubpackageManager.getInstance().setBaseLoad(true);
            WebViewSubpackageManager.getInstance().setAppPath(appPath);
        }
    }

    public void triggerOnAudioInterruptionBegin() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onAudioInterruptionBegin");
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        // App-level events go to the AppStatusEvent subscription with an empty page id. Every
        // trigger method below builds the same shape with a different eventType.
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }

    public void triggerOnAudioInterruptionEnd() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onAudioInterruptionEnd");
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }

    public void triggerOnExit() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onExit");
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }

    public void triggerOnHide() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onHide");

        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }

    public void triggerOnPageNotFound(JSONObject param) {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onPageNotFound");
            // The caller's object is nested under "params" next to the event type.
            object.put("params", param);

        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }

    public void triggerOnShow() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", "onShow");

        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        executeSubscribe("AppStatusEvent", object.toString(), "");
    }
}
