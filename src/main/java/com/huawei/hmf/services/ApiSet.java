package com.huawei.hmf.services;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.services.ui.UIModuleSpec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The APIs and UI entries of a module. Services are kept under their API name (and alias), UI
 * entries under the alias of their {@link ActivityDefine} or {@link FragmentDefine}.
 */
public final class ApiSet {
    private static final String ALIAS_SEPARATOR = "#";

    private final Map<String, ApiSpec> specs;

    private ApiSet(Map<String, ApiSpec> specs) {
        this.specs = Collections.unmodifiableMap(new LinkedHashMap<>(specs));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * @param name an API name or a UI alias
     * @return the entry, or null
     */
    public ApiSpec getApiSpec(String name) {
        if (name == null) {
            return null;
        }
        ApiSpec spec = specs.get(name);
        if (spec != null) {
            return spec;
        }
        // A service registered only under an alias is still found by its API name.
        String prefix = name + ALIAS_SEPARATOR;
        for (Map.Entry<String, ApiSpec> entry : specs.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * @return the entry registered for the API class without an alias (or its only one), or null
     */
    public ApiSpec getApiSpec(Class<?> api) {
        return getApiSpec(null, api);
    }

    /**
     * @param alias the alias, or null for none
     * @param api the API class
     * @return the entry, or null
     */
    public ApiSpec getApiSpec(String alias, Class<?> api) {
        if (api == null) {
            return null;
        }
        for (String name : new String[] {api.getName(), api.getCanonicalName()}) {
            if (name == null) {
                continue;
            }
            ApiSpec spec = (alias == null || alias.isEmpty())
                    ? getApiSpec(name) : specs.get(key(name, alias));
            if (spec != null) {
                return spec;
            }
        }
        return null;
    }

    private static String key(String name, String alias) {
        return (alias == null || alias.isEmpty()) ? name : name + ALIAS_SEPARATOR + alias;
    }

    /**
     * Collects the entries of an {@link ApiSet}.
     */
    public static final class Builder {
        private final Map<String, ApiSpec> specs = new LinkedHashMap<>();

        Builder() {
        }

        /**
         * Adds an activity or fragment, keyed by the alias of its define annotation.
         */
        public Builder add(Class<?> uiClass) {
            return add(uiClass, uiClass.getName());
        }

        /**
         * Adds an implementation under an API name. An activity or fragment is also found by the
         * alias of its define annotation; a service takes the alias of its {@link ApiDefine}.
         */
        public Builder add(Class<?> impl, String name) {
            UIModuleSpec ui = UIModuleSpec.of(impl);
            if (ui != null) {
                specs.put(name, ui);
                if (!ui.getAlias().isEmpty()) {
                    specs.put(ui.getAlias(), ui);
                }
                return this;
            }
            ApiDefine define = impl.getAnnotation(ApiDefine.class);
            String alias = define == null ? "" : define.alias();
            ApiSpec spec = new ApiSpec(impl, alias, impl.isAnnotationPresent(Singleton.class));
            specs.put(key(name, alias), spec);
            // The name is a string written by hand; the interface that the define annotation names
            // is the class that callers look the service up by.
            if (define != null) {
                specs.putIfAbsent(key(define.uri().getName(), alias), spec);
            }
            return this;
        }

        /**
         * Adds an implementation under a name.
         */
        public Builder add(String name, Class<?> impl, boolean singleton) {
            specs.put(name, new ApiSpec(impl, "", singleton));
            return this;
        }

        /**
         * Adds an implementation of an API class under an alias (target name).
         */
        public Builder add(Class<?> api, String alias, Class<?> impl, boolean singleton) {
            specs.put(key(api.getName(), alias), new ApiSpec(impl, alias, singleton));
            return this;
        }

        /**
         * Adds an implementation under an API name and alias; the API class is kept for its
         * own name too.
         */
        public Builder add(String apiName, String alias, Class<?> impl, Class<?> api) {
            ApiSpec spec = new ApiSpec(impl, alias, impl.isAnnotationPresent(Singleton.class));
            specs.put(key(apiName, alias), spec);
            if (api != null && !api.getName().equals(apiName)) {
                specs.put(key(api.getName(), alias), spec);
            }
            return this;
        }

        public ApiSet build() {
            return new ApiSet(specs);
        }
    }
}
