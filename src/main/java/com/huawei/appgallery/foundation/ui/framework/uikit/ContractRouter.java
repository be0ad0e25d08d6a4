/*
 * Maps URIs to the Activity or Fragment classes that handle them, using two separate tables.
 * registerActivity and registerFragment write into the lazily loaded RouteRegistry, and
 * findTarget, findActivity and findFragment read it back after normalizing the URI. RouteBuilder
 * writes into the static routeTable, keyed first by a class name and then by URI, and
 * findFragmentClass reads that table, falling back to the registry when the request class has no
 * entry.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.lazyload.LazyLoad;
import com.huawei.appgallery.lazyload.LazyLoader;
import com.huawei.gamebox.UriUtils;

import java.util.HashMap;
import java.util.Map;

@LazyLoad(ContractRouter.RouteRegistry.class)
public final class ContractRouter {
    /**
     * The outer key is the class name given to RouteBuilder and the inner key is the URI exactly
     * as passed to setUri; nothing in this class removes entries.
     */
    private static Map<String, Map<String, ProtocolTarget>> routeTable = new HashMap<>();

    public static ProtocolTarget findTarget(String uri) {
        String u = UriUtils.normalizeUri(uri);
        // The key is the normalized URI, so a route is found only if it was stored under that same
        // normalized form.
        return ((RouteRegistry)LazyLoader.get(RouteRegistry.class)).routes.get(u);
    }

    public static RouteBuilder builderFor(Class<?> className) {
        return new RouteBuilder(className);
    }

    public static Class<? extends Fragment> findFragmentClass(Class<? extends Protocol> requestClass, String uri) {
        String requestName = requestClass.getName();
        Map<String, ProtocolTarget> map = routeTable.get(requestName);
        // A request class with no builder routes falls back to the URI registry, but one that has
        // routes never does, so a URI missing from its map yields null.
        if (map == null) {
            return findFragment(uri);
        }
        ProtocolTarget target = map.get(uri);
        // An entry registered for an Activity also yields null, because getFragmentClass returns
        // null for that type.
        return (target == null) ? null : target.getFragmentClass();
    }

    public static void registerActivity(String uri, Class<? extends Activity> activityClass) {
        ((RouteRegistry)LazyLoader.getForUpdate(RouteRegistry.class)).routes.put(uri, new ProtocolTarget(activityClass));
    }

    public static Class<? extends Activity> findActivity(String uri) {
        ProtocolTarget target = findTarget(uri);
        if (target != null && target.getTargetType() == ProtocolTarget.TargetType.ACTIVITY) {
            return (Class<? extends Activity>)target.getTargetClass();
        }
        return null;
    }

    public static void registerFragment(String uri, Class<? extends Fragment> fragmentClass) {
        ((RouteRegistry)LazyLoader.getForUpdate(RouteRegistry.class)).routes.put(uri, new ProtocolTarget(fragmentClass));
    }

    public static Class<? extends Fragment> findFragment(String uri) {
        ProtocolTarget target = findTarget(uri);
        if (target != null && target.getTargetType() == ProtocolTarget.TargetType.FRAGMENT) {
            return (Class<? extends Fragment>)target.getTargetClass();
        }
        return null;
    }

    public static class RouteBuilder {
        private String uri;

        private String className;

        public RouteBuilder(Class<?> className) {
            this.className = className.getName();
        }

        public RouteBuilder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public RouteBuilder registerTarget(Class<?> target) {
            // A null or empty URI is rejected before anything is stored, so setUri must come
            // before registerTarget.
            if (TextUtils.isEmpty(this.uri)) {
                throw new IllegalArgumentException("uri cannot be null.");
            }
            Map<String, ProtocolTarget> map = ContractRouter.routeTable.get(this.className);
            if (map == null) {
                map = new HashMap<>();
                ContractRouter.routeTable.put(this.className, map);
            }
            map.put(this.uri, new ProtocolTarget(target));
            return this;
        }
    }

    public static class RouteRegistry {
        private Map<String, ProtocolTarget> routes = new HashMap<>();
    }
}
