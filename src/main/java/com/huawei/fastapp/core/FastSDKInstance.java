/*
 * Extends QASDKInstance with one app or card instance: construction wires a callback registry,
 * bridge and module hooks, a config-change dispatcher, a virtual document and an exposure monitor
 * that is registered as both a component and a lifecycle listener. Script pages go through render,
 * which picks a JS runtime from the run mode and render type and then runs the base render, often
 * on that runtime's thread. Quick cards go through renderQuickCard, renderCardString and
 * renderCardJson, which replay recorded calls into the document through a new Vm; bindData and
 * evaluateExpression only act once that Vm exists. Events that need a JS answer register a
 * PendingCallback whose id travels as "_callbackId" and is resolved through storeValue. Activity
 * lifecycle calls fan out to the base class, the ability framework, the dispatcher, the Vm and the
 * foreground tracker.
 */
package com.huawei.fastapp.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.callback.CallbackRegistry;
import com.huawei.fastapp.callback.PendingCallback;
import com.huawei.fastapp.quickcard.ability.framework.ModuleManagerHooksImpl;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.api.utils.DarkColorMapUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastRenderListener;
import com.huawei.fastsdk.IQuickCardListener;
import com.huawei.quickcard.IUiConfiguration;
import com.huawei.fastsdk.quickcard.QuickCardUtils;
import com.huawei.fastsdk.quickcard.QuickCardBean;
import com.huawei.fastsdk.quickcard.QuickCardStorage;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.NativeInvokeHelper;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QARenderStrategy;
import com.huawei.quickapp.framework.dom.VDocument;
import com.huawei.quickapp.framework.dom.VDomActionApplier;
import com.huawei.quickapp.framework.dom.action.Actions;
import com.huawei.quickapp.framework.dom.action.FastDomAction;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.RootComponent;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.fastsdk.quickcard.task.UpdateQuickCardReadTs;
import com.tortetia.litegames.CommonAdapter;
import com.tortetia.litegames.MarkerInterface5;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.ExposureMonitor;
import com.huawei.fastapp.quickcard.ability.GlobalMethodAdapter;
import com.huawei.fastapp.quickcard.expr.ExprEngine;
import com.tortetia.litegames.InstanceExtras;
import com.tortetia.litegames.JsRuntime;
import com.tortetia.litegames.JsRuntimeManager;
import com.tortetia.litegames.MarkerType;
import com.huawei.fastapp.quickcard.Vm;
import com.tortetia.litegames.SettingsProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Instance of FastSDKEngine
 */
public class FastSDKInstance extends QASDKInstance {

    /**
     * Render type of this instance
     */
    public enum RenderType {
        /**
         * Unknown render type
         */
        UNKNOWN,

        /**
         * normal render type
         */
        NORMAL,

        /**
         * quick card render type
         */
        QUICK_CARD,

        /**
         * quick sprites render type
         */
        QUICK_SPRITE
    }

    /**
     * Ready callback
     */
    public interface ReadyCallback {
        /**
         * Called when ready
         */
        void onReady();

        /**
         * Called on error
         */
        void onError();
    }

    /**
     * Callback when back event is triggered on platform
     */
    public interface ResultCallback2 {
        /**
         * The callback result
         * @param canBack Can go back to the previous page when platform returns the result
         * @param hasSubscribe Whether the root component subscribed the clickbackitem event
         */
        void onResult(boolean canBack, boolean hasSubscribe);
    }

    private static final String TAG = "FastSDKInstance";

    /**
     * Key under which fireEventAndWait and queryNeedBack put the id returned by
     * callbackRegistry.register into event parameters; storeValue and storeFlaggedValue resolve
     * registered callbacks by key.
     */
    private static final String CALLBACK_ID = "_callbackId";

    /**
     * Static, so one lock is shared by every instance; only getInstanceExtras takes it.
     */
    private static final Object LOCK = new Object();

    /**
     * Starts with the exposure monitor added in initInstance; destroy empties it.
     */
    private final List<MarkerInterface5> mComponentListeners = new ArrayList<>();

    /**
     * Also starts with the exposure monitor, and is emptied by destroy as well.
     */
    private final List<MarkerType> mLifecycleListeners = new ArrayList<>();

    /**
     * Set by onActivityDestroy; render returns early once it is true.
     */
    private boolean isDestroy = false;

    public int instanceCount = 0;

    /**
     * Reasons for the window's FLAG_SECURE, one bit each, set by the loader activity (bit 1: a USB
     * connection); the flag is cleared only when no bit is left.
     */
    public int screenFlags = 0;

    /**
     * The "cardCreate" boolean read from the data passed to render; stays null until render
     * receives data.
     */
    private Object cardCreate = null;

