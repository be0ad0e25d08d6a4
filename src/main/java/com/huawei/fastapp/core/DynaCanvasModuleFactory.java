/*
 * Maps script-visible names to invokers for a module class by reflection. The map is built on the
 * first call to getMethodInvoker or getMethods and reused afterwards. Public methods, inherited
 * ones included, that carry JSCanvasMethod become MethodCanvasInvoker entries. Fields declared on
 * the class itself that carry JSCanvasField become FieldCanvasInvoker entries. Each key encodes
 * the annotation flags as prefixes, so lookups must use the prefixed form.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasField;
import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasMethod;
import com.huawei.fastapp.api.module.canvas.invoke.FieldCanvasInvoker;
import com.huawei.fastapp.api.module.canvas.invoke.MethodCanvasInvoker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Dynamic Canvas Module Factory.
 *
 */
public class DynaCanvasModuleFactory<T extends QAModule> extends DynaTypeModuleFactory<T> {
    /**
     * Null until the first lookup; then holds the finished map, which is never rebuilt.
     */
    Map<String, Invoker> methodInvokers;

    /**
     * DynaCanvasModuleFactory
     *
     * @param clazz class
     */
    public DynaCanvasModuleFactory(Class<T> clazz) {
        super(clazz);
    }

    private void collectMethodInvokers(HashMap<String, Invoker> methodInvokers) {
        Method[] methods = mClazz.getMethods();
        Annotation annotation;
        for (Method method : methods) {
            Annotation[] annotations = method.getDeclaredAnnotations();
            for (int index = 0, size = annotations.length; index < size; index++) {
                annotation = annotations[index];
                if (annotation != null && annotation instanceof JSCanvasMethod) {
                    JSCanvasMethod jsCanvasMethod = (JSCanvasMethod) annotation;
                    // An alias of "_" means the Java name is used. For example, fillRect with
                    // alias "_", cacheRun true and isCache true yields
                    // "__CACHE____CRun__fillRect", because the cache prefix is added last and sits
                    // outermost.
                    String methodName = "_".equals(jsCanvasMethod.alias()) ? method.getName() : jsCanvasMethod.alias();
                    if (jsCanvasMethod.cacheRun()) {
                        methodName = "__CRun__" + methodName;
                    }
                    if (jsCanvasMethod.isCache()) {
                        methodName = "__CACHE__" + methodName;
                    }
                    methodInvokers.put(methodName, new MethodCanvasInvoker(method));
                    // Only the first JSCanvasMethod on a method is used; a later method producing
                    // the same key replaces the earlier entry.
                    break;
                }
            }
        }
    }

    /**
     * generateMethodMap
     */
    private void generateMethodMap() {
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.d("TypeModuleFactory", "extractMethodNames:" + mClazz.getSimpleName());
        }

        HashMap<String, Invoker> methodInvokers = new HashMap<>(20);
        try {
            collectMethodInvokers(methodInvokers);
            // Unlike the method scan, this sees only fields declared by mClazz itself, private
            // ones included, and nothing inherited.
            Field[] fields = mClazz.getDeclaredFields();
            Annotation annotation;
            for (Field field : fields) {
                Annotation[] annotations = field.getDeclaredAnnotations();
                for (int index = 0, size = annotations.length; index < size; index++) {
                    annotation = annotations[index];
                    if (annotation != null && annotation instanceof JSCanvasField) {
                        JSCanvasField jsCanvasField = (JSCanvasField) annotation;
                        String methodName =
                                "_".equals(jsCanvasField.alias()) ? field.getName() : jsCanvasField.alias();
                        if (jsCanvasField.cacheRun()) {
                            methodName = "__CRun__" + methodName;
                        }
                        // Field keys always start with the field marker, so a cached cacheRun
                        // field named width becomes "__FIELD____CACHE____CRun__width".
                        String prefix = jsCanvasField.isCache() ? "__FIELD____CACHE__" : "__FIELD__";
                        methodInvokers.put(prefix + methodName, new FieldCanvasInvoker(field, jsCanvasField.cacheRun()));
                        break;
                    }
                }
            }
        } catch (Throwable cause) {
            FastLogUtils.e("[QAModuleManager] extractMethodNames:", cause);
        }

        this.methodInvokers = methodInvokers;
    }

    @Override
    public Invoker getMethodInvoker(String methodName) {
        if (methodInvokers == null) {
            generateMethodMap();
        }

        return methodInvokers.get(methodName);
    }

    @Override
    public String[] getMethods() {
        if (methodInvokers == null) {
            generateMethodMap();
        }

        Set<String> methods = methodInvokers.keySet();
        // Names come out in HashMap order, not declaration order.
        return methods.toArray(new String[methods.size()]);
    }
}
