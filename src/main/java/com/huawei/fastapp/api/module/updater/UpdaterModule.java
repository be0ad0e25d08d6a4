/*
 * Exposes loadSubpackage to JS and carries each request to a bound service over binder IPC. For a
 * package whose rpk type is not streamed, success is reported at once. Otherwise the completion
 * callback is stored by subpackage name and the name is sent to the service. If no binder is ready
 * yet, the name is queued and the service is bound; onServiceConnected registers a listener and
 * then drains the queue. Listener events either consume the stored callbacks or pass progress to
 * the registered LoadSubpackageTask, while service death, bind failure or activity destruction
 * fail every pending callback.
 */
package com.huawei.fastapp.api.module.updater;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.hbs2.framework.HbsWebAppService;
import com.huawei.hbs2.framework.IHbsServiceBinderPool;
import com.huawei.hbs2.module.updater.ISubpackageUpdater;
import com.huawei.hbs2.module.updater.ISubpackageUpdaterListener;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdaterModule extends QAModule {
    private static final String TAG = "UpdaterModule";

    private static final String SUBPACKAGE_NAME = "subpackage";
    /**
     * Rpk type value that marks a streamed package. Any other type counts as a normal rpk, for
     * which loadSubpackage reports success without contacting the service.
     */
    private static final int STREAM_RPK = 1;

    /**
     * Written by the service-connection and binder-death callbacks and read by the JS-thread and
     * executor code, hence volatile. While it is null, new requests wait in the queue for a bind.
     */
    private volatile ISubpackageUpdater subPackageUpdaterBinder = null;
    /**
     * Set from the result of bindService and reset only by unBindHbsService. While it is true,
     * further bindHbsService calls return early instead of binding again.
     */
    private boolean isCallBindService = false;
    /**
     * Resolved lazily on the first loadSubpackage call and then passed to every service call.
     */
    private String packageName = null;

    private ServiceConnection serviceConnection = null;
    private LoadSubPackageDeathRecipient loadSubPackageDeathRecipient = null;
    private LoadSubPackageUpdaterListener loadSubPackageUpdaterListener = null;
    // key为subpackageName,value为js的onProgressCallBack
    private ConcurrentHashMap<String, LoadSubpackageTask> loadSubpackageTaskHashMap;
    /**
     * Pending JS completion callbacks, keyed by subpackage name. An entry lives from the request
     * until success, error or a bulk failure, and while it exists any new request for the same
     * name is rejected.
     */
    private ConcurrentHashMap<String, JSCallback> loadSubpackageCallBackHashMap;
    // 等待绑定服务的loadSubPackage请求队列
    private ConcurrentLinkedQueue<String> loadSubpackageWaitingQueue;
    /**
     * A single thread, so loadSubpackage IPC calls reach the service one at a time and in
     * submission order.
     */
    private ExecutorService loadSubpackageThread;

    /**
     * service的死亡代理，service挂了可以及时通知
     */
    private static class LoadSubPackageDeathRecipient implements IBinder.DeathRecipient {
        private WeakReference<UpdaterModule> updaterModuleWeakReference;

        /**
         * 构造函数
         *
         * @param updaterModule loadSubpackage的调用者
         */
        private LoadSubPackageDeathRecipient(UpdaterModule updaterModule) {
            updaterModuleWeakReference = new WeakReference<>(updaterModule);
        }

        @Override
        public void binderDied() {
            QALogUtils.e(TAG, "binderDied, service has died");
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                updaterModule.notifyOnLoadErrorForAll();
                updaterModule.subPackageUpdaterBinder = null;
            }
        }
    }

    /**
     * binder的监听器，接收service回调，监听服务的接口返回
     */
    private static class LoadSubPackageUpdaterListener extends ISubpackageUpdaterListener.Stub {
        private WeakReference<UpdaterModule> updaterModuleWeakReference;

        /**
         * 构造函数
         *
         * @param updaterModule loadSubpackage的调用者
         */
        private LoadSubPackageUpdaterListener(UpdaterModule updaterModule) {
            updaterModuleWeakReference = new WeakReference<>(updaterModule);
        }

        @Override
        public void onError(String subpackageName) throws RemoteException {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                updaterModule.notifyOnLoadError(subpackageName);
            }
        }

        @Override
        public void onLoaded(String subpackageName) throws RemoteException {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                updaterModule.notifyOnLoadSuccess(subpackageName);
            }
        }

        @Override
        public void onProgress(String subpackageName, int progress, int loadSize, int totalSize)
            throws RemoteException {
            UpdaterModule updaterModule = updaterModuleWeakReference.get();
            if (updaterModule != null) {
                // Progress goes to the task registered through setOnprogress, not to the
                // completion callback. If no task is registered, the event is only logged.
                LoadSubpackageTask loadSubpackageTask =
                    updaterModule.loadSubpackageTaskHashMap.get(subpackageName);
                if (loadSubpackageTask == null) {
                    QALogUtils.w(TAG, "the loadSubpackageTask of the " + subpackageName + " is null");
                    return;
                }
                loadSubpackageTask.notifyOnProgress(progress, loadSize,totalSize);
            }
        }
    }

    /**
     * Describes one IPC call for error handling. methodName is only logged. When notifyError is
     * set, a failure fails the named subpackage's callback, or every callback when subpackageName
     * is empty.
     */
    private static class SubmitIpcParams {
        String methodName;
        String subpackageName;
        boolean notifyError;

        private SubmitIpcParams(String methodName, String subpackageName, boolean notifyError) {
            this.methodName = methodName;
            this.subpackageName = subpackageName;
            this.notifyError = notifyError;
        }
    }

    /**
     * UpdaterModule的构造方法
     */
    public UpdaterModule() {
        loadSubpackageTaskHashMap = new ConcurrentHashMap<>();
        loadSubpackageCallBackHashMap = new ConcurrentHashMap<>();
        loadSubpackageWaitingQueue = new ConcurrentLinkedQueue<>();
        loadSubpackageThread = Executors.newSingleThreadExecutor();
    }

    /**
     * True only for a FastSDKInstance whose cached rpk type for packageName differs from
     * STREAM_RPK. Any other instance gives false, so its requests go to the service.
     */
    private boolean checkIfNormalRpk() {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
            return fastSDKInstance.getPlatformCache()
                .getRpkType(fastSDKInstance.getUIContext(), packageName) != STREAM_RPK;
        }
        return false;
    }

    /**
     * Creates the connection once and reuses it. The connected callback takes the subpackage
     * binder from the pool, links the death recipient, registers the listener and only then drains
     * the queue. Because registration is synchronous while loads are queued on the executor, the
     * listener is in place before any load is sent.
     */
    private void bindHbsService() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    QALogUtils.d(TAG, "onServiceConnected name = " + name);
                    try {
                        // A null service or a missing subpackage binder fails all pending
                        // callbacks and returns before the binder field is set.
                        if (service == null) {
                            notifyOnLoadErrorForAll();
                            return;
                        }

                        IHbsServiceBinderPool mBinderPool = IHbsServiceBinderPool.Stub.asInterface(service);
                        // 2: 子包加载功能对应的binder
                        IBinder mLoadSubPackageBinder = mBinderPool.getIBinder(2);
                        if (mLoadSubPackageBinder == null) {
                            notifyOnLoadErrorForAll();
                            return;
                        }
                        if (loadSubPackageDeathRecipient == null) {
                            loadSubPackageDeathRecipient = new LoadSubPackageDeathRecipient(UpdaterModule.this);
                        }
                        // Linked before the binder is published, so a death from this point on
                        // clears it through binderDied.
                        mLoadSubPackageBinder.linkToDeath(loadSubPackageDeathRecipient, 0);
                        subPackageUpdaterBinder = ISubpackageUpdater.Stub.asInterface(mLoadSubPackageBinder);
                        registerCallback();
                        loadSubpackageOnBind();
                    } catch (RemoteException e) {
                        QALogUtils.e(TAG, "onServiceConnected, RemoteException" + e.getMessage());
                        // The queue is cleared because notifyOnLoadErrorForAll removes those
                        // names' callbacks, and a later send would have no callback left to report
                        // to.
                        loadSubpackageWaitingQueue.clear();
                        notifyOnLoadErrorForAll();
                    } catch (Exception e) {
                        QALogUtils.e(TAG, "onServiceConnected, Exception" + e.getMessage());
                        loadSubpackageWaitingQueue.clear();
                        notifyOnLoadErrorForAll();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    QALogUtils.d(TAG, "disconnect service");
                }
            };
        }

        // The connection object exists even when this returns early, so a pending connection still
        // drains any names queued in the meantime.
        if (isCallBindService) {
            QALogUtils.i(TAG, "bindHbsService has already called");
            return;
        }
        // 绑定HbsService
        if (mWXSDKInstance == null || mWXSDKInstance.getUIContext() == null ||
            mWXSDKInstance.getUIContext().getApplicationContext() == null) {
            notifyOnLoadErrorForAll();
            return;
        }
        Context appContext = mWXSDKInstance.getUIContext().getApplicationContext();
        Intent intent = new Intent(appContext, HbsWebAppService.class);
        try {
            // bindService returns false when the service cannot be bound. In that case every
            // pending request fails at once instead of waiting for a connection that will not
            // come.
            isCallBindService = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!isCallBindService) {
                QALogUtils.e(TAG, "fail to bindService");
                notifyOnLoadErrorForAll();
            }
        } catch (Exception e) {
            QALogUtils.e(TAG, "fail to bindService due to " + e.getMessage());
            notifyOnLoadErrorForAll();
        }
    }

    /**
     * Resets every binding field, so the next bindHbsService creates a new connection and binds
     * again.
     */
    private void unBindHbsService() {
        if (serviceConnection != null && mWXSDKInstance != null && mWXSDKInstance.getUIContext() != null
            && mWXSDKInstance.getUIContext().getApplicationContext() != null) {
            mWXSDKInstance.getUIContext().getApplicationContext().unbindService(serviceConnection);
        }
        subPackageUpdaterBinder = null;
        serviceConnection = null;
        loadSubPackageDeathRecipient = null;
        isCallBindService = false;
    }

    /**
     * Runs synchronously on the connection callback's thread. Since subpackageName is null, a
     * failure here fails every pending callback.
     */
    private void registerCallback() {
        if (loadSubPackageUpdaterListener == null) {
            loadSubPackageUpdaterListener = new LoadSubPackageUpdaterListener(this);
        }
        submitIpcRequestSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                subPackageUpdaterBinder.registerCallback(packageName, loadSubPackageUpdaterListener);
                return null;
            }
        }, new SubmitIpcParams("registerCallback", null, true));
    }

    /**
     * Failures, including one thrown when no binder is set, are only logged, because notifyError
     * is false.
     */
    private void unRegisterCallback() {
        loadSubPackageUpdaterListener = null;
        submitIpcRequestSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                subPackageUpdaterBinder.unregisterCallback(packageName);
                return null;
            }
        }, new SubmitIpcParams("registerCallback", null, false));
    }

    /**
     * The factory builds a LoadSubpackageTask with (subpackageName, this) as its constructor
     * arguments. For a rejected request the name is null, so that task's setOnprogress is refused
     * by registerLoadSubpackageTask.
     */
    private DynaTypeModuleFactory<LoadSubpackageTask> generateLoadSubpackageTask(String subpackageName) {
        return new DynaTypeModuleFactory<>(LoadSubpackageTask.class, new Object[] {subpackageName, this});
    }

    /**
     * loadSubpackage，下载fast项目子包
     *
     * @param object 包含子包名称的json对象
     * @param loadSubpackCallback 完成子包加载的回调函数
     */
    @JSMethod(uiThread = false)
    public DynaTypeModuleFactory loadSubpackage(final Object object, final JSCallback loadSubpackCallback) {
        // Once packageName is set, this whole block is skipped on later calls.
        if (TextUtils.isEmpty(packageName)) {
            if (mWXSDKInstance == null || TextUtils.isEmpty(mWXSDKInstance.getPackageName())
                || mWXSDKInstance.getUIContext() == null) {
                QALogUtils.e(TAG, "loadSubpackage error: instance or packageName is null");
                handleJsCallbackFail(loadSubpackCallback);
                return generateLoadSubpackageTask(null);
            } else {
                if (mWXSDKInstance instanceof FastSDKInstance) {
                    packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
                }
            }
        }
        if (!(object instanceof JSONObject)) {
            QALogUtils.e(TAG, "loadSubpackage error: object is not JSONObject");
            handleJsCallbackFail(loadSubpackCallback);
            return generateLoadSubpackageTask(null);
        }
        JSONObject jsonObject = (JSONObject) object;
        // 获取当前subpackageName
        final String subpackageName = jsonObject.getString(SUBPACKAGE_NAME);
        if (TextUtils.isEmpty(subpackageName)) {
            QALogUtils.e(TAG, "loadSubpackage error: subpackageName is null");
            handleJsCallbackFail(loadSubpackCallback);
            return generateLoadSubpackageTask(null);
        }

        // 如果callback已存在且不为空，说明已有重复请求
        if (loadSubpackageCallBackHashMap.get(subpackageName) != null) {
            QALogUtils.w(TAG, "loadSubpackage error: this subpackageName is already downloading");
            handleJsCallbackFail(loadSubpackCallback);
            return generateLoadSubpackageTask(null);
        }

        // 如果是正常RPK，则直接返回成功
        if (checkIfNormalRpk()) {
            QALogUtils.w(TAG, "loadSubpackage: this is normal rpk, just return success");
            handleJsCallbackSuccess(loadSubpackCallback, subpackageName);
            return generateLoadSubpackageTask(subpackageName);
        }
        // Stored before any IPC call, so a listener event that arrives quickly still finds the
        // callback.
        loadSubpackageCallBackHashMap.put(subpackageName, loadSubpackCallback);

        if (subPackageUpdaterBinder != null) {
            loadSubpackage(subpackageName);
        } else {
            QALogUtils.i(TAG, " loadSubpackage subPackageUpdaterBinder is null, wait for bind service");
            // Queued before bindHbsService, so a connection that completes later, or a connection
            // already pending, still sends this name.
            loadSubpackageWaitingQueue.add(subpackageName);
            bindHbsService();
        }
        return generateLoadSubpackageTask(subpackageName);
    }

    /**
     * Moves the call onto the single executor thread. The binder field is read when the task runs,
     * not when it is queued.
     */
    private void loadSubpackage(final String subpackageName) {
        loadSubpackageThread.execute(new Runnable() {
            @Override
            public void run() {
                // 这里采用异步请求的方式
                submitIpcRequestSafely(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        subPackageUpdaterBinder.loadSubpackage(packageName, subpackageName);
                        return null;
                    }
                }, new SubmitIpcParams("loadSubpackage", subpackageName, true));
            }
        });
    }

    private void loadSubpackageOnBind() {
        String subpackageName;
        // poll removes each name as it is sent, so a second drain cannot send the same name again.
        while ((subpackageName = loadSubpackageWaitingQueue.poll()) != null) {
            loadSubpackage(subpackageName);
        }
    }

    /**
     * 注册子包下载的进程回调函数
     *
     * @param subpackageName 子包名称
     * @param loadSubpackageTask 子包下载进度函数的执行者
     */
    public void registerLoadSubpackageTask(String subpackageName, LoadSubpackageTask loadSubpackageTask) {
        if (TextUtils.isEmpty(subpackageName) || loadSubpackageTask == null) {
            QALogUtils.e(TAG, "fail to registerLoadSubpackageTask, the subpackageName is null or"
                + " loadSubpackageTask is null");
            return;
        }
        // A task is accepted only while the completion callback is pending. A request that has
        // already finished, failed or been rejected has no entry here.
        JSCallback jsCallback = loadSubpackageCallBackHashMap.get(subpackageName);
        if (jsCallback == null) {
            QALogUtils.w(TAG, "fail to registerLoadSubpackageTask, the js callback has already consumed");
            return;
        }
        // Entries are removed only by onActivityDestroy, so a later request for the same name
        // replaces the earlier task.
        loadSubpackageTaskHashMap.put(subpackageName, loadSubpackageTask);
    }

    private <T> void submitIpcRequestSafely(Callable<T> callable, SubmitIpcParams params) {
        try {
            // Catches Throwable, so any error from the binder call becomes a failed callback or a
            // log line instead of escaping to the executor or connection thread.
            callable.call();
        } catch (Throwable error) {
            QALogUtils.e(TAG, params.methodName + " submitIpcRequestSafely, Throwable error:" + error.getMessage());
            if (params.notifyError) {
                if (TextUtils.isEmpty(params.subpackageName)) {
                    notifyOnLoadErrorForAll();
                } else {
                    notifyOnLoadError(params.subpackageName);
                }
            }
        }
    }

    private void notifyOnLoadErrorForAll() {
        for (JSCallback loadSubpackCallback : loadSubpackageCallBackHashMap.values()) {
            handleJsCallbackFail(loadSubpackCallback);
        }
        // Cleared after the loop, so each callback is invoked once. A later listener event for
        // these names finds no callback and does nothing.
        loadSubpackageCallBackHashMap.clear();
    }

    private void notifyOnLoadError(String subpackageName) {
        // remove makes the outcome one-shot. A second onError or onLoaded for the same name
        // invokes nothing, because handleJsCallbackFail skips null.
        JSCallback jsCallback = loadSubpackageCallBackHashMap.remove(subpackageName);
        handleJsCallbackFail(jsCallback);
    }

    private void notifyOnLoadSuccess(String subpackageName) {
        JSCallback jsCallback = loadSubpackageCallBackHashMap.remove(subpackageName);
        handleJsCallbackSuccess(jsCallback, subpackageName);
    }

    private void handleJsCallbackFail(JSCallback jsCallback) {
        if (jsCallback != null) {
            QALogUtils.e(TAG, "handleJsCallbackFail");
            jsCallback.invoke(Result.builder().fail("fail to loadSubpackage"));
        }
    }

    private void handleJsCallbackSuccess(JSCallback jsCallback, String subpackageName) {
        if (jsCallback != null) {
            QALogUtils.e(TAG, "handleJsCallbackSuccess");
            // resource is the app path joined with this subpackage's entry from getSubPackages,
            // and stays null if either is empty. Example: app path "base" and entry "sub1" give
            // "base/sub1" where the separator is '/'.
            String appPath = null;
            Map<String, String> subPackages;
            if (mWXSDKInstance instanceof FastSDKInstance) {
                FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
                AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
                String tempPath = packageInfo.getAppPath();
                subPackages = packageInfo.getSubPackages();
                if (!TextUtils.isEmpty(tempPath) && subPackages != null
                    && !TextUtils.isEmpty(subPackages.get(subpackageName))) {
                    appPath = tempPath + File.separator + subPackages.get(subpackageName);
                }
            }
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("resource", appPath);
            jsCallback.invoke(Result.builder().success(resultMap));
        }
    }

    @Override
    public void onActivityDestroy() {
        QALogUtils.d(TAG, "onActivityDestroy");
        super.onActivityDestroy();
        // Fails the pending callbacks and clears the queue and the task map before unregistering
        // and unbinding, so nothing is left waiting on the service.
        for (JSCallback jsCallback : loadSubpackageCallBackHashMap.values()) {
            handleJsCallbackFail(jsCallback);
        }
        loadSubpackageCallBackHashMap.clear();
        loadSubpackageWaitingQueue.clear();
        loadSubpackageTaskHashMap.clear();
        // Runs before unBindHbsService sets the binder to null, so the unregister call can still
        // reach the service.
        unRegisterCallback();
        unBindHbsService();
    }
}