    /**
     * Something need to be cleared when sdk destroy
     */
    private ComponentTable resourceHolder = null;

    /**
     * Listener to render
     */
    private IFastRenderListener renderListener = null;

    /**
     * The callback Map stored in sdk
     */
    protected CallbackRegistry callbackRegistry;

    /**
     * Type of app，Default to fastapp
     */
    private String bizType = "fastapp";

    /**
     * Minimum platform version handed to the Vm in renderCardJson; renderQuickCard sets it from
     * the stored card before rendering.
     */
    private int cardVersion;

    /**
     * Resumed event is triggered, but pause event not triggered
     */
    private boolean resumed = false;

    private boolean flagEnabled = false;

    /**
     * Created on first use by getInstanceExtras.
     */
    private InstanceExtras instanceExtras;

    /**
     * Created on first use by getCardConfig, so the getter never returns null.
     */
    private PageConfig cardConfig;

    /**
     * UNKNOWN after construction; render turns UNKNOWN into NORMAL, renderCardJson sets
     * QUICK_CARD, and render's sprite branch runs only when the field already holds QUICK_SPRITE.
     */
    private RenderType renderType;

    /**
     * Run environment of this instance
     */
    private Vm quickVm;

    /**
     * Wraps this instance; getSdkFacade and getAppContext both return this same object.
     */
    private AppContext sdkFacade;

    /**
     * Application context taken at construction; stays null when the base class had no context, in
     * which case renderQuickCard returns 1.
     */
    private Context appContext;

    /**
     * Held weakly so this instance does not keep the view alive; the size getters fall back to 0
     * once it is cleared.
     */
    private WeakReference<View> viewRef;

    /**
     * Created on demand by getPlatformConfig; setPlatformConfig and onActivityResume register it
     * with ActivityTracker.
     */
    private AppInfo2 platformConfig;

    private AppPackageInfo packageInfo;

    /**
     * Attached to the root in onRootCreated and set to null by clearResource, after which
     * configuration changes skip it.
     */
    private ConfigChangeDispatcher configManager;

    /**
     * Virtual DOM that renderCardJson applies dom actions to; onActivityDestroy destroys it and
     * sets it to null.
     */
    private VDocument document;

    /**
     * Visibility Detector of component
     */
    private ExposureMonitor componentManager;

    /**
     * Holds a listener only while no Vm exists; renderCardJson passes it to each Vm it creates.
     */
    private IQuickCardListener quickCardListener;

    private IUiConfiguration uiConfiguration;

    /**
     * Receives every activity lifecycle event together with this instance's id.
     */
    private ModuleManagerHooksImpl abilityFramework;

    /**
     * Dark-mode color adaptation of this instance's components; its auto convert switch is set
     * by the root component.
     */
    private final DarkColorMapUtil darkColorMapUtil = new DarkColorMapUtil();

    /**
     * Window style of the app's current page (title bar, status bar, menu, orientation).
     */
    private WindowStyleConfig windowStyle = new WindowStyleConfig();

    /**
     * Both constructors call initInstance after super, so getContext and getInstanceId from the
     * base class are already available.
     */
    public FastSDKInstance(Context context) {
        super(context);
        initInstance();
    }

    public FastSDKInstance(Context context, String instanceId) {
        super(context, instanceId);
        initInstance();
    }

    /**
     * Builds the per-instance helpers; the native invoke helper is keyed by the instance id, and
     * the exposure monitor is added to both listener lists so it sees component and lifecycle
     * events.
     */
    private void initInstance() {
        Context context = getContext();
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        sdkFacade = new AppContext(this);
        callbackRegistry = new CallbackRegistry();

        setNativeInvokeHelper(new NativeInvokeHelper(getInstanceId()));
        setBridgeManagerHooks(FastBridgeManager.getInstance());
        setModuleManagerHooks(FastModuleManager.getInstance());
        configManager = new ConfigChangeDispatcher();
        // The document's root component uses the ref "-1" and has no parent.
        document = new VDocument(new RootComponent(this, "-1", null));
        renderType = RenderType.UNKNOWN;

        abilityFramework = new ModuleManagerHooksImpl(this);

        componentManager = new ExposureMonitor();
        addComponentListener(componentManager);
        addLifecycleListener(componentManager);
    }

    /**
     * Returns false for null and for instances of other QASDKInstance subclasses, before the
     * version comparison below.
     */
    public static boolean isPlatformVersionSupported(QASDKInstance sdkInstance, int targetVersion) {
        if (sdkInstance == null) {
            return false;
        }

        if (!(sdkInstance instanceof FastSDKInstance)) {
            return false;
        }

        // True when the target does not exceed the instance's minimum platform version, e.g.
        // target 1070 with minimum 1080 gives true. Without a config, a default AppInfo2 is
        // created and used.
        return targetVersion <= ((FastSDKInstance) sdkInstance).getPlatformConfig().getMinPlatformVersion();
    }

