package com.huawei.quickapp.framework;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.quickapp.framework.adapter.IApiRegistryAdapter;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.IActivityNavBarSetter;
import com.huawei.quickapp.framework.common.INotificationBarSetter;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.QAComponentRegistry;
import com.huawei.quickapp.framework.ui.SimpleComponentHolder;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.ComponentEntry;
import com.tortetia.litegames.QuickAppModuleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Entry of the quick app engine: initializes it for the application, registers the native
 * components and modules that the JS framework may use, and holds the engine-wide run mode and
 * setters.
 */
public class QASDKEngine {
    private static final String TAG = "QASDKEngine";

    /**
     * Lock that a batch flush holds while it replays the pending UI and API tasks; it is notified
     * when the flush is done.
     */
    public static final Object M_FLUSH_LOCK = new Object();

    private static volatile boolean sIsFlushed = false;

    private static volatile boolean sInitialized = false;

    private static volatile RunMode sRunMode = RunMode.NORMAL;

    private static volatile LoadGameListener sLoadGameListener;

    /**
     * Run mode of the engine: the full engine, the restricted (standard limited) engine, or the
     * quick sprite engine. Only the normal mode runs the JS framework on its own bridge thread.
     */
    public enum RunMode {
        NORMAL,
        RESTRICTION,
        QUICK_SPRITE
    }

    /**
     * A module that must release what it holds when its instance is destroyed.
     */
    public abstract static class DestroyableModule extends QAModule implements Destroyable {
    }

    /**
     * Initializes the engine with the application and its config: the environment, the adapters
     * and the run mode, then the JS framework.
     *
     * @param application application
     * @param config init config
     */
    public static synchronized void initialize(Application application, InitConfig config) {
        if (application == null || config == null) {
            QALogUtils.e(TAG, "initialize: application or config is null");
            return;
        }
        QAEnvironment.sApplication = application;
        sRunMode = parseRunMode(config.getRunMode());
        QASDKManager manager = QASDKManager.getInstance();
        manager.setInitConfig(config);
        manager.initScriptsFramework();
        IApiRegistryAdapter apiRegistry = manager.getApiRegistryAdapter();
        if (apiRegistry != null) {
            try {
                apiRegistry.register();
            } catch (QAException e) {
                QALogUtils.e(TAG, "initialize: register api failed: " + e.getMessage());
            }
        }
        manager.onSDKEngineInitialize();
        sInitialized = true;
        QALogUtils.i(TAG, "initialize done, run mode: " + sRunMode);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Tears the engine down: the DOM of every instance, and the JS framework when asked.
     *
     * @param destroyFramework whether the JS framework is destroyed too
     */
    public static synchronized void destroy(boolean destroyFramework) {
        QASDKManager manager = QASDKManager.getInstance();
        manager.destroy();
        if (destroyFramework) {
            manager.destroyFramework();
        }
        sInitialized = false;
    }

    private static RunMode parseRunMode(String runMode) {
        if (TextUtils.isEmpty(runMode)) {
            return RunMode.NORMAL;
        }
        try {
            return RunMode.valueOf(runMode.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            QALogUtils.e(TAG, "unknown run mode: " + runMode);
            return RunMode.NORMAL;
        }
    }

    public static RunMode getRunMode() {
        return sRunMode;
    }

    public static boolean isRestrictionMode() {
        return sRunMode == RunMode.RESTRICTION;
    }

    public static void setIsFlushed(boolean isFlushed) {
        sIsFlushed = isFlushed;
    }

    public static boolean isFlushed() {
        return sIsFlushed;
    }

    /**
     * The listener told when the JS framework is ready (or failed) so that a waiting page loads.
     */
    public static void setLoadGameListener(LoadGameListener listener) {
        sLoadGameListener = listener;
    }

    /**
     * Tells the waiting page, once, whether the JS framework came up.
     *
     * @param success whether the framework is ready
     */
    public static void notifyLoadGame(boolean success) {
        LoadGameListener listener = sLoadGameListener;
        sLoadGameListener = null;
        if (listener == null) {
            return;
        }
        if (success) {
            listener.success();
        } else {
            listener.onFailure();
        }
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return QASDKManager.getInstance().getActivityNavBarSetter();
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        QASDKManager.getInstance().setActivityNavBarSetter(setter);
    }

    public static INotificationBarSetter getNotificationBarSetter() {
        return QASDKManager.getInstance().getNotificationBarSetter();
    }

    public static void setNotificationBarSetter(INotificationBarSetter setter) {
        QASDKManager.getInstance().setNotificationBarSetter(setter);
    }

    public static void notifyDateTimeConfigurationChange() {
        QASDKManager.getInstance().notifyDateTimeConfigurationChange();
    }

    /**
     * Registers a component through its holder.
     *
     * @param holder holder that creates the component
     * @param appendTree whether the component is appended as a whole tree
     * @param name component name
     * @return whether it was registered
     * @throws QAException QAException
     */
    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String name)
        throws QAException {
        Map<String, Object> componentInfo = new HashMap<>();
        if (appendTree) {
            componentInfo.put("append", "tree");
        }
        return QAComponentRegistry.registerComponent(name, holder, componentInfo);
    }

    /**
     * Registers a component class.
     *
     * @param type component name
     * @param clazz component class
     * @param appendTree whether the component is appended as a whole tree
     * @return whether it was registered
     * @throws QAException QAException
     */
    public static boolean registerComponent(String type, Class<? extends QAComponent> clazz, boolean appendTree)
        throws QAException {
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    public static void registerComponents(List<ComponentEntry> components,
        Map<String, Map<String, Object>> componentInfoCache) {
        QAComponentRegistry.registerComponents(components, componentInfoCache);
    }

    /**
     * Registers a module class.
     *
     * @param name module name
     * @param clazz module class
     * @param global whether one module serves every instance
     * @param <T> module type
     * @return whether it was registered
     * @throws QAException QAException
     */
    public static <T extends QAModule> boolean registerModule(String name, Class<T> clazz, boolean global)
        throws QAException {
        if (clazz == null) {
            return false;
        }
        return QAModuleManager.registerModule(name, new TypeModuleFactory<>(clazz), global);
    }

    public static void registerModules(List<QuickAppModuleInfo> modules, Map<String, Set<String>> moduleMethods) {
        QAModuleManager.registerModules(modules, moduleMethods);
    }
}
