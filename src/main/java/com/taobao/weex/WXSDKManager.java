/*
 * Holds one process-wide manager that keeps the SDK's pluggable adapters and routes instance
 * lifecycle calls between the DOM manager and the bridge manager. Creating an instance first
 * registers it with the DOM manager and then asks the bridge to create the script-side instance;
 * clearing and destroying tear it down through the same managers. Adapters are set in one batch
 * from an init config or by single setters, and several getters create a default when none was
 * set. Instance lookup checks the DOM manager's registry first, then one separately held app
 * instance, and most other public methods forward to the bridge manager.
 */
package com.taobao.weex;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.taobao.weex.adapter.DefaultUriAdapter;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.GlideImageAdapter;
import com.taobao.weex.adapter.IApiRegistryAdapter;
import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.INotificationAdapter;
import com.taobao.weex.adapter.IServerConfigAdapter;
import com.taobao.weex.adapter.IWXDebugAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXSoLoaderAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.adapter.JSExceptionAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.bridge.WXValidateProcessor;
import com.taobao.weex.common.HbsMonitor;
import com.taobao.weex.common.IActivityNavBarSetter;
import com.taobao.weex.common.INotificationBarSetter;
import com.taobao.weex.common.WXRefreshData;
import com.taobao.weex.common.WXRuntimeException;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.dom.FastDomManager;
import com.taobao.weex.dom.VElement;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKManager {
  /**
   * Width returned by getInstanceViewPortWidth when no instance matches the id, so an unknown id
   * still yields 750.
   */
  private static final int DEFAULT_VIEWPORT_WIDTH = 750;
  private static final Object instanceLock = new Object();
  /**
   * Volatile so that the double-checked read in getInstance never sees a manager whose constructor
   * has not finished.
   */
  private static volatile WXSDKManager sManager;
  /**
   * Shared counter behind generateInstanceId; it starts at 0, so the first id handed out is "1".
   */
  private static AtomicInteger sInstanceId = new AtomicInteger(0);

  private WXBridgeManager mBridgeManager;
  private IWXHttpAdapter mIWXHttpAdapter;
  private IWXJSExceptionAdapter mIWXJSExceptionAdapter;
  private IWXImgLoaderAdapter mIWXImgLoaderAdapter;
  private IWXUserTrackAdapter mIWXUserTrackAdapter;
  private IWXSoLoaderAdapter mIWXSoLoaderAdapter;
  private ICrashInfoReporter mCrashInfo;
  private IDrawableLoader mDrawableLoader;
  private URIAdapter mURIAdapter;
  private IWXDebugAdapter mIWXDebugAdapter;
  private IApiRegistryAdapter mApiRegistryAdapter;
  private IBiNormAdapter mBiNormAdapter;
  private IServerConfigAdapter mServerConfigAdapter;
  private FastDomManager fastDomManager;
  /**
   * Kept apart from the DOM manager's registry; getSDKInstance returns it only when no registered
   * instance matches and its id equals the one asked for.
   */
  private WXSDKInstance appInstance;
  private WXValidateProcessor mWXValidateProcessor;
  private INotificationAdapter mNotificationAdapter;
  private IActivityNavBarSetter mActivityNavBarSetter;
  private INotificationBarSetter mNotificationBarSetter;
  private IWXStatisticsListener mStatisticsListener;
  /**
   * Defaults to true and is only read and written through needInitV8 and setNeedInitV8.
   */
  private boolean mNeedInitV8 = true;

  private String mHostPackageName;
  private IFastAppWhiteList mFastAppWhiteList;

  /**
   * Resolves the instance through getSDKInstance, so a null id, an unregistered id or a cleared
   * app instance all give the 750 default.
   */
  public static int getInstanceViewPortWidth(String instanceId) {
    WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
    return instance == null ? DEFAULT_VIEWPORT_WIDTH : instance.getInstanceViewPortWidth();
  }

  /**
   * The bridge manager comes from its own singleton, while each manager builds its own DOM
   * manager, so replacing the manager also replaces the DOM registry.
   */
  private WXSDKManager() {
    mBridgeManager = WXBridgeManager.getInstance();
    fastDomManager = new FastDomManager();
  }

  /**
   * Unlike getInstance, this replaces any existing manager outright, so adapters set on the
   * previous one are not carried over.
   */
  static void initInstance() {
    sManager = new WXSDKManager();
  }

  static void setInstance(WXSDKManager manager) {
    sManager = manager;
  }

  /**
   * The unlocked first check avoids locking once the manager exists; the second check inside the
   * lock stops two threads that both saw null from each building a manager.
   */
  public static WXSDKManager getInstance() {
    if (sManager == null) {
      synchronized (instanceLock) {
        if (sManager == null) {
          sManager = new WXSDKManager();
        }
      }
    }
    return sManager;
  }

  @Deprecated
  public void callback(String instanceId, String funcId, Map<String, Object> data) {
    mBridgeManager.callback(instanceId, funcId, data);
  }

  @Deprecated
  public void callback(String instanceId, String funcId, Map<String, Object> data, boolean keepAlive) {
    mBridgeManager.callback(instanceId, funcId, data, keepAlive);
  }

  /**
   * Removes the instance from the DOM registry first, so getSDKInstance stops finding it there,
   * then destroys the bridge side and finally the modules bound to that id.
   */
  void clearResource(String instanceId, boolean force) {
    fastDomManager.removeInstance(instanceId);
    mBridgeManager.destroyInstance(instanceId, force);
    WXModuleManager.destroyInstanceModules(instanceId);
  }

  /**
   * 1. 注册当前实例 Dom 信息；
   * 2. 开始创建 JS Framework 实例
   *
   * @param instance               instance
   * @param template               template
   * @param options                instance 配置信息
   * @param data                   data
   */
  void createInstance(WXSDKInstance instance, String template, Map<String, Object> options, String data) {
    // 注册当前实例的 Dom 信息。
    fastDomManager.registerInstance(instance);
    // 开始创建 JS Framework 实例。
    mBridgeManager.createInstance(instance.getInstanceId(), template, options, data);
  }

  public void destroy() {
    if (fastDomManager != null) {
      fastDomManager.destroy();
    }
  }

  public void destroyFramework() {
    mBridgeManager.destroyFramework();
  }

  void destroyInstance(String instanceId, boolean force) {
    // Runs before the empty-id check, so even a call with an empty id clears the current URL from
    // the crash info.
    setCrashInfo("wx_current_url", "");
    if(TextUtils.isEmpty(instanceId)) return;

    // Off the UI thread the error is only logged and reported, destruction still proceeds.
    try {
      if (!WXUtils.isUiThread()) {
        throw new WXRuntimeException("[WXSDKManager] destroyInstance error");
      }
    } catch (RuntimeException e) {
      WXLogUtils.e("WXSDKManager", "destroyInstance not on UI thread." + e.getMessage());
      HbsMonitor.sendLogSdkInfrastructure("destroyInstance", "WXSDKManager: destroyInstance not on UI thread.");
    }
    // Only the bridge side is destroyed here; unlike clearResource, the DOM registry and instance
    // modules are left as they are.
    mBridgeManager.destroyInstance(instanceId, force);
  }

  /**
   * Returns null when either argument is empty, when the instance has no render context or
   * document, or when no element carries that ref.
   */
  public WXComponent findComponent(String instanceId, String ref) {
    WXComponent component = null;
    if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(ref)) {
      return component;
    }
    FastDomManager.RenderContext context = getFastDomManager().getRenderContext(instanceId);
    if (context != null && context.getDocument() != null) {
      VElement node = context.getDocument().getElementByRef(ref);
      if (node != null) {
        component = node.getComponent();
      }
    }
    return component;
  }

  @Deprecated
  public void fireEvent(String instanceId, String ref, String type) {
    fireEvent(instanceId, ref, type, new HashMap<String, Object>());
  }

  @Deprecated
  public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data) {
    fireEvent(instanceId, ref, type, data, null);
  }

  /**
   * 触发事件回调的接口
   *
   * @param instanceId  instance
   * @param ref         当前的 ref 值
   * @param type        触发哪个事件
   * @param data        传递参数
   * @param domChanges  Dom 属性变化列表
   */
  @Deprecated
  public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
    // The thread check only throws in debuggable builds; it compares the main looper's thread id
    // with the caller's, and release builds forward from any thread.
    if(WXEnvironment.isApkDebugable() && Looper.getMainLooper().getThread().getId() !=Thread.currentThread().getId()){
      throw new WXRuntimeException("[WXSDKManager]  fireEvent error");
    }
    // 修改 Dom 树的同时分发事件
    mBridgeManager.fireEventOnNode(instanceId, ref, null, type, data, domChanges);
  }

  /**
   * incrementAndGet is atomic, so concurrent callers get distinct ids, returned as decimal strings
   * such as "1", then "2".
   */
  public String generateInstanceId() {
    return String.valueOf(sInstanceId.incrementAndGet());
  }

  public IActivityNavBarSetter getActivityNavBarSetter() {
    return mActivityNavBarSetter;
  }

  public IApiRegistryAdapter getApiRegistryAdapter() {
    return mApiRegistryAdapter;
  }

  public IDrawableLoader getDrawableLoader() {
    return mDrawableLoader;
  }

  public FastDomManager getFastDomManager() {
    return fastDomManager;
  }

  /**
   * Builds the path from the canonical app files directory, then a separator if the path lacks
   * one, then a timestamp and the .heapsnapshot suffix.
   */
  public String getHeapSnapshotFileName() {
    String filepath = "";
    try {
      filepath = WXEnvironment.getApplication().getFilesDir().getCanonicalPath();
      File dir = new File(filepath);
      if (!dir.exists()) {
        // An empty string signals failure here and in the IOException branch; takeJSHeapSnapshot
        // depends on that to skip the snapshot.
        if (!dir.mkdirs()) return "";
      }
    } catch (IOException e) {
      WXLogUtils.e("WXSDKManager can not get canonical path");
      return "";
    }

    // Locale.US keeps the timestamp in ASCII digits whatever the device locale is, so file names
    // stay sortable and comparable.
    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
    String dateStr = format.format(new Date());
    if(!filepath.endsWith(File.separator)){
      filepath += File.separator;
    }
    filepath += dateStr;
    return filepath + ".heapsnapshot";
  }

  public String getHostPackageName() {
    return mHostPackageName;
  }

  public IWXDebugAdapter getIWXDebugAdapter() {
    return mIWXDebugAdapter;
  }

  @NonNull
  public IWXHttpAdapter getIWXHttpAdapter() {
    // Also covers the case where setInitConfig assigned a null adapter from the config; the first
    // call afterwards creates and keeps the default.
    if (mIWXHttpAdapter == null) {
      mIWXHttpAdapter = new DefaultWXHttpAdapter();
    }

    return mIWXHttpAdapter;
  }

  public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
    // A default is created once and then reused; the error-level log marks that no image adapter
    // was supplied.
    if (mIWXImgLoaderAdapter == null) {
      WXLogUtils.e("WXSDKManager", "ImageAdapter image lib is glide ");
      IWXImgLoaderAdapter instance = new GlideImageAdapter();
      mIWXImgLoaderAdapter = instance;
    }
    return mIWXImgLoaderAdapter;
  }

  public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
    if (mIWXJSExceptionAdapter == null) {
      mIWXJSExceptionAdapter = new JSExceptionAdapter();
    }
    return mIWXJSExceptionAdapter;
  }

  public IWXSoLoaderAdapter getIWXSoLoaderAdapter() {
    return mIWXSoLoaderAdapter;
  }

  public IWXUserTrackAdapter getIWXUserTrackAdapter() {
    return mIWXUserTrackAdapter;
  }

  public INotificationAdapter getNotificationAdapter() {
    return mNotificationAdapter;
  }

  public INotificationBarSetter getNotificationBarSetter() {
    return mNotificationBarSetter;
  }

  @Nullable
  public WXSDKInstance getSDKInstance(String instanceId) {
    // A null id returns early rather than being passed to the registry lookup or to equals.
    if (instanceId == null) {
      return null;
    }
    WXSDKInstance instance = fastDomManager.getInstance(instanceId);
    if (instance!= null) {
      return instance;
    }
    // Checked only after the registry misses, so a registered instance with the same id takes
    // precedence over the app instance.
    if (appInstance != null && instanceId.equals(appInstance.getInstanceId())) {
      return appInstance;
    }
    return null;
  }

  public IServerConfigAdapter getServerConfigAdapter() {
    return mServerConfigAdapter;
  }

  @NonNull
  public URIAdapter getURIAdapter() {
    if (mURIAdapter == null) {
      mURIAdapter = new DefaultUriAdapter();
    }
    return mURIAdapter;
  }

  public WXValidateProcessor getValidateProcessor() {
    return mWXValidateProcessor;
  }

  public WXBridgeManager getWXBridgeManager() {
    return mBridgeManager;
  }

  public IWXStatisticsListener getWXStatisticsListener() {
    return mStatisticsListener;
  }

  public IBiNormAdapter getmBiNormAdapter() {
    return mBiNormAdapter;
  }

  public IFastAppWhiteList getmFastAppWhiteList() {
    return mFastAppWhiteList;
  }

  public void initScriptsFramework(String rendererClass) {
    mBridgeManager.initScriptsFramework(rendererClass);
  }

  public boolean needInitV8() {
    return mNeedInitV8;
  }

  public void notifyDateTimeConfigurationChange() {
    mBridgeManager.notifyDateTimeConfigurationChange();
  }

  public void notifySerializeCodeCache() {
    mBridgeManager.notifySerializeCodeCache();
  }

  public void notifyTrimMemory() {
    mBridgeManager.notifyTrimMemory();
  }

  public void onSDKEngineInitialize() {
    // Does nothing until a listener is registered through registerStatisticsListener.
    if (mStatisticsListener != null) {
      mStatisticsListener.onSDKEngineInitialize();
    }
  }

  public void postOnUiThread(Runnable runnable, long delay) {
    // The runnable is wrapped by WXThread.secure before being handed to the DOM manager with the
    // given delay.
    fastDomManager.postOnUiThread(WXThread.secure(runnable), delay);
  }

  void refreshInstance(String instanceId, WXRefreshData data) {
    mBridgeManager.refreshInstance(instanceId, data);
  }

  public void registerComponents(List<Map<String, Object>> components) {
    mBridgeManager.registerComponents(components);
  }

  public void registerModules(Map<String, Object> modules) {
    mBridgeManager.registerModules(modules);
  }

  public void registerStatisticsListener(IWXStatisticsListener listener) {
    this.mStatisticsListener = listener;
  }

  public void registerValidateProcessor(WXValidateProcessor processor) {
    mWXValidateProcessor = processor;
  }

  public void resetAppInstance() {
    // After this, getSDKInstance finds only instances held in the DOM registry.
    appInstance = null;
  }

  public void restartBridge() {
    mBridgeManager.restart();
  }

  public void setActivityNavBarSetter(IActivityNavBarSetter setter) {
    mActivityNavBarSetter = setter;
  }

  public void setAppInstance(WXSDKInstance instance) {
    appInstance = instance;
  }

  public void setCrashInfo(String key, String value) {
    // Silently ignored until setCrashInfoReporter has supplied a reporter; destroyInstance depends
    // on this when it clears the URL.
    if (mCrashInfo != null) {
      mCrashInfo.addCrashInfo(key, value);
    }
  }

  public void setCrashInfoReporter(ICrashInfoReporter reporter) {
    mCrashInfo = reporter;
  }

  void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
    mIWXJSExceptionAdapter = adapter;
  }

  /**
   * Overwrites every listed adapter with whatever the config holds, null included; the http,
   * image, JS exception and URI adapters recover through their lazy getters, while the others stay
   * null. The crash reporter, validate processor, statistics listener and bar setters are not
   * touched.
   */
  void setInitConfig(InitConfig config) {
    mIWXDebugAdapter = config.getDebugAdapter();

    mIWXHttpAdapter = config.getHttpAdapter();

    mIWXImgLoaderAdapter = config.getImgAdapter();

    mDrawableLoader = config.getDrawableLoader();

    mIWXUserTrackAdapter = config.getUtAdapter();

    mURIAdapter = config.getURIAdapter();

    mIWXJSExceptionAdapter = config.getJSExceptionAdapter();

    mApiRegistryAdapter = config.getApiRegistryAdapter();

    mIWXSoLoaderAdapter = config.getIWXSoLoaderAdapter();

    mBiNormAdapter = config.getBiNormAdapter();

    mHostPackageName = config.getHostPackageName();

    mNotificationAdapter = config.getNotificationAdapter();

    mServerConfigAdapter = config.getServerConfigAdapter();

    mFastAppWhiteList = config.getmFastAppWhiteList();

    // These settings go into WXEnvironment's static state rather than into this manager, so they
    // outlive a replaced manager.
    WXEnvironment.setJsLibSdkVersion(config.getJsFrameworkVersion());
    WXEnvironment.setHostSdkVersion(config.getSDKVersion());
    WXEnvironment.setDebugServerProxyClass(config.getDebugServerProxyClass());

    // The config's run mode is passed on as the V8 options.
    WXEnvironment.setV8Options(config.getRunMode());
  }

  public void setNeedInitV8(boolean mNeedInitV8) {
    this.mNeedInitV8 = mNeedInitV8;
  }

  public void setNotificationBarSetter(INotificationBarSetter setter) {
    mNotificationBarSetter = setter;
  }

  public void takeJSHeapSnapshot() {
    // An empty path means the files directory could not be resolved or created, and the bridge is
    // then not asked for a snapshot.
    String filePath = getHeapSnapshotFileName();
    if (!TextUtils.isEmpty(filePath)) {
      mBridgeManager.takeJSHeapSnapshot(filePath);
    }
  }
}