    /**
     * Calls the base render directly, bypassing this class's override, so the runnable in
     * renderWithJsContext does not run the runtime selection again.
     */
    private void renderSuper(String template, JSONObject jsonData, String jsFrameworkName,
            QARenderStrategy strategy) {
        super.render(template, jsonData, jsFrameworkName, strategy);
    }

    /**
     * In lite quick card mode, a map whose runtime class is exactly fastjson's JSONObject is
     * copied into a new JSONObject, and a failed copy gives an empty one; otherwise only a
     * JSONObject, subclasses included, is cast through. Any other map, such as a HashMap, gives
     * null, and bindData then tries initFullData.
     */
    private JSONObject toJsonData(Map<String, Object> stringObjectMap) {
        JSONObject jsonData = null;

        boolean quickCard = com.huawei.fastsdk.quickcard.QuickCardUtils.isLiteAndQuickCardMode(this);
        if (quickCard && stringObjectMap != null && (JSONObject.class.getName().equals(stringObjectMap.getClass().getName()))) {
            try {
                jsonData = new JSONObject(stringObjectMap);
            } catch (Exception e) {
                jsonData = new JSONObject();
                FastLogUtils.e(TAG, "bindData data is empty");
            }
        } else {
            if (stringObjectMap instanceof JSONObject) {
                jsonData = (JSONObject) stringObjectMap;
            }
        }

        return jsonData;
    }

