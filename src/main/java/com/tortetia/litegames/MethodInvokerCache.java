/*
 * Looks up a TBMethodInvoker by class and method name. The full name-to-invoker map for a class is
 * built the first time that class is asked for and kept for the life of the process. Lookups run
 * under the class lock, so concurrent first lookups build a map only once. An unknown name returns
 * null.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TBMethod;
import com.huawei.hmf.orb.tbis.TBMethodInvoker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodInvokerCache
{
    private static final Map<Class, Map<String, TBMethodInvoker>> invokerCache;

    public static synchronized TBMethodInvoker getInvoker(final Class<?> ownerClass, final String invokerName) {
        Map<String, TBMethodInvoker> methodInvokers = MethodInvokerCache.invokerCache.get(ownerClass);
        if (methodInvokers == null) {
            methodInvokers = buildInvokers(TBMethod.of(ownerClass));
            MethodInvokerCache.invokerCache.put(ownerClass, methodInvokers);
            return methodInvokers.get(invokerName);
        }
        return methodInvokers.get(invokerName);
    }

    /**
     * Keyed by name alone, so if TBMethod.of lists several methods with one name, the last in list
     * order wins.
     */
    private static Map<String, TBMethodInvoker> buildInvokers(final List<TBMethod> methods) {
        final Map<String, TBMethodInvoker> methodInvokers = new HashMap<String, TBMethodInvoker>();
        for (final TBMethod method : methods) {
            methodInvokers.put(method.getName(), new TBMethodInvoker(method));
        }
        return methodInvokers;
    }

    static {
        invokerCache = new HashMap<Class, Map<String, TBMethodInvoker>>();
    }
}
