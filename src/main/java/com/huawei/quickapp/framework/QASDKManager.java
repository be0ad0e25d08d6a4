package com.huawei.quickapp.framework;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.DateFormatter;
import com.huawei.quickapp.framework.adapter.DefaultQAHttpAdapter;
import com.huawei.quickapp.framework.adapter.DefaultUriAdapter;
import com.huawei.quickapp.framework.adapter.GlideImageAdapter;
import com.huawei.quickapp.framework.adapter.IApiRegistryAdapter;
import com.huawei.quickapp.framework.adapter.ICrashInfoReporter;
import com.huawei.quickapp.framework.adapter.IDrawableLoader;
import com.huawei.quickapp.framework.adapter.IQADebugAdapter;
import com.huawei.quickapp.framework.adapter.IQAHttpAdapter;
import com.huawei.quickapp.framework.adapter.IQAImgLoaderAdapter;
import com.huawei.quickapp.framework.adapter.IQAJSExceptionAdapter;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;
import com.huawei.quickapp.framework.adapter.IQAUserTrackAdapter;
import com.huawei.quickapp.framework.adapter.IServerConfigAdapter;
import com.huawei.quickapp.framework.adapter.JSExceptionAdapter;
import com.huawei.quickapp.framework.adapter.URIAdapter;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.bridge.QAValidateProcessor;
import com.huawei.quickapp.framework.common.HbsMonitor;
import com.huawei.quickapp.framework.common.IActivityNavBarSetter;
import com.huawei.quickapp.framework.common.INotificationBarSetter;
import com.huawei.quickapp.framework.common.QARefreshData;
import com.huawei.quickapp.framework.common.QARuntimeException;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickapp.framework.dom.FastDomManager;
import com.huawei.quickapp.framework.dom.VElement;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * this is SDK manager,be used to manager lifecycle of js bundle in sdk,
 * <p>
 * this manager include one {@link QABridgeManager};
 * </p>
 */
public class QASDKManager {
    private static final String TAG = "QASDKManager";

    /**
     * default view port width value.
     */
    private static final int DEFAULT_VIEWPORT_WIDTH = 750;

    private QABridgeManager mBridgeManager;

    /**
     * Volatile because getInstance reads this outside INSTANCE_LOCK.
     */
    private volatile static QASDKManager sManager = null;

    /**
     * mInstance indexes
     */
    private static AtomicInteger sInstanceId = new AtomicInteger(0);

    private FastDomManager fastDomManager;

    private IQADebugAdapter mIQADebugAdapter;
    private IQAHttpAdapter mIQAHttpAdapter;
    private IQAImgLoaderAdapter mIQAImgLoaderAdapter;
    private IQAUserTrackAdapter mIQAUserTrackAdapter;
    private IQAJSExceptionAdapter mIQAJSExceptionAdapter;
    private URIAdapter mURIAdapter;
    private IQAStatisticsListener mStatisticsListener;
    private IDrawableLoader mDrawableLoader;
    private IApiRegistryAdapter mApiRegistryAdapter;
    private IQASoLoaderAdapter mIQASoLoaderAdapter;

    /**
     * Fallback for getSDKInstance when an id is not registered with fastDomManager; matched only
     * by its exact instance id.
     */
    private QASDKInstance appInstance;

    private INotificationBarSetter mNotificationBarSetter;
    private IActivityNavBarSetter mActivityNavBarSetter;
    private IServerConfigAdapter mServerConfigAdapter;

    private QAValidateProcessor mQAValidateProcessor;
    private IBiNormAdapter mBiNormAdapter;
    private String mHostPackageName;

    private static final Object INSTANCE_LOCK = new Object();

    private ICrashInfoReporter mCrashInfo;

    private QASDKManager() {
        mBridgeManager = QABridgeManager.getInstance();
        fastDomManager = new FastDomManager();
    }

    /**
     * Double-checked locking: the unlocked read is the fast path once the manager exists, and the
     * second check under INSTANCE_LOCK keeps two racing threads from each building one. sManager
     * must stay volatile so a thread taking the fast path never sees a partly constructed manager.
     */
    public static QASDKManager getInstance() {
        if (sManager != null) {
            return sManager;
        }

        synchronized (INSTANCE_LOCK) {
            if (sManager == null) {
                sManager = new QASDKManager();
            }
        }

        return sManager;
    }

    /**
     * Falls back to DEFAULT_VIEWPORT_WIDTH (750) when the id is null or no instance is found, so
     * callers always get a usable width.
     */
    public static int getInstanceViewPortWidth(String instanceId) {
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (null == sdkInstance) {
            return DEFAULT_VIEWPORT_WIDTH;
        } else {
            return sdkInstance.getInstanceViewPortWidth();
        }
    }