    /**
     * Needs the runtime that render set just before; the JS context is set and the base render run
     * on the runtime's own thread, in that order, so render returns before rendering finishes.
     */
    private void renderWithJsContext(final String template, final JSONObject jsonData, final String jsFrameworkName,
            final QARenderStrategy strategy) {
        // create JsContext
        final JsRuntime jsRuntime = getJsRuntime();
        jsRuntime.postToThread(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d(TAG, "create JSContext by runtimeId: " + jsRuntime.getRuntimeId());
                setJsContext(jsRuntime.getRuntimeHandle());
                renderSuper(template, jsonData, jsFrameworkName, strategy);
            }
        });
    }

    public RenderType getRenderType() {
        return renderType;
    }

    public Object getCardCreate() {
        return cardCreate;
    }

    public IUiConfiguration getUiConfiguration() {
        return uiConfiguration;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Whether the biz type is fastgame
     * @return true--FastGame false--FastApp
     */
    public boolean isFastGame() {
        return "fastgame".equals(bizType);
    }

    /**
     * Sends the parsed params under the key "params" with onRefresh; unlike fireMenuPress it does
     * not check that the root subscribed, and it does nothing without a root.
     */
    public void fireRefresh(String params) {
        QAComponent root = getRootComponent();

        if (root != null) {
            Map<String, Object> paramMap = new HashMap<String, Object>(1);
            paramMap.put("params", JSON.parseObject(params));
            QABridgeManager.getInstance().fireEvent(getInstanceId(), root.getRef(), "onRefresh", paramMap,
                    null);
        }
    }

    /**
     * Fires onMenuPress on the root component if it subscribed the event
     */
    public void fireMenuPress() {
        QAComponent root = getRootComponent();
        if (root != null && root.getDomEvents().contains("onMenuPress")) {
            QABridgeManager.getInstance().fireEvent(getInstanceId(), root.getRef(), "onMenuPress", null, null);
        }
    }

    /**
     * Get whether current page can exit
     *
     * @param callback Callback result
     * @param canCallJs Fire the event through the bridge hooks and wait for the js result
     */
    public void queryNeedBack(final ResultCallback2 callback, final boolean canCallJs) {
        if (callback == null) {
            FastLogUtils.e(TAG, "queryNeedBack param invalid");
            return;
        }
        QAComponent mRoot = getRootComponent();

        // If root is null is default behaviour
        if (mRoot == null) {
            callback.onResult(true, false);
            return;
        }
        // JS is asked only when the root subscribed clickbackitem; otherwise the answer is
        // immediate: may go back, no subscription.
        boolean onBackItemListener = mRoot.getDomEvents().contains("clickbackitem");
        if (!onBackItemListener) {
            callback.onResult(true, false);
            return;
        }
        // A Boolean true from JS means the page handled back itself, so canBack becomes false;
        // null, non-Boolean or uncalled results leave it true. For example, true gives
        // onResult(false, true), posted to the main thread.
        PendingCallback<Object> pendingCallback = new PendingCallback<Object>() {
            @Override
            public void complete(Object results) {
                super.complete(results);
                final boolean tmpNeedBack = isCalled();
                boolean canBack = true;
                Object result = getValue();
                if (tmpNeedBack && result != null) {
                    boolean clickResult = false;
                    if (result instanceof Boolean) {
                        clickResult = (Boolean) result;
                    }
                    canBack = !clickResult;
                }
                final boolean finalCanBack = canBack;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalCanBack, true);
                    }
                });
            }
        };

        Map<String, Object> result = new HashMap<String, Object>(1);
        // Only the JS path registers the callback, so the pending callback is reachable by
        // storeValue only when canCallJs is true.
        if (canCallJs) {
            result.put(CALLBACK_ID, callbackRegistry.register(pendingCallback));
        }
        try {
            if (canCallJs) {
                FastLogUtils.d(TAG, "queryNeedBack -> default behaviour");
                QABridgeManager.getInstance().fireEvent(getInstanceId(), mRoot.getRef(), "clickbackitem",
                        result, null);
            } else {
                FastLogUtils.d(TAG, "queryNeedBack -> not default behaviour");
                // Without JS the event goes to the node and the caller is answered at once with
                // (true, true), without waiting for any result.
                QABridgeManager.getInstance().fireEventOnNode(getInstanceId(), mRoot.getRef(), null,
                        "clickbackitem", result, null);
                callback.onResult(true, true);
            }
        } catch (Exception e) {
            // A failure while firing still answers with (true, true).
            callback.onResult(true, true);
        }
    }

    /**
     * Becomes a no-op after onActivityDestroy sets componentManager to null.
     */
    public void notifyComponentCreated(@NonNull QAComponent component) {
        if (componentManager != null) {
            componentManager.register(component);
        }
    }

    /**
     * Goes to the ConnectivityMonitor returned by getInstance, not to state held by this instance.
     */
    public void removeEventListener(ConnectivityMonitor.ConnectivityListener listener) {
        ConnectivityMonitor.getInstance().removeListener(listener);
    }

    public void removeEventListeners(Set<ConnectivityMonitor.ConnectivityListener> listeners) {
        ConnectivityMonitor.getInstance().removeListeners(listeners);
    }

    public void removeComponentListener(@NonNull MarkerInterface5 listener) {
        mComponentListeners.remove(listener);
    }

    public void removeLifecycleListener(@NonNull MarkerType listener) {
        mLifecycleListeners.remove(listener);
    }

    /**
     * Replays a card stored as {"card": [[call, ...], ...]}, each call an object with module,
     * method and args; for example {"module":"i18n","method":"init","args":[...]} passes args to
     * initI18n. Returns 7 for a null or empty object, 8 when "card" is missing or parsing throws,
     * and 0 after rendering. The global run mode is switched to RESTRICTION first.
     */
    public int renderCardJson(final JSONObject cardJson, Map<String, Object> data) {
        if (cardJson == null || cardJson.size() <= 0) {
            return 7;
        }
        renderType = RenderType.QUICK_CARD;
        FastAppRegistry.setRunMode(FastAppRegistry.RunMode.RESTRICTION);
        // Use card mode to create VM
        quickVm = new Vm(this);
        quickVm.setMinPlatformVer(cardVersion);
        if (quickCardListener != null) {
            quickVm.registerQuickCardListener(quickCardListener);
        }

        try {
            VDomActionApplier applier = new VDomActionApplier(quickVm);
            JSONArray jsArray = cardJson.getJSONArray("card");
            if (jsArray == null) {
                return 8;
            }
            for (int i = 0; i < jsArray.size(); i++) {
                JSONArray jArray = jsArray.getJSONArray(i);
                for (int j = 0; j < jArray.size(); j++) {
                    JSONObject tmpJson = jArray.getJSONObject(j);
                    Object module = tmpJson.get("module");

                    // dom calls become actions applied to this instance's document; i18n and
                    // assets react only to the method "init", and other modules are just logged.
                    if ("dom".equals(module)) {
                        String domMethod = (String) tmpJson.get("method");
                        JSONArray domArgs = (JSONArray) tmpJson.get("args");
                        FastDomAction action = Actions.parse(domMethod, domArgs);
                        // Calls that Actions.parse cannot turn into an action come back as null
                        // and are skipped.
                        if (action != null) {
                            FastSDKInstance sdkInstance = this;
                            applier.applyChangeAction(sdkInstance, document, action);
                        }
                    } else if ("i18n".equals(module)) {
                        String i18nMethod = (String) tmpJson.get("method");
                        if (i18nMethod.equals("init")) {
                            JSONArray i18nArgs = (JSONArray) tmpJson.get("args");
                            quickVm.initI18n(i18nArgs);
                        }
                    } else if ("assets".equals(module)) {
                        String assetMethod = (String) tmpJson.get("method");
                        if (assetMethod.equals("init")) {
                            JSONArray assetArgs = (JSONArray) tmpJson.get("args");
                            quickVm.initAssets(assetArgs);
                        }
                    } else {
                        FastLogUtils.d(TAG, "renderPlain other case");
                    }
                }
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "render plain exception", e);
            return 8;
        }

        // Runs only after every recorded call has been applied, then refreshes i18n.
        quickVm.onRender();
        quickVm.refreshI18n();
        // Set init configuration
        quickVm.onConfigurationChange(appContext.getResources().getConfiguration());
        return 0;
    }

    /**
     * Rendering quick card
     *
     * @param script string script
     * @param data   card data
     * @return int return value
     */
    public int renderCardString(String script, Map<String, Object> data) {
        // A parse error returns 8; a result that renderCardJson rejects as null or empty returns
        // 7.
        try {
            JSONObject jsonObject = JSON.parseObject(script);
            return renderCardJson(jsonObject, data);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "render plain exception", e);
            return 8;
        }
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setRootView(View rootView) {
        // A null view is ignored, so the previous reference stays.
        if (rootView != null) {
            viewRef = new WeakReference<View>(rootView);
        }
    }

    public void setCardConfig(PageConfig pageConfig) {
        this.cardConfig = pageConfig;
    }

    protected void setRenderListener(IFastRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    public void setCardVersion(int cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setPackageInfo(AppPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        // Also pushes the new package info to the AppLifecycleManager instance.
        AppLifecycleManager.instance.updatePackageInfo(this.packageInfo);
    }

    /**
     * The package information of the running app, created on first access like the platform
     * config, so this never returns null.
     */
    public AppPackageInfo getPackageInfo() {
        // Created on first access, so this never returns null.
        if (packageInfo == null) {
            packageInfo = new AppPackageInfo();
        }
        return packageInfo;
    }

    public void setPlatformConfig(AppInfo2 platformConfig) {
        this.platformConfig = platformConfig;
        // Registration is repeated on every onActivityResume.
        ActivityTracker.INSTANCE.registerAppInfo(this.platformConfig);
    }

    /**
     * Set the holder of resources released in clearResource
     * @param resHolder ComponentTable
     */
    public synchronized void setResourceHolder(ComponentTable resHolder) {
        this.resourceHolder = resHolder;
    }

    public void notifyComponentRemoved(@NonNull QAComponent component) {
        if (componentManager != null) {
            componentManager.unregister(component);
        }
    }

    /**
     * Returns 13 while no Vm exists, i.e. before a card was rendered, and 0 after passing the data
     * on.
     */
    public int bindData(String data) {
        if (quickVm != null) {
            quickVm.initData(data);
            return 0;
        }
        FastLogUtils.w(TAG, "bindData quickVm == null");
        return 13;
    }

    /**
     * A JSONObject from toJsonData goes to initData; any other map goes to initFullData, and a
     * false result from it gives 12. Without a Vm the result is 13.
     */
    public int bindData(Map<String, Object> data) {
        if (quickVm != null) {
            JSONObject jsonData = toJsonData(data);
            if (jsonData != null) {
                quickVm.initData(jsonData);
                return 0;
            }
            if (quickVm.initFullData(data)) {
                return 0;
            }
            FastLogUtils.e(TAG, "bindData param must be a JSONObject object");
            return 12;
        }
        return 13;
    }

    public void addEventListener(ConnectivityMonitor.ConnectivityListener listener) {
        ConnectivityMonitor.getInstance().addListener(listener);
    }

    @Override
    public synchronized void clearResource() {
        super.clearResource();
        callbackRegistry.clear();
        if (resourceHolder != null) {
            resourceHolder.clear();
            resourceHolder = null;
        }
        renderListener = null;
        if (quickVm != null) {
            quickVm.release();
        }
        configManager = null;
    }

    public void addComponentListener(@NonNull MarkerInterface5 listener) {
        mComponentListeners.add(listener);
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (!mComponentListeners.isEmpty()) {
            mComponentListeners.clear();
        }
        if (!mLifecycleListeners.isEmpty()) {
            mLifecycleListeners.clear();
        }
    }

    public void addLifecycleListener(@NonNull MarkerType listener) {
        mLifecycleListeners.add(listener);
    }

    /**
     * Passes true as the second argument; an ActionException is only logged.
     */
    public void evaluateExpression(String data) {
        if (quickVm != null) {
            try {
                quickVm.executeExpr(data, true);
            } catch (ActionException e) {
                FastLogUtils.w(TAG, "updateData exception");
            }
        } else {
            FastLogUtils.w(TAG, "bindData quickVm == null");
        }
    }

    @Override
    public QASDKInstance cloneInstance(Context context) {
        return new FastSDKInstance(context);
    }

    @Override
    protected void fireOnHideEvent(String pageName) {
        // Quick cards get no hide event; other pages get "viewdisappear" on pageName, waiting at
        // most 50 ms for an answer.
        if (getRenderType() != RenderType.QUICK_CARD) {
            fireEventAndWait(pageName, "viewdisappear", null);
        }
    }

    public void storeValue(String key, Object parameter) {
        // Completes the callback registered under key with parameter, which also releases
        // fireEventAndWait's latch.
        callbackRegistry.resolve(key, parameter);
    }

    public void storeFlaggedValue(String key, boolean keepCallBack, Object parameter) {
        // Like storeValue, but passes keepCallBack on to resolveKeep.
        callbackRegistry.resolveKeep(key, keepCallBack, parameter);
    }

    public QAComponent findComponent(String pageRef) {
        // Returns null for an empty ref or no root; the search starts from the root's own root
        // component.
        if (TextUtils.isEmpty(pageRef) || getRootComponent() == null) {
            return null;
        }
        return getRootComponent().getRootComponent().findComponentById(pageRef);
    }

    /**
     * Send and wait for return value of {@link CallbackRegistry#resolve(String, Object)}
     *
     * @param ref    Element Id
     * @param event  The trigger event
     * @param params The parameter passed to platform
     * @return PendingCallback
     */
    public final PendingCallback<Object> fireEventAndWait(final String ref, final String event,
            final Map<String, Object> params) {
        // Counted down when the JS side completes the callback, releasing the wait below.
        final CountDownLatch latch = new CountDownLatch(1);
        PendingCallback<Object> callback = new PendingCallback<Object>() {
            @Override
            public void complete(Object results) {
                super.complete(results);
                latch.countDown();
            }
        };
        // A caller's params map is changed in place to carry the callback id.
        Map<String, Object> pageParams = (params == null) ? new HashMap<String, Object>(1) : params;
        pageParams.put(CALLBACK_ID, callbackRegistry.register(callback));
        try {
            QABridgeManager.getInstance().fireEvent(getInstanceId(), ref, event, pageParams, null);
            // Waits at most 50 ms; on timeout the callback is returned with isCalled false, and a
            // later answer still completes it.
            boolean ret = latch.await(50, TimeUnit.MILLISECONDS);
            FastLogUtils.d("fireEventWait", "await result = " + ret);
        } catch (Exception e) {
            // Exceptions, including an interrupted wait, are logged only in debuggable builds, and
            // the callback is returned anyway.
            if (QAEnvironment.isApkDebugable()) {
                FastLogUtils.e("fireEventWait", e);
            }
        }
        return callback;
    }

    public AppContext getSdkFacade() {
        return sdkFacade;
    }

    public String getBizType() {
        return bizType;
    }

    /**
     * Returns the AppContext wrapper, the same object as getSdkFacade, not the Android application
     * context.
     */
    public AppContext getAppContext() {
        return sdkFacade;
    }

    public synchronized ComponentTable getResourceHolder() {
        return resourceHolder;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
        QAComponent.resetAllChildLayoutDirection(getRootComponent(), newConfig);
        // Read into a local once because clearResource may set the field to null; true is passed
        // here, while onActivityResume passes false.
        ConfigChangeDispatcher dispatcher = configManager;
        if (dispatcher != null) {
            dispatcher.dispatchConfigChange(newConfig, true);
        }
        // The Vm exists only for quick cards and gets both the configuration and the new locale.
        if (quickVm != null) {
            quickVm.onConfigurationChange(newConfig);
            quickVm.updateLocale(newConfig.locale);
        }

        // The expression engine's global methods are shared, so their locale follows the latest
        // change from any instance.
        GlobalMethodAdapter exprContext = ExprEngine.getGlobalMethods();
        if (ExprEngine.getGlobalMethods() != null) {
            exprContext.setLocale(newConfig.locale);
        }
        abilityFramework.onActivityConfigurationChanged(getInstanceId(), newConfig);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        abilityFramework.onActivityDestroy(getInstanceId());
        // Set before releasing helpers, so any later render is cancelled.
        isDestroy = true;

        QAViewUtils.removeDesignWidth(getInstanceId());

        // With the monitor and document set to null, notifyComponentCreated and
        // notifyComponentRemoved become no-ops.
        if (componentManager != null) {
            componentManager.release();
            componentManager = null;
        }

        if (document != null) {
            document.destroy();
            document = null;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // isResumed turns false until the next resume.
        resumed = false;
        abilityFramework.onActivityPause(getInstanceId());
        ForegroundTracker.getInstance().onPause();
    }

    @Override
    public void onActivityResume() {
        // The current resource configuration is dispatched before the base resume, so the page
        // sees any change made while it was paused.
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration newConfig = resources.getConfiguration();
                configManager.dispatchConfigChange(newConfig, false);
            }
        }
        super.onActivityResume();
        // Registers the field as it stands, which is null if neither setPlatformConfig nor
        // getPlatformConfig has run.
        ActivityTracker.INSTANCE.registerAppInfo(this.platformConfig);
        resumed = true;
        abilityFramework.onActivityResume(getInstanceId());
        ForegroundTracker.getInstance().onResume();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // Start also leaves resumed false; only onActivityResume sets it to true.
        resumed = false;
        abilityFramework.onActivityStart(getInstanceId());
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        abilityFramework.onActivityStop(getInstanceId());
    }

    @Override
    public boolean onBackPressed() {
        QAComponent mRoot = getRootComponent();

        // If root is null is default behaviour
        if (mRoot == null) {
            return false;
        }
        boolean onBackItemListener = mRoot.getDomEvents().contains("clickbackitem");
        if (!onBackItemListener) {
            return false;
        }
        PendingCallback<Object> callback = fireEventAndWait(mRoot.getRef(), "clickbackitem", null);
        if (callback.isCalled() && callback.getValue() != null) {
            if (callback.getValue() instanceof Boolean) {
                return (Boolean) callback.getValue();
            }
        }
        return false;
    }

    @Override
    public void onRootCreated(QAComponent rootComponent) {
        super.onRootCreated(rootComponent);
        // Runs after the base call so getRootComponent returns the new root when the dispatcher
        // attaches.
        configManager.attach(getRootComponent(), getInstanceId());
    }

    public void onRoute(final Object... args) {
        if (renderListener != null) {
            // The listener is checked again inside the runnable because clearResource may set it
            // to null between posting and running.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (renderListener != null) {
                        renderListener.onRoute(args);
                    }
                }
            });
        }
    }

    @Override
    public void onUserVisibleHint(boolean isVisible) {
        super.onUserVisibleHint(isVisible);
        if (componentManager != null) {
            // Tells the exposure monitor whether the page is visible to the user.
            componentManager.setAttached(isVisible);
        }
    }

    public WindowStyleConfig getWindowStyle() {
        return windowStyle;
    }

    public void setWindowStyle(WindowStyleConfig windowStyle) {
        this.windowStyle = windowStyle;
    }

    public DarkColorMapUtil getDarkColorMapUtil() {
        return darkColorMapUtil;
    }

    public CommonAdapter getPlatformCache() {
        // Comes from the FastAppRegistry singleton, so every instance sees the same page handler.
        return FastAppRegistry.getInstance().getPageHandler();
    }

    /**
     * Returns 0 when no root view was set or it was already collected.
     */
    public int getViewHeight() {

        if (viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                return view.getHeight();
            }
        }

        return 0;
    }

    public int getViewWidth() {
        if (viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                return view.getWidth();
            }
        }
        return 0;
    }

    public void registerQuickCardListener(IQuickCardListener quickCardListener) {
        // Once a Vm exists the listener goes straight to it and is not stored, so a Vm created
        // later by renderCardJson does not get it.
        if (quickVm != null) {
            quickVm.registerQuickCardListener(quickCardListener);
        } else {
            this.quickCardListener = quickCardListener;
        }
    }

    public void registerUiConfiguration(IUiConfiguration uiConfiguration) {
        this.uiConfiguration = uiConfiguration;
    }

    /**
     * Render Js file
     *
     * @param template        Js
     * @param jsonData        JSONObject
     * @param jsFrameworkName Js framework
     * @param strategy        QARenderStrategy
     */
    @Override
    public void render(String template, JSONObject jsonData, String jsFrameworkName,
            QARenderStrategy strategy) {
        // A type set earlier, such as QUICK_CARD or QUICK_SPRITE, is kept.
        if (renderType == RenderType.UNKNOWN) {
            renderType = RenderType.NORMAL;
        }
        if (jsonData != null) {
            // Adds the minimum platform version to the caller's data object and records its
            // "cardCreate" value; a read error is only logged.
            jsonData.put("miniPlatformVersion", getPlatformConfig().getMinPlatformVersion());
            try {
                cardCreate = jsonData.getBoolean("cardCreate");
            } catch (JSONException e) {
                FastLogUtils.wF(TAG, "jsJsonData.getBoolean error." );
            }
        }

        // Checked after the data updates above, so a destroyed instance still has its data changed
        // but renders nothing.
        if (isDestroy) {
            FastLogUtils.wF(TAG, "instance render cancel, destroyed.");
            return;
        }

        // In the engine's NORMAL run mode the base render runs synchronously on the calling
        // thread.
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            super.render(template, jsonData, jsFrameworkName, strategy);
            return;
        }

        // Sprites keep their own runtime: one is created only when the instance has none, and that
        // new runtime is marked major.
        if (renderType == RenderType.QUICK_SPRITE) {
            FastAppRegistry.setRunMode(FastAppRegistry.RunMode.QUICK_SPRITE);
            JsRuntime jsRuntime = getJsRuntime();
            if (jsRuntime == null) {
                jsRuntime = new JsRuntime();
                jsRuntime.initRuntime();
                setJsRuntime(jsRuntime);
                setMajor(true);
            }
        } else if (!QASDKEngine.isRestrictionMode()) {
            super.render(template, jsonData, jsFrameworkName, strategy);
            return;
        } else {
            // Restriction mode: reuse the major runtime, creating it when missing
            JsRuntime jsRuntime = JsRuntimeManager.getInstance().getMajorRuntime();
            if (jsRuntime == null) {
                FastLogUtils.w(TAG, "JSRuntime is null in RestrictionMode.");
                jsRuntime = new JsRuntime();
                jsRuntime.initRuntime();
                JsRuntimeManager.getInstance().setMajorRuntime(jsRuntime);
            }
            setJsRuntime(jsRuntime);
        }

        // Render Js file in instance
        renderWithJsContext(template, jsonData, jsFrameworkName, strategy);
    }

    /**
     * Returns 1 for a null package, a missing application context or a package without card id,
     * and 2 when the card needs a newer platform than 1109002 (1110000 > 1109002 gives 2). Returns
     * 7 when the stored card has no content; otherwise it returns renderCardJson's or
     * renderCardString's result.
     */
    public int renderQuickCard(String cardPkg, Map<String, Object> dataObjectMap) {
        FastLogUtils.i(TAG, "renderQuickCard:" + cardPkg);
        if (cardPkg == null || appContext == null) {
            return 1;
        }
        QuickCardBean info = QuickCardUtils.parseFromUri(cardPkg);
        // Get parse the content of card
        if (TextUtils.isEmpty(info.getCardId())) {
            FastLogUtils.e(TAG, "renderQuickCard, cardId not found.");
            return 1;
        }
        int sdkVersion = 1109002;
        int cardMiniPlatformVersion = info.getMinPlatformVersion();
        if (cardMiniPlatformVersion > sdkVersion) {
            FastLogUtils.e(TAG, "renderQuickCard, sdk platform version not match.");
            return 2;
        }
        QuickCardStorage storage = new QuickCardStorage(appContext);
        // Rendering uses the bean returned by storage, not the one parsed from the URI.
        QuickCardBean wpInfo = storage.store(info);
        if (wpInfo.isContentEmpty()) {
            FastLogUtils.e(TAG, "renderQuickCard, local card not exist.");
            return 7;
        }
        // Set before rendering so the new Vm receives the stored card's minimum version.
        setCardVersion(wpInfo.getMinPlatformVersion());
        int retCode;
        // Content already parsed to JSON is replayed directly; otherwise the raw string is parsed
        // first.
        if (wpInfo.getJson() != null) {
            FastLogUtils.i(TAG, "render parsed content.");
            retCode = renderCardJson(wpInfo.getJson(), dataObjectMap);
        } else {
            retCode = renderCardString(wpInfo.getContent(), dataObjectMap);
        }
        // The read timestamp is updated on the IO executor whatever retCode is.
        ExecutorManager.ioExecutor().execute(
                new UpdateQuickCardReadTs(appContext, wpInfo.getCardId(), System.currentTimeMillis()));
        return retCode;
    }

    public String getEventKey() {
        // Reports the current network type from the shared ConnectivityMonitor.
        return ConnectivityMonitor.getInstance().getNetworkType();
    }

    @Override
    public void setActivityDestroySync(boolean enable) {
        super.setActivityDestroySync(enable);
    }

    public InstanceExtras getInstanceExtras() {
        // Created on first access; the creation runs under the shared static LOCK.
        if (instanceExtras == null) {
            synchronized (LOCK) {
                instanceExtras = new InstanceExtras();
            }
        }
        return instanceExtras;
    }

    public PageConfig getCardConfig() {
        if (cardConfig == null) {
            cardConfig = new PageConfig();
        }
        return cardConfig;
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    /**
     * Get AppInfo2
     *
     * @return AppInfo2
     */
    public AppInfo2 getPlatformConfig() {
        // Created on first access, so isPlatformVersionSupported and render always get a config.
        if (platformConfig == null) {
            platformConfig = new AppInfo2();
        }
        return platformConfig;
    }

    /**
     * Get Settings
     * @return Settings
     */
    public SettingsProvider getPlatformBridge() {
        // Returns the registry's shared state store, not per-instance state.
        return FastAppRegistry.getInstance().getStateStore();
    }

    public ModuleManagerHooksImpl getAbilityFramework() {
        return abilityFramework;
    }

    public Vm getQuickVm() {
        return quickVm;
    }
}
