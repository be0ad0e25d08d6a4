/*
 * Keeps process-wide SDK settings and filters component and module registrations against disable
 * lists before handing them to the SDK engine. The disable lists only block registrations made
 * after a name is added; nothing already registered is removed. Run mode and SDK flavor are static
 * globals. The package, common and image-view adapters live on the singleton and stay null until
 * configure receives a non-null config.
 */
package com.huawei.fastapp.core;

import android.text.TextUtils;

import com.tortetia.litegames.ComponentEntry;
import com.tortetia.litegames.QuickAppModuleInfo;
import com.huawei.fastapp.commons.adapter.ICommonAdapter;
import com.huawei.fastapp.commons.adapter.IPackageManagerAdapter;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FastSDKManager {
    /**
     * Names match registrations by exact string equality, so letter case must agree.
     */
    private static final Set<String> disabledComponents = new HashSet<>();
    private static final Set<String> disabledModules = new HashSet<>();
    private static FastSDKManager INSTANCE = new FastSDKManager();
    /**
     * Stays NORMAL until setRunMode is called.
     */
    private static RunMode runMode = RunMode.NORMAL;
    /**
     * Null until setSdkFlavor receives a known flavor name.
     */
    private static SDKFlavor sdkFlavor;

    public static void disableModule(String moduleName) {
        disabledModules.add(moduleName);
    }

    public static void disableComponent(String componentName) {
        disabledComponents.add(componentName);
    }

    /**
     * 获取SDK管理器单例
     *
     * @return SDK管理器单例
     */
    public static FastSDKManager getInstance() {
        return INSTANCE;
    }

    public static SDKFlavor getSDKFlavor() {
        return sdkFlavor;
    }

    /**
     * 注册组件描述
     *
     * @param componentConstructor QAComponent的构造函数参数列表
     * @param isSubTreeContext     组件是否为subTree
     * @param name                 组件名
     * @return boolean true: 注册成功 false: 注册失败
     * @throws QAException exception
     */
    public static boolean registerComponentHolder(IFComponentHolder componentConstructor, boolean isSubTreeContext,
        String name) throws QAException {
        // A disabled name returns false without reaching the engine.
        boolean register = !disabledComponents.contains(name);
        if (register) {
            register = QASDKEngine.registerComponent(componentConstructor, isSubTreeContext, name);
        }
        return register;
    }

    /**
     * 注册组件
     *
     * @param name     组件名
     * @param clazz    Class
     * @return boolean
     * @throws QAException exception
     */
    public static boolean registerComponentClass(String name, Class<? extends QAComponent> clazz)
        throws QAException {
        // Registers as a non-subtree component.
        return registerComponentClassWithTree(name, clazz, false);
    }

    /**
     * 注册组件
     *
     * @param name          组件名
     * @param clazz         Class
     * @param isSubTreeComp 是否为subTree Context
     * @return boolean
     * @throws QAException exception
     */
    public static boolean registerComponentClassWithTree(String name, Class<? extends QAComponent> clazz,
        boolean isSubTreeComp) throws QAException {
        boolean register = !disabledComponents.contains(name);
        if (register) {
            register = QASDKEngine.registerComponent(name, clazz, isSubTreeComp);
        }
        return register;
    }

    /**
     * 注册组件
     *
     * @param beans   组件信息
     * @param methods 方法描述
     */
    public static void registerComponents(List<ComponentEntry> beans, Map<String, Map<String, Object>> methods) {
        // Removes disabled entries from the caller's list in place, walking backwards so a removal
        // never shifts an index not yet visited. With [a, b, c] and b disabled: i=2 keeps c, i=1
        // removes b, i=0 keeps a. The methods map is passed on unfiltered.
        if (disabledComponents.size() > 0) {
            for (int i = beans.size() - 1; i >= 0; i--) {
                ComponentEntry bean = beans.get(i);
                if (disabledComponents.contains(bean.getName())) {
                    beans.remove(i);
                }
            }
        }
        QASDKEngine.registerComponents(beans, methods);
    }

    /**
     * 注册模块
     *
     * @param name  模块名
     * @param clazz Class
     * @return boolean
     * @throws QAException exception
     */
    public static boolean registerModule(String name, Class<? extends QAModule> clazz) throws QAException {
        // Registers outside the APPI scope.
        return registerModuleScoped(name, clazz, false);
    }

    /**
     * 注册模块
     *
     * @param name   模块名
     * @param clazz  Class
     * @param isAPPI 模块是否放在APPI作用域
     * @param <T>    QAModule
     * @return boolean
     * @throws QAException exception
     */
    public static <T extends QAModule> boolean registerModuleScoped(String name, Class<T> clazz, boolean isAPPI)
        throws QAException {
        boolean register = !disabledModules.contains(name);
        if (register) {
            register = QASDKEngine.registerModule(name, clazz, isAPPI);
        }
        return register;
    }

    /**
     * 注册模块
     *
     * @param beans   模块信息
     * @param methods 方法描述
     */
    public static void registerModules(List<QuickAppModuleInfo> beans, Map<String, Set<String>> methods) {
        // Same backward in-place filtering as registerComponents, matched by each entry's module
        // name.
        if (disabledModules.size() > 0) {
            for (int i = beans.size() - 1; i >= 0; i--) {
                QuickAppModuleInfo bean = beans.get(i);
                if (disabledModules.contains(bean.getModuleName())) {
                    beans.remove(i);
                }
            }
        }
        QASDKEngine.registerModules(beans, methods);
    }

    public static RunMode getRunMode() {
        return runMode;
    }

    /**
     * Any value is stored as is, including null.
     */
    public static void setRunMode(RunMode runMode) {
        FastSDKManager.runMode = runMode;
    }

    /**
     * Matching ignores letter case: "lite" becomes LITE, and Locale.ROOT keeps the uppercasing
     * independent of the device language. An empty or null name clears the flavor to null.
     */
    public static void setSdkFlavor(String sdkFlavor) {
        try {
            if (!TextUtils.isEmpty(sdkFlavor)) {
                FastSDKManager.sdkFlavor = SDKFlavor.valueOf(sdkFlavor.toUpperCase(Locale.ROOT));
            } else {
                FastSDKManager.sdkFlavor = null;
            }
        } catch (IllegalArgumentException e) {
            // An unknown name is only logged, and the previous flavor stays in place.
            QALogUtils.e("setRunMode: unknown run mode");
        }
    }

    public enum RunMode {
        /**
         * 标准模式
         */
        NORMAL,
        /**
         * 标准限制模式
         */
        RESTRICTION,
        /**
         * QuickSprite Mode
         */
        QUICK_SPRITE
    }

    public enum SDKFlavor {
        /**
         * 全量版
         */
        FULL,
        /**
         * 轻量版
         */
        LITE,
        /**
         * 卡片版
         */
        QUICKCARD
    }

    /**
     * Filled only by configure and read through the getters below.
     */
    IPackageManagerAdapter packageManagerAdapter;
    ICommonAdapter commonAdapter;
    IImageViewFactory imageViewFactory;

    private FastSDKManager() {
    }

    public IPackageManagerAdapter getPackageManagerAdapter() {
        return packageManagerAdapter;
    }

    public IImageViewFactory getImageViewFactory() {
        return imageViewFactory;
    }

    public ICommonAdapter getCommonAdapter() {
        return commonAdapter;
    }

    /**
     * A null config leaves the adapters as they were; a non-null config overwrites all three, even
     * with null values.
     */
    public void configure(FastInitConfig config) {
        if (config == null) {
            return;
        }
        packageManagerAdapter = config.getPackageManagerAdapter();
        commonAdapter = config.getCommonAdapter();
        imageViewFactory = config.getImageViewFactory();
    }

}
