/*
 * Holds reflected metadata for one module class: method entries by name, field entries by name,
 * and invoker instances. Callers look up a method through getMethodInfo and a field through
 * getFieldInfo. getMemberInvoker builds an instance of the target class on the first request for a
 * name and reuses it after that. getMethods merges the method and field names into one array.
 */
package com.huawei.quickapp.invokers;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.Invoker;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 *
 * Module class info
 *
 *
 */
public class ModuleInfo<T> {

    // target object class
    private Class<T> invokerClass;

    // method and annotation meta map
    private Map<String, MethodInfo> methodInfoMap;

    // field and annotation meta map
    private Map<String, ?> fieldItemMap;

    // object cache map.
    private Map<String, Invoker> invokerMap;

    // module invoker map
    private Map<String, Invoker> moduleInvokerMap;

    private MethodInfo getMethodInfoByAliasName(String methodName) {
        for (Map.Entry<String, MethodInfo> stringMethodInfoEntry : methodInfoMap.entrySet()) {
            if (stringMethodInfoEntry.getValue().getMethodAnnotationMeta() != null) {
                throw null;
            }
        }
        return null;
    }

    /**
     * Returns the cached invoker for className. On a miss it calls the String constructor of
     * invokerClass with className and caches the result. If construction fails, the error is
     * logged, nothing is cached and null is returned, so the next call tries again.
     */
    public Invoker getMemberInvoker(String className) {
        Invoker invoker = invokerMap.get(className);
        if (invoker == null) {
            try {
                Constructor<T> constructor = invokerClass.getDeclaredConstructor(String.class);
                // The cast assumes T implements Invoker; a ClassCastException is not among the
                // caught exceptions, so it propagates to the caller.
                invoker = (Invoker) constructor.newInstance(className);
                invokerMap.put(className, invoker);
            } catch (IllegalAccessException | InstantiationException
                    | NoSuchMethodException | InvocationTargetException e) {
                FastLogUtils.eF("ModuleInfo", "create invoke instance failed, with exception e"
                        + e.getMessage());
            }
        }
        return invoker;
    }

    public MethodInfo getMethodInfo(String methodName) {
        if(methodInfoMap != null) {

            MethodInfo methodInfo = methodInfoMap.get(methodName);
            // A name that is not a key in the map goes to getMethodInfoByAliasName instead of
            // returning null at once.
            if (methodInfo == null) {
                return getMethodInfoByAliasName(methodName);
            } else {
                return methodInfo;
            }
        }else{
            return null;
        }
    }

    /**
     * Looks the name up as given, "__FIELD__" prefix included. Returns null when no field map is
     * set or the name holds no field info.
     */
    public FieldInfo getFieldInfo(String fieldName) {
        if (fieldItemMap == null) {
            return null;
        }
        Object fieldInfo = fieldItemMap.get(fieldName);
        return fieldInfo instanceof FieldInfo ? (FieldInfo) fieldInfo : null;
    }

    public Map<String, MethodInfo> getMethodInfoMap() {
        return methodInfoMap;
    }

    public String[] getMethods() {
        // A set, so a name present in both maps appears once; HashSet keeps no fixed order, so the
        // array order can vary.
        Set<String> set = new HashSet<>();
        if(methodInfoMap != null) {
            set.addAll(methodInfoMap.keySet());
        }
        if(fieldItemMap != null) {
            set.addAll(fieldItemMap.keySet());
        }
        return set.toArray(new String[set.size()]);
    }

    public Invoker getModuleInvoker(String methodName) {
        return moduleInvokerMap.get(methodName);
    }
}
