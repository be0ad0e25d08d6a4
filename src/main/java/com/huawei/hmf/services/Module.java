package com.huawei.hmf.services;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.UIModuleSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * A registered module: creates the implementations of its APIs and the UI modules of its
 * activities and fragments.
 */
public class Module {
    private static final String TAG = "Module";

    private final String name;

    private final ApiSet apiSet;

    private final Map<Class<?>, Object> singletons = new HashMap<>();

    public Module(String name, ApiSet apiSet) {
        this.name = name;
        this.apiSet = apiSet == null ? ApiSet.builder().build() : apiSet;
    }

    public String getName() {
        return name;
    }

    public ApiSet getApiSet() {
        return apiSet;
    }

    /**
     * @return a new (or the single) implementation of the API, or null when the module has none
     */
    public <T> T create(Class<T> api) {
        return create(api, (String) null);
    }

    /**
     * @return the implementation registered for the API under the alias, or null
     */
    public <T> T create(Class<T> api, String alias) {
        ApiSpec spec = apiSet.getApiSpec(alias, api);
        if (spec == null) {
            Log.w(TAG, "no api " + api.getName() + (alias == null ? "" : "#" + alias) + " in module " + name);
            return null;
        }
        return create(spec);
    }

    /**
     * A plain module has no interceptor, so its APIs are always created from their specs.
     *
     * @return the interceptor of this module's API creation, or null
     */
    public Object getInterceptor() {
        return null;
    }

    /**
     * @param extras flags for the module's interceptor (such as DoNotIntercept); unused without one
     * @return the implementation of the API, or null
     */
    public <T> T create(Class<T> api, Bundle extras) {
        return create(api);
    }

    /**
     * @param extras flags for the module's interceptor (such as DoNotIntercept); unused without one
     * @return the implementation registered for the API under the alias, or null
     */
    public <T> T create(Class<T> api, String alias, Bundle extras) {
        return create(api, alias);
    }

    protected <T> T create(ApiSpec spec) {
        Class<?> type = spec.getType();
        try {
            if (!spec.isSingleton()) {
                return (T) newInstance(type);
            }
            synchronized (singletons) {
                Object instance = singletons.get(type);
                if (instance == null) {
                    instance = newInstance(type);
                    singletons.put(type, instance);
                }
                return (T) instance;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "create " + type.getName() + " failed: " + e);
            return null;
        }
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * @param alias the alias of an activity or fragment of this module
     * @return its UI module, or null when the module has no such entry
     */
    public UIModule createUIModule(String alias) {
        ApiSpec spec = apiSet.getApiSpec(alias);
        if (!(spec instanceof UIModuleSpec)) {
            return null;
        }
        return new UIModule(name, (UIModuleSpec) spec);
    }
}
