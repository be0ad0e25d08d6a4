/*
 * One shared INSTANCE holds the page handler, state store and image creator, while registration,
 * blocking and run mode are static. Each single register method returns false without calling
 * QASDKEngine when the name is in its blocked set. The list versions first remove blocked entries
 * from the caller's list, then hand the rest to the engine.
 */
package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.tortetia.litegames.ComponentEntry;
import com.tortetia.litegames.QuickAppModuleInfo;
import com.tortetia.litegames.CommonAdapter;
import com.tortetia.litegames.SettingsProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers components and modules with the SDK engine, skipping blocked names,
 * and holds the run mode and the component config.
 */
public class FastAppRegistry {
    public enum RunMode {
        NORMAL,
        RESTRICTION,
        QUICK_SPRITE;
    }

    public enum EngineType {
        FULL,
        LITE,
        QUICKCARD;
    }

    private static FastAppRegistry INSTANCE = new FastAppRegistry();
    /**
     * Blocked names are matched as exact strings; nothing in this class adds to either set.
     */
    private static final Set<String> blockedComponents = new HashSet<>();
    private static final Set<String> blockedModules = new HashSet<>();
    /**
     * Stays NORMAL until setRunMode is called; the value is shared by all callers.
     */
    private static RunMode runMode = RunMode.NORMAL;
    private static EngineType engineType; // SDK engine type

    /**
     * These stay null until applyConfig gets a non-null config.
     */
    SettingsProvider stateStore;
    CommonAdapter pageHandler;
    ImageViewCreator imageCreator;

    private FastAppRegistry() {

    }

    public static FastAppRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The isBlocked flag is passed straight to the engine and is not the same as the
     * blockedComponents set checked here.
     */
    public static boolean registerComponentForHolder(IFComponentHolder componentHolder, boolean isBlocked,
                                                     String name) throws QAException {
        if (blockedComponents.contains(name)) {
            return false;
        }
        return QASDKEngine.registerComponent(componentHolder, isBlocked, name);
    }

    public static boolean registerComponent(String type, Class<? extends QAComponent> clazz)
        throws QAException {
        return registerComponentOptional(type, clazz, false);
    }

    public static boolean registerComponentOptional(String type,
                                                    Class<? extends QAComponent> clazz,
                                                    boolean isBlocked) throws QAException {
        if (blockedComponents.contains(type)) {
            return false;
        }
        return QASDKEngine.registerComponent(type, clazz, isBlocked);
    }

    public static void filterAndRegisterComponents(List<ComponentEntry> componentEntryList,
                                                   Map<String, Map<String, Object>> componentProps) {
        // The scan is skipped when nothing is blocked, so the list is passed on unchanged.
        if (blockedComponents.size() > 0) {
            // Going backwards means remove(i) never shifts an entry that has not been checked yet.
            // Example: for [a, b, c] with b blocked, i=1 removes b, then i=0 checks a.
            for (int i = componentEntryList.size() - 1; i >= 0; i--) {
                ComponentEntry componentEntry = componentEntryList.get(i);
                if (blockedComponents.contains(componentEntry.getName())) {
                    componentEntryList.remove(i);
                }
            }
        }
        QASDKEngine.registerComponents(componentEntryList, componentProps);
    }

    public static boolean registerModule(String name,
                                         Class<? extends QAModule> clazz) throws QAException {
        return registerModuleOptional(name, clazz, false);
    }

    public static <T extends QAModule> boolean registerModuleOptional(String name, Class<T> clazz,
                                                                      boolean isBlocked) throws QAException {
        if (blockedModules.contains(name)) {
            return false;
        }
        return QASDKEngine.registerModule(name, clazz, isBlocked);
    }

    public static void filterAndRegisterModules(List<QuickAppModuleInfo> moduleEntryList,
                                                Map<String, Set<String>> modules) {
        if (blockedModules.size() > 0) {
            // As with components, the list is walked from the end so that removing entries keeps
            // the indices still to visit valid.
            for (int i = moduleEntryList.size() - 1; i >= 0; i--) {
                QuickAppModuleInfo moduleEntry = moduleEntryList.get(i);
                if (blockedModules.contains(moduleEntry.getModuleName())) {
                    moduleEntryList.remove(i);
                }
            }
        }
        QASDKEngine.registerModules(moduleEntryList, modules);
    }

    public static RunMode getRunMode() {
        return runMode;
    }

    public static void setRunMode(RunMode runMode) {
        FastAppRegistry.runMode = runMode;
    }

    public static EngineType getEngineType() {
        return engineType;
    }

    public CommonAdapter getPageHandler() {
        return pageHandler;
    }

    public SettingsProvider getStateStore() {
        return stateStore;
    }

    public ImageViewCreator getImageCreator() {
        return imageCreator;
    }

    /**
     * A null config keeps the previous values. A non-null config overwrites all three fields, even
     * with nulls.
     */
    public void applyConfig(ComponentConfig config) {
        if (config != null) {
            this.stateStore = config.getStateStore();
            this.pageHandler = config.getPageHandler();
            this.imageCreator = config.getImageCreator();
        }
    }
}