    /**
     * Generate instanceId automatically.
     *
     * @return instanceId The string of the instance id.
     */
    public String generateInstanceId() {
        // Ids start at "1" and increase by one per call across all managers because the counter is
        // static. After Integer.MAX_VALUE the AtomicInteger wraps to negative values.
        return String.valueOf(sInstanceId.incrementAndGet());
    }

    /**
     * check is run on ui thread
     */
    private void isUIThread() {
        try {
            if (!QAUtils.isUiThread()) {
                throw new QARuntimeException("[QASDKManager] destroyInstance error");
            }
        } catch (RuntimeException e) {
            QALogUtils.e(TAG, "destroyInstance not on UI thread." + e.getMessage());
            HbsMonitor.sendLogSdkInfrastructure("destroyInstance", TAG + ": destroyInstance not on UI thread.");
        }
    }

    /**
     * Replaces the singleton without taking INSTANCE_LOCK; every adapter and DOM state held by the
     * previous manager is dropped.
     */
    static void initInstance() {
        sManager = new QASDKManager();
    }

    static void setInstance(QASDKManager manager) {
        sManager = manager;
    }

    /**
     * Every field is overwritten, including with null, so a second config fully replaces the
     * first. The HTTP, image, URI and JS exception getters later fill a null with a default; the
     * other getters return null as is.
     */
    private void setAdapter(InitConfig config) {
        mIQADebugAdapter = config.getDebugAdapter();
        mIQAHttpAdapter = config.getHttpAdapter();
        mIQAImgLoaderAdapter = config.getImgAdapter();
        mDrawableLoader = config.getDrawableLoader();
        mIQAUserTrackAdapter = config.getUtAdapter();
        mURIAdapter = config.getURIAdapter();
        mIQAJSExceptionAdapter = config.getJSExceptionAdapter();
        mApiRegistryAdapter = config.getApiRegistryAdapter();
        mIQASoLoaderAdapter = config.getIQASoLoaderAdapter();
        mBiNormAdapter = config.getBiNormAdapter();
        mHostPackageName = config.getHostPackageName();
        mServerConfigAdapter = config.getServerConfigAdapter();
    }

    /**
     * Clear resources of the instance. This operation destroys event handlers
     * and modules. DOM APIs inside JS Framework that related to the instance
     * will no longer be able to work.
     *
     * @param instanceId    The instance id.
     * @param needDestroyDom is destroy dom tree in the instance.
     */
    public void clearResource(String instanceId, boolean needDestroyDom) {
        // Order: the DOM manager forgets the instance first, then the bridge destroys it, then its
        // modules are released.
        fastDomManager.removeInstance(instanceId);

        mBridgeManager.destroyInstance(instanceId, needDestroyDom);
        QAModuleManager.destroyInstanceModules(instanceId);
    }

    /**
     * Find a component by its reference.
     *
     * @param instanceId The instance id
     * @param ref        The reference of the component.
     * @return This returns the component reference related to ref string.
     */
    public QAComponent findComponent(String instanceId, String ref) {
        // Empty or null ids return null rather than throwing, as does an instance with no render
        // context or document.
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(ref)) {
            return null;
        }

        FastDomManager.RenderContext context = getFastDomManager().getRenderContext(instanceId);
        if (context == null || context.getDocument() == null) {
            return null;
        }

