/*
 * Maps effect names to binder classes and makes a fresh binder by reflection on each lookup; the
 * border and scale effects are registered whenever an instance is made.
 */
package com.huawei.flexiblelayout;

import androidx.collection.ArrayMap;

import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ServiceRegistry3;
import com.tortetia.litegames.ViewDataBinder;

import java.util.Map;

public class EffectServiceImpl implements ServiceRegistry3 {

    private Map<String, Class<? extends ViewDataBinder>> effectClasses = new ArrayMap<>();

    private EffectServiceImpl() {
        registerEffect("border", DrawableStyle.class);
        registerEffect("scale", ScaleEffect.class);
    }

    /**
     * Returns a new registry on each call, each with its own map.
     */
    public static ServiceRegistry3 create() {
        return new EffectServiceImpl();
    }

    @Override
    public boolean contains2(String effectName) {
        return effectClasses.keySet().contains(effectName);
    }

    /**
     * Each call makes a new instance through the class's no-argument constructor; an unknown name
     * gives null, and a reflection failure is logged and also gives null.
     */
    @Override
    public ViewDataBinder find(String effectName) {
        ViewDataBinder dataBinder = null;
        try {
            Class<? extends ViewDataBinder> clz = effectClasses.get(effectName);
            if (clz != null) {
                dataBinder = clz.newInstance();
            }
        } catch (IllegalAccessException | InstantiationException e) {
            Logger4.error("FLEffectServiceImpl", "getEffect, e: " + e.getMessage());
        }
        return dataBinder;
    }

    /**
     * A second registration under the same name replaces the first.
     */
    public void registerEffect(String effectName, Class<? extends ViewDataBinder> clz) {
        effectClasses.put(effectName, clz);
    }
}
