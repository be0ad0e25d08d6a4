/*
 * Keeps a static registry from ability name to implementation class, filled by initialize, and
 * turns it into per-instance ability objects. createAbilities constructs each registered class
 * reflectively with the app instance. It returns a dynamic proxy that routes calls through
 * QuickMethodInvocationHandler and drops any ability that fails to build. createGlobalObjects
 * separately makes fresh helper objects keyed by the DataContextExport names that GlobalScript's
 * functions call.
 */
package com.huawei.fastapp.quickcard.ability;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.DataContextExport;
import com.huawei.fastapp.quickcard.ability.framework.AbstractAbility;
import com.huawei.fastapp.quickcard.ability.framework.QuickMethodInvocationHandler;
import com.huawei.fastapp.quickcard.ability.impl.FetchAbilityImpl;
import com.huawei.fastapp.quickcard.ability.impl.JsonAbilityImp;
import com.huawei.fastapp.quickcard.ability.impl.LogAbilityImpl;
import com.huawei.fastapp.quickcard.ability.impl.PackageAbilityImpl;
import com.huawei.fastapp.quickcard.ability.impl.PromptAbilityImpl;
import com.huawei.fastapp.quickcard.ability.impl.QuickCardCountDownTimer;
import com.huawei.fastapp.quickcard.ability.impl.QuickCardElementUtils;
import com.huawei.fastapp.quickcard.ability.impl.QuickCardMethodUtils;
import com.huawei.fastapp.quickcard.ability.impl.QuickCardRefreshDataUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 快应用卡片能力注册管理器
 *
 */
public class QuickAbilityManager {
    private static final String TAG = "QuickAbilityManager";

    /**
     * Shared by all instances; calling createAbilities before initialize returns an empty map, and
     * re-registering a name replaces its class.
     */
    private static final Map<String, Class<? extends AbstractAbility>> abilities = new HashMap<>();

    public static void initialize() {
        registerDefaults();
    }

    /**
     * Create and return all quickCard abilities related to the specific app instance, if the ability
     * could not be created correctly, the ability will not be added in the result.
     *
     * @param instance the app instance
     * @return a nonNull Map with all quickCard abilities
     */
    public static Map<String, Object> createAbilities(FastSDKInstance instance) {
        final Map<String, Object> result = new HashMap<>(abilities.size());
        Object tmpAbility;
        for (Map.Entry<String, Class<? extends AbstractAbility>> entry : abilities.entrySet()) {
            tmpAbility = createAbility(entry.getValue(), instance);
            if (tmpAbility != null) {
                result.put(entry.getKey(), tmpAbility);
            }
        }
        return result;
    }

    private static Object createAbility(Class<? extends AbstractAbility> clz, FastSDKInstance instance) {
        try {
            // Needs a public constructor taking exactly FastSDKInstance; without one,
            // getConstructor throws NoSuchMethodException and the ability is skipped.
            AbstractAbility rawAbility = clz.getConstructor(FastSDKInstance.class).newInstance(instance);
            QuickMethodInvocationHandler invocationHandler = new QuickMethodInvocationHandler(rawAbility);
            // The proxy implements only the interfaces the class itself declares, not those of its
            // superclasses, so callers must use those interfaces rather than the concrete class.
            return Proxy.newProxyInstance(clz.getClassLoader(), clz.getInterfaces(), invocationHandler);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException |
            InvocationTargetException exception) {
            FastLogUtils.e(TAG, "createAbility exception.");
            return null;
        }
    }

    private static void registerDefaults() {
        // Registers four abilities; calling initialize again just puts the same entries back.
        register("log", LogAbilityImpl.class);
        register("fetch", FetchAbilityImpl.class);
        register("package", PackageAbilityImpl.class);
        register("prompt", PromptAbilityImpl.class);
    }

    private static void register(String name, Class<? extends AbstractAbility> clz) {
        abilities.put(name, clz);
    }

    public static Map<String, Object> createGlobalObjects() {
        // Each call builds a new map with new helper objects.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(DataContextExport.Name.JSON, new JsonAbilityImp());
        objectMap.put(DataContextExport.Name.COUNT_DOWN_TIMER, new QuickCardCountDownTimer());
        objectMap.put(DataContextExport.Name.ELEMENT_UTILS, new QuickCardElementUtils());
        objectMap.put(DataContextExport.Name.CARD_METHODS, new QuickCardMethodUtils());
        objectMap.put(DataContextExport.Name.REFRESH_DATA_UTILS, new QuickCardRefreshDataUtils());
        return objectMap;
    }
}