        VElement node = context.getDocument().getElementByRef(ref);
        if (node != null) {
            return node.getComponent();
        } else {
            return null;
        }
    }

    /**
     * Trigger an event on the component.
     * <p>
     * The component is corresponding to the <code>instanceId</code> and <code>ref</code>, and
     * its event handler is corresponding to the <code>event</code> argument.
     * </p>
     *
     * @param instanceId The instance id.
     * @param ref        Component reference.
     * @param type       Event name.
     */
    @Deprecated
    public void fireEvent(String instanceId, String ref, String type) {
        this.fireEvent(instanceId, ref, type, new HashMap<String, Object>());
    }

    /**
     * Trigger an event on the component.
     * <p>
     * The component is corresponding to the <code>instanceId</code> and <code>ref</code>, and
     * its event handler is corresponding to the <code>event</code> argument.
     * </p>
     *
     * @param instanceId The instance id.
     * @param ref        Component reference.
     * @param type       Event name.
     * @param domChanges Data need to change
     */
    @Deprecated
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> domChanges) {
        fireEvent(instanceId, ref, type, domChanges, null);
    }

    /**
     * Trigger an event on the component.
     * <p>
     * The component is corresponding to the <code>instanceId</code> and <code>ref</code>, and
     * its event handler is corresponding to the <code>event</code> argument.
     * </p>
     *
     * @param instanceId The instance id.
     * @param ref        Component reference.
     * @param type       Event name.
     * @param domChanges Data need to change
     * @param params     Parameter need to transfer
     */
    @Deprecated
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> domChanges, Map<String, Object> params) {
        // Compares thread ids with the main looper's thread. Only a debuggable APK throws; in
        // other builds an off-thread call goes through to the bridge.
        boolean notOnMainThread = Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId();
        if (QAEnvironment.isApkDebugable() && notOnMainThread) {
            throw new QARuntimeException("[QASDKManager]  fireEvent error");
        }
        mBridgeManager.fireEventOnNode(instanceId, ref, null, type, domChanges, params);
    }

    /**
     * @param instanceId  id of instance
     * @param callbackId  id of callback
     * @param data        data to be returned
     * @param isKeepAlive keep callback being called flag,update this key always use false
     */
    @Deprecated
    public void callback(String instanceId, String callbackId, Map<String, Object> data, boolean isKeepAlive) {
        mBridgeManager.callback(instanceId, callbackId, data, isKeepAlive);
    }

    /**
     * @param instanceId id of instance
     * @param callbackId id of callback
     * @param data       data to be returned
     */
    @Deprecated
    public void callback(String instanceId, String callbackId, Map<String, Object> data) {
        mBridgeManager.callback(instanceId, callbackId, data);
    }

    public void registerComponents(List<Map<String, Object>> components) {
        mBridgeManager.registerComponents(components);
    }

    public QABridgeManager getQABridgeManager() {
        return mBridgeManager;
    }

    /**
     * Builds "<filesDir>/<yyyy_MM_dd_HH_mm_ss>.heapsnapshot" and returns "" when the directory
     * cannot be resolved or created. Locale.US keeps the digits ASCII. Two calls in the same
     * second give the same name.
     */
    public String getHeapSnapshotFileName() {
        String oddDir;
        try {
            oddDir = QAEnvironment.getApplication()
                    .getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            QALogUtils.e(TAG, "QASDKManager can not get canonical path");
            return "";
        }

        File file = new File(oddDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }

        String date = DateFormatter.getCurrentDate("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String fileSeparator = File.separator;
        // Appends the separator only when it is missing, so the path never holds a doubled
        // separator.
        if (!oddDir.endsWith(fileSeparator)) {
            oddDir = oddDir + fileSeparator;
        }
        oddDir = oddDir + date;
        oddDir = oddDir + ".heapsnapshot";
        return oddDir;
    }

    public void onSDKEngineInitialize() {
        if (mStatisticsListener != null) {
            mStatisticsListener.onSDKEngineInitialize();
        }
    }

    public void registerModules(Map<String, Object> modules) {
        mBridgeManager.registerModules(modules);
    }

    public void initScriptsFramework() {
        mBridgeManager.initScriptsFramework();
    }

    public IQADebugAdapter getIQADebugAdapter() {
        return mIQADebugAdapter;
    }

    /**
     * A missing adapter is replaced once with a default and kept, so later calls return the same
     * object.
     */
    @NonNull
    public IQAHttpAdapter getIQAHttpAdapter() {
        if (mIQAHttpAdapter == null) {
            mIQAHttpAdapter = new DefaultQAHttpAdapter();
        }
        return mIQAHttpAdapter;
    }

    /**
     * The fallback is logged at error level, but callers still get a working Glide adapter.
     */
    public IQAImgLoaderAdapter getIQAImgLoaderAdapter() {
        if (mIQAImgLoaderAdapter == null) {
            QALogUtils.e(TAG, "ImageAdapter is null ;create GlideImageAdapter ");
            mIQAImgLoaderAdapter = new GlideImageAdapter();
        }
        return mIQAImgLoaderAdapter;
    }

    public IQAUserTrackAdapter getIQAUserTrackAdapter() {
        return mIQAUserTrackAdapter;
    }

    @NonNull
    public URIAdapter getURIAdapter() {
        if (mURIAdapter == null) {
            mURIAdapter = new DefaultUriAdapter();
        }
        return mURIAdapter;
    }

    public void registerStatisticsListener(IQAStatisticsListener listener) {
        this.mStatisticsListener = listener;
    }

    public void restartBridge() {
        mBridgeManager.restart();
    }

    public FastDomManager getFastDomManager() {
        return fastDomManager;
    }

    /**
     * Instances registered with fastDomManager win; appInstance is consulted only when no
     * registered instance has this id. A null id returns null.
     */
    @Nullable
    public QASDKInstance getSDKInstance(String instanceId) {
        if (instanceId == null) {
            return null;
        }
        QASDKInstance instance = fastDomManager.getInstance(instanceId);
        if (instance != null) {
            return instance;
        } else if (appInstance != null && instanceId.equals(appInstance.getInstanceId())) {
            instance = appInstance;
            return instance;
        }
        return instance;
    }

    public void resetAppInstance() {
        appInstance = null;
    }

    public void setAppInstance(QASDKInstance instance) {
        appInstance = instance;
    }

    /**
     * need to be called when the device's time zone changes
     */
    public void notifyDateTimeConfigurationChange() {
        mBridgeManager.notifyDateTimeConfigurationChange();
    }

    public void notifyTrimMemory() {
        mBridgeManager.notifyTrimMemory();
    }

    void setIQAJSExceptionAdapter(IQAJSExceptionAdapter IQAJSExceptionAdapter) {
        mIQAJSExceptionAdapter = IQAJSExceptionAdapter;
    }

    public IQAJSExceptionAdapter getIQAJSExceptionAdapter() {
        if (mIQAJSExceptionAdapter == null) {
            mIQAJSExceptionAdapter = new JSExceptionAdapter();
        }
        return mIQAJSExceptionAdapter;
    }

    public void setNotificationBarSetter(INotificationBarSetter notificationBarSetter) {
        this.mNotificationBarSetter = notificationBarSetter;
    }

    public void setActivityNavBarSetter(IActivityNavBarSetter activityNavBarSetter) {
        this.mActivityNavBarSetter = activityNavBarSetter;
    }

    public INotificationBarSetter getNotificationBarSetter() {
        return mNotificationBarSetter;
    }

    public IActivityNavBarSetter getActivityNavBarSetter() {
        return mActivityNavBarSetter;
    }

    public IServerConfigAdapter getServerConfigAdapter() {
        return mServerConfigAdapter;
    }

    public void destroy() {
        if (fastDomManager != null) {
            fastDomManager.destroy();
        }
    }

    /**
     * notify to destroy
     */
    public void destroyFramework() {
        mBridgeManager.destroyFramework();
    }

    /**
     * destroy this app.
     *
     * @param instanceId The instance id
     */
    public void destroyInstance(String instanceId, boolean cleanService) {
        // Crash info is reset before the empty check, so even a rejected call clears it. Unlike
        // clearResource, this leaves fastDomManager and the instance modules untouched.
        setCrashInfo("wx_current_url", "");
        if (TextUtils.isEmpty(instanceId)) {
            QALogUtils.e(TAG, "destroyInstance instanceId is empty.");
            return;
        }
        //check is run on ui thread
        isUIThread();
        //destroy instance
        mBridgeManager.destroyInstance(instanceId, cleanService);
    }

    public void refreshInstance(String instanceId, QARefreshData data) {
        mBridgeManager.refreshInstance(instanceId, data);
    }

    /**
     * create an instance from a js bundle
     *
     * @param qaInstance {@link QASDKInstance} the instance
     * @param jsOptions  js options
     * @param template   template
     */
    public void createInstance(QASDKInstance qaInstance, JSONObject jsOptions, String template) {
        // Registered before the bridge creates the instance, so getSDKInstance resolves this id
        // from that point on.
        fastDomManager.registerInstance(qaInstance);
        mBridgeManager.createInstance(qaInstance.getInstanceId(), jsOptions, template);
    }

    public IDrawableLoader getDrawableLoader() {
        return mDrawableLoader;
    }

    public IApiRegistryAdapter getApiRegistryAdapter() {
        return mApiRegistryAdapter;
    }

    public IQASoLoaderAdapter getIQASoLoaderAdapter() {
        return mIQASoLoaderAdapter;
    }

    /**
     * Adapters are stored before the environment values are set from the same config.
     */
    void setInitConfig(InitConfig config) {
        setAdapter(config);
        QAEnvironment.setJsLibSdkVersion(config.getJsFrameworkVersion());
        QAEnvironment.setHostSdkVersion(config.getSDKVersion());
        QAEnvironment.setDebugServerProxyClass(config.getDebugServerProxyClass());
        QAEnvironment.setV8Options(config.getRunMode());
    }

    public void registerValidateProcessor(QAValidateProcessor processor) {
        mQAValidateProcessor = processor;
    }

    public QAValidateProcessor getValidateProcessor() {
        return mQAValidateProcessor;
    }

    public IBiNormAdapter getmBiNormAdapter() {
        return mBiNormAdapter;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public void postOnUiThread(Runnable runnable, long delay) {
        fastDomManager.postOnUiThread(QAThread.secure(runnable), delay);
    }

    public void setCrashInfoReporter(ICrashInfoReporter reporter) {
        mCrashInfo = reporter;
    }

    /**
     * No-op until a reporter is set through setCrashInfoReporter.
     */
    public void setCrashInfo(String key, String crashInfo) {
        if (mCrashInfo != null) {
            mCrashInfo.addCrashInfo(key, crashInfo);
        }
    }

}
