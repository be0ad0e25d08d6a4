/*
 * Keeps process-wide static registries of component holders and of the descriptor maps sent to the
 * SDK manager. Registration adds each descriptor to the JS component list at once, then loads the
 * holder, stores it by type and passes the descriptors to the SDK manager inside a task. In NORMAL
 * run mode the single-registration, clear and reload tasks are posted to the bridge manager;
 * otherwise they run on the calling thread. The batch path always runs its task inline. Stored
 * descriptors let reload send the full set again.
 */
package com.huawei.quickapp.framework.ui;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAException;
import com.tortetia.litegames.ComponentEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Component relation manager class
 */
public class QAComponentRegistry {
    /**
     * Maps a type name to its holder and is filled only by registerNativeComponent; registering
     * the same type again replaces the earlier holder.
     */
    private static Map<String, IFComponentHolder> sTypeComponentMap = new HashMap<>();
    /**
     * Descriptors kept for reload; the single path adds here only after its native and SDK
     * registration both succeed.
     */
    private static List<Map<String, Object>> sComponentInfos = Collections.synchronizedList(
            new ArrayList<Map<String, Object>>());
    private static List<Map<String, Object>> jsComponents = new CopyOnWriteArrayList<>();

    /**
     * Clear registered component data
     */
    public static void clearRegistry() {
        // All three collections are cleared in one task, so in NORMAL mode the clear goes through
        // the same bridge manager post as single registration and reload.
        Runnable clearRTask = new Runnable() {
            @Override
            public void run() {
                QAComponentRegistry.sTypeComponentMap.clear();
                QAComponentRegistry.sComponentInfos.clear();
                QAComponentRegistry.jsComponents.clear();
            }
        };
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            QABridgeManager.getInstance().post(clearRTask);
        } else {
            clearRTask.run();
        }
    }

    /**
     * getComponent instance
     * @param type type
     * @return Component
     */
    public static IFComponentHolder getComponent(String type) {
        // Returns null for a type that has no stored holder.
        return sTypeComponentMap.get(type);
    }

    /**
     * getter jsComponents
     * @return jsComponents
     */
    public static List<Map<String, Object>> getJsComponents() {
        // Returns the live list, not a copy; iterating a copy-on-write list sees a snapshot taken
        // when the iteration starts.
        return QAComponentRegistry.jsComponents;
    }

    /**
     * Register new component
     * @param type type
     * @param holder holder
     * @param register register
     * @return boolean
     * @throws QAException QAException
     */
    public static boolean registerComponent(final String type, final IFComponentHolder holder, final Map<String, Object> register)
            throws QAException {
        // A null holder or a null or empty type is rejected with false before anything is
        // recorded.
        if (holder == null || TextUtils.isEmpty(type)) {
            return false;
        }

        // A caller-supplied map is filled in place, so its type, methods and moduleMethods keys
        // are overwritten; a null map is replaced by a fresh one.
        Map<String, Object> eRegister = register;
        if (eRegister == null) {
            eRegister = new HashMap<>(3);
        }
        eRegister.put("type", type);
        eRegister.put("methods", holder.getMethods());
        // Only SimpleComponentHolder supplies module methods, so other holders register without a
        // moduleMethods key.
        if (holder instanceof SimpleComponentHolder) {
            eRegister.put("moduleMethods", ((SimpleComponentHolder) holder).getModuleMethods());
        }

        final List<Map<String, Object>> coms = new ArrayList<>();
        coms.add(eRegister);
        // Added to jsComponents before the task runs, so getJsComponents lists the type even if
        // native registration later fails.
        jsComponents.addAll(coms);
        final Map finalRegisterInfo = eRegister;
        Runnable rTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The holder is loaded and stored by type before its descriptor reaches the
                    // SDK manager; if either step throws, the descriptor is never kept for reload.
                    QAComponentRegistry.registerNativeComponent(type, holder);
                    QASDKManager.getInstance().registerComponents(coms);
                    sComponentInfos.add(finalRegisterInfo);
                } catch (QAException e) {
                    // Failures are only logged; the caller has already received true.
                    FastLogUtils.e("register component error:", e);
                }
            }
        };
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            QABridgeManager.getInstance().post(rTask);
        } else {
            rTask.run();
        }
        // True means the request was accepted, not that the task has finished.
        return true;
    }

    /**
     * registerComponents
     * @param components components
     * @param componentInfoCache componentInfoCache
     */
    public static void registerComponents(final List<ComponentEntry> components,
            Map<String, Map<String, Object>> componentInfoCache) {
        long start = System.currentTimeMillis();
        final List<Map<String, Object>> componentInfoList = new ArrayList<>();
        for (ComponentEntry entry : components) {
            String name = entry.getName();
            SimpleComponentHolder holder = entry.getComponentHolder();
            // A cached descriptor is used as is; on a miss, one is built from the holder with the
            // same keys the single path writes.
            Map<String, Object> info = componentInfoCache.get(name);
            if (info == null) {
                FastLogUtils.eF("[PerfAny] not found component: " + name);
                info = new HashMap<>(4);
                info.put("type", name);
                info.put("methods", holder.getMethods());
                info.put("moduleMethods", holder.getModuleMethods());
            }
            // Persistent entries are tagged append=tree, and a cached map receives this key in the
            // cache's own object.
            if (entry.isPersistent()) {
                info.put("append", "tree");
            }
            componentInfoList.add(info);
            // Unlike the single path, descriptors enter sComponentInfos before native
            // registration, so reload includes them even if the later step throws.
            sComponentInfos.add(info);
        }
        jsComponents.addAll(componentInfoList);
        long nativeStart = System.currentTimeMillis();
        FastLogUtils.eF("[PerfAnly] components cost: " + (nativeStart - start));
        // The anonymous Runnable is invoked directly with run(), so this work always happens on
        // the calling thread whatever the run mode.
        new Runnable() {
            @Override
            public void run() {
                try {
                    long nativeStart = System.currentTimeMillis();
                    // A QAException from any entry stops the loop, so later entries are not stored
                    // by type and the SDK manager receives no list.
                    for (ComponentEntry entry : components) {
                        QAComponentRegistry.registerNativeComponent(entry.getName(),
                                entry.getComponentHolder()
                        );
                    }
                    long nativeInvoke = System.currentTimeMillis();
                    FastLogUtils.eF("[PerfAnly] components reflections cost: " + (nativeInvoke - nativeStart));
                    QASDKManager.getInstance().registerComponents(componentInfoList);
                } catch (QAException e) {
                    FastLogUtils.e("register components error:", e);
                }
            }
        }.run();
    }

    /**
     * registerNativeComponent
     * @param type type
     * @param holder holder
     * @return boolean
     * @throws QAException QAException
     */
    private static boolean registerNativeComponent(String type, IFComponentHolder holder) throws QAException {
        try {
            // Non-lazy holders load here; the holder is stored by type only if loading does not
            // throw an ArrayStoreException.
            holder.loadIfNonLazy();
            sTypeComponentMap.put(type, holder);
        } catch (ArrayStoreException e) {
            FastLogUtils.e("register", "register native component failed.", e);
        }
        // Returns true on every path that does not throw; an ArrayStoreException is logged and
        // swallowed.
        return true;
    }

    /**
     * reload
     */
    public static void reload() {
        Runnable rTask = new Runnable() {
            @Override
            public void run() {
                // Sends every kept descriptor to the SDK manager again; after clearRegistry the
                // list is empty.
                QASDKManager.getInstance().registerComponents(sComponentInfos);
            }
        };
        if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
            QABridgeManager.getInstance().post(rTask);
        } else {
            rTask.run();
        }
    }
}
