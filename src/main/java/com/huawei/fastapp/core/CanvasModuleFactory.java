/*
 * Builds, on the first lookup, a map from script-facing names to reflective invokers for the
 * module class, so that script calls can be routed to Java methods and fields. Public methods,
 * including inherited ones, that carry JSCanvasMethod become MethodInvoker2 entries. Fields
 * declared on the class itself that carry JSCanvasField become FieldInvoker2 entries under a
 * "__FIELD__" prefix. Both getMethodInvoker and getMethods build the map lazily through
 * generateMethodMap, which fills a local map and assigns it to methodMap only at the end.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasField;
import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasMethod;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.FieldInvoker2;
import com.tortetia.litegames.MethodInvoker2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * js调用java的中间层工厂类
 * 建立了js方法字符串和java方法反射的一个映射
 * T             java方法或字段集合类
 */
public class CanvasModuleFactory<T extends QAModule> extends DynaTypeModuleFactory<T> {

    /**
     * Null until the first getMethodInvoker or getMethods call; after that it holds the built map
     * and is not rebuilt while it stays non-null.
     */
    Map<String, Invoker> methodMap;

    public CanvasModuleFactory(Class<T> clz) {
        super(clz);
    }

    /**
     * Keys each annotated method by its alias, or by its own name when the alias is "_". It then
     * adds "__CRun__" for cacheRun and "__CACHE__" for isCache, in that order, so a method named
     * draw with both flags is stored as "__CACHE____CRun__draw". A later method with the same key
     * replaces the earlier entry.
     */
    private void extractMethods(HashMap<String, Invoker> methodMap) {
        Method[] methods = mClazz.getMethods();
        for (Method method : methods) {
            Annotation[] annotations = method.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation == null) {
                    continue;
                }
                if (annotation instanceof JSCanvasMethod) {
                    JSCanvasMethod tn = (JSCanvasMethod) annotation;
                    String alias;
                    if ("_".equals(tn.alias())) {
                        alias = method.getName();
                    } else {
                        alias = tn.alias();
                    }
                    if (tn.cacheRun()) {
                        alias = "__CRun__" + alias;
                    }
                    if (tn.isCache()) {
                        alias = "__CACHE__" + alias;
                    }
                    MethodInvoker2 mi = new MethodInvoker2(method);
                    methodMap.put(alias, mi);
                    // Only the first JSCanvasMethod annotation on a method is used.
                    break;
                }
            }
        }
    }

    private void generateMethodMap() {
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.d("TypeModuleFactory", "extractMethodNames:" + mClazz.getSimpleName());
        }
        HashMap<String, Invoker> methodMap = new HashMap<>(20);
        try {
            extractMethods(methodMap);
            // getDeclaredFields includes this class's private fields but no inherited ones, unlike
            // getMethods above, which lists only public methods but includes inherited ones.
            Field[] fields = mClazz.getDeclaredFields();
            for (Field field : fields) {
                Annotation[] annotations = field.getDeclaredAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation == null) {
                        continue;
                    }
                    if (annotation instanceof JSCanvasField) {
                        JSCanvasField tn = (JSCanvasField) annotation;
                        String aliasField;
                        if ("_".equals(tn.alias())) {
                            aliasField = field.getName();
                        } else {
                            aliasField = tn.alias();
                        }
                        if (tn.cacheRun()) {
                            aliasField = "__CRun__" + aliasField;
                        }
                        String alias;
                        if (tn.isCache()) {
                            // Field keys always start with "__FIELD__", then "__CACHE__" if
                            // isCache is set, then the cacheRun-adjusted name; for example, a
                            // field named width with both flags becomes
                            // "__FIELD____CACHE____CRun__width".
                            alias = "__FIELD__" + "__CACHE__" + aliasField;
                        } else {
                            alias = "__FIELD__" + aliasField;
                        }
                        // The cacheRun flag is passed to the invoker as well as being encoded in
                        // the key.
                        FieldInvoker2 mi = new FieldInvoker2(field, tn.cacheRun());
                        methodMap.put(alias, mi);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including reflection errors, is only logged; entries added before it
            // stay in the local map, which is still assigned below.
            FastLogUtils.e("[QAModuleManager] extractMethodNames:", e);
        }
        // Assigned after filling, so later lookups reuse this map instead of scanning the class
        // again.
        this.methodMap = methodMap;
    }

    @Override
    public Invoker getMethodInvoker(String aliasName) {
        if (methodMap == null) {
            generateMethodMap();
        }
        // Returns null when no entry matches; callers must pass the full prefixed key, not the
        // bare name.
        return methodMap.get(aliasName);
    }

    @Override
    public String[] getMethods() {
        if (methodMap == null) {
            generateMethodMap();
        }
        Set<String> methodNames = methodMap.keySet();
        // Key order follows the HashMap and is not stable.
        return methodNames.toArray(new String[methodNames.size()]);
    }
}
