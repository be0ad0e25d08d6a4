/*
 * Holds a static lookup from a name to an InvokerResolver that turns an alias into a method
 * invoker. The empty name selects one shared CompositeInvoker that searches every object
 * registered under the empty name, newest first. Any other name maps to a single ObjectInvoker,
 * and registering that name again replaces it.
 */
package com.huawei.flexiblelayout.parser.expr.invoker;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.Invocable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvokerRegistry {

    private static CompositeInvoker globalInvoker;

    private static final Map<String, InvokerResolver> namedInvokers = new HashMap<>();

    @Nullable
    public static InvokerResolver find(@NonNull String name) {
        // TextUtils.isEmpty also treats null as empty. The result is null until something is
        // registered under the empty name, and an unknown name also gives null.
        if (TextUtils.isEmpty(name)) {
            return globalInvoker;
        }
        return namedInvokers.get(name);
    }

    public static void register(@NonNull String name, @NonNull Object invoker) {
        if (TextUtils.isEmpty(name)) {
            // The shared composite is created lazily on the first empty-name registration.
            if (globalInvoker == null) {
                globalInvoker = new CompositeInvoker();
            }

            globalInvoker.add(invoker);
        } else {
            namedInvokers.put(name, new ObjectInvoker(invoker));
        }
    }

    static class ObjectInvoker implements InvokerResolver {

        private final Object target;

        public ObjectInvoker(Object target) {
            this.target = target;
        }

        @Override
        public Invocable.Invoker resolve(@NonNull String name) {
            return MethodInvoker.find(target, name);
        }
    }

    static class CompositeInvoker implements InvokerResolver {

        private final List<Object> invokers = new ArrayList<>();

        @Override
        public Invocable.Invoker resolve(@NonNull String name) {
            // later registrations take precedence
            for (int i = invokers.size() - 1; i >= 0; --i) {
                Object invoker = invokers.get(i);
                MethodInvoker methodInvoker = MethodInvoker.find(invoker, name);
                if (methodInvoker != null) {
                    return methodInvoker;
                }
            }
            return null;
        }

        public void add(Object invoker) {
            // An object already present by equals is not added again, so registering it twice does
            // not move it ahead in the newest-first search.
            if (!invokers.contains(invoker)) {
                invokers.add(invoker);
            }
        }
    }
}
