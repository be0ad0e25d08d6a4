/*
 * Builds QAModule instances of one class and maps names called from JS to invokers for its
 * members. When ModuleMetaHolder has a ModuleInfo for the class, every lookup goes straight to it
 * and no reflection runs. Otherwise the first getMethodInvoker or getMethods call scans the class
 * by reflection for annotated methods and fields. The resulting map goes into a static per-class
 * cache, so later factories for the same class reuse it instead of scanning again.
 */
package com.huawei.quickapp.framework.common;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.annotations.JSField;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.bridge.FieldInvoker;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.MethodInvoker;
import com.huawei.quickapp.framework.bridge.ModuleFactory;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.invokers.ModuleInfo;
import com.huawei.quickapp.invokers.ModuleMetaHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default factory provided by the engine,
 * Users can create their own factory extension modules by implementing the ModuleFactory interface
 */
public class TypeModuleFactory<T extends QAModule> implements ModuleFactory<T> {
    /**
     * Shared by all factories and keyed by module class; ConcurrentHashMap because factories for
     * different modules may fill it from different threads.
     */
    private static final Map<Class<?>, Map<String, Invoker>> JSMODULE_METHODS_INVOKER_CACHE = new ConcurrentHashMap<>();
    public static final String TAG = "TypeModuleFactory";
    public Class<T> mClazz;
    /**
     * Stays null until generateMethodMap runs, and is never filled when moduleInfo is present.
     */
    Map<String, Invoker> mMethodMap;
    /**
     * Null when the class has no entry in ModuleMetaHolder, which selects the reflection path.
     */
    private final ModuleInfo moduleInfo;

    /**
     * Construction method
     *
     * @param clz clz
     */
    public TypeModuleFactory(Class<T> clz) {
        this.mClazz = clz;
        this.moduleInfo = ModuleMetaHolder.MODULE_INFO_MAP.get(clz);
    }

    private void generateMethodMap() {
        // With ModuleInfo present, the reflection map is not needed, and mMethodMap is left null.
        if (moduleInfo != null) {
            FastLogUtils.d(TAG, "asm exist ignore generatemethodmap" + mClazz);
            return;
        }
        // Another factory for the same class may already have scanned it; reusing its map skips
        // the reflection.
        Map<String, Invoker> cachedInvoker = JSMODULE_METHODS_INVOKER_CACHE.get(mClazz);
        if (cachedInvoker != null) {
            mMethodMap = cachedInvoker;
            return;
        }

        FastLogUtils.d(TAG, "generateMethodMap with reflect" + mClazz);
        Map<String, Invoker> holder = null;
        try {
            holder = new HashMap<String, Invoker>();
            // getMethods returns public methods only, inherited ones included, so annotated
            // methods declared on QAModule such as addEventListener are registered for each
            // subclass.
            Method[] methods = mClazz.getMethods();
            String name;
            Invoker invoker;
            for (Method method : methods) {
                // Each branch ends in break, so a method with several recognised annotations is
                // registered once, under the first one in declared order.
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    if (annotation == null) {
                        continue;
                    }
                    if (annotation instanceof JSMethod) {
                        JSMethod jsMethod = (JSMethod) annotation;
                        // An alias of "_" means use the Java method name; any other alias replaces
                        // it. Overloads that share a name overwrite each other in holder, and the
                        // one kept depends on the order getMethods returns.
                        name = "_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
                        invoker = new MethodInvoker(method, jsMethod.uiThread(), jsMethod.promise());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.annotations.QAModuleAnno) {
                        com.huawei.quickapp.annotations.QAModuleAnno jsMethod = (com.huawei.quickapp.annotations.QAModuleAnno) annotation;
                        name = method.getName();
                        invoker = new MethodInvoker(method, jsMethod.runOnUIThread());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSMethod) {
                        com.huawei.quickapp.framework.annotation.JSMethod jsMethod = (com.huawei.quickapp.framework.annotation.JSMethod) annotation;
                        name = "_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
                        invoker = new MethodInvoker(method, jsMethod.uiThread(), jsMethod.promise());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSMethod) {
                        com.huawei.quickapp.framework.annotation.JSMethod jsMethod = (com.huawei.quickapp.framework.annotation.JSMethod) annotation;
                        name = "_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
                        invoker = new MethodInvoker(method, jsMethod.uiThread(), jsMethod.promise());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof QAModuleAnno) {
                        QAModuleAnno jsMethod = (QAModuleAnno) annotation;
                        name = method.getName();
                        invoker = new MethodInvoker(method, jsMethod.runOnUIThread());
                        holder.put(name, invoker);
                        break;
                    }
                }
            }

            // getDeclaredFields, unlike the method scan, sees only fields declared by mClazz
            // itself, private ones included, and no inherited fields.
            Field[] fields = mClazz.getDeclaredFields();
            for (Field field : fields) {
                for (Annotation annotation : field.getDeclaredAnnotations()) {
                    if (annotation == null) {
                        continue;
                    }
                    if (annotation instanceof JSField) {
                        JSField jsField = (JSField) annotation;
                        // The "__FIELD__" prefix keeps field entries apart from method entries of
                        // the same name, e.g. field "count" is stored as "__FIELD__count".
                        name = "__FIELD__" + ("_".equals(jsField.alias()) ? field.getName() : jsField.alias());
                        invoker = new FieldInvoker(field, jsField.uiThread(), jsField.readonly());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSField) {
                        com.huawei.quickapp.framework.annotation.JSField jsField = (com.huawei.quickapp.framework.annotation.JSField) annotation;
                        name = "__FIELD__" + ("_".equals(jsField.alias()) ? field.getName() : jsField.alias());
                        invoker = new FieldInvoker(field, jsField.uiThread(), jsField.readonly());
                        holder.put(name, invoker);
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSField) {
                        com.huawei.quickapp.framework.annotation.JSField jsField = (com.huawei.quickapp.framework.annotation.JSField) annotation;
                        name = "__FIELD__" + ("_".equals(jsField.alias()) ? field.getName() : jsField.alias());
                        invoker = new FieldInvoker(field, jsField.uiThread(), jsField.readonly());
                        holder.put(name, invoker);
                        break;
                    }
                }
            }

        } catch (Throwable e) {
            QALogUtils.e("[QAModuleManager] extractMethodNames:", e.getMessage());
        }

        // holder is created before any step that can throw, so after a failed scan the map keeps
        // whatever entries were collected, and it is cached as is.
        mMethodMap = holder;
        JSMODULE_METHODS_INVOKER_CACHE.put(mClazz, holder);
    }

    @Override
    public T buildInstance() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        // Needs an accessible no-argument constructor; Class.newInstance throws otherwise.
        return mClazz.newInstance();
    }

    @Override
    public Invoker getMethodInvoker(String name) {
        // With ModuleInfo present, the lookup goes only to it and the reflection map is never
        // consulted.
        if (moduleInfo != null) {
            FastLogUtils.d(TAG, "getMethodInvoker by asm, class " + mClazz + ", name:" + name);
            return moduleInfo.getMemberInvoker(name);
        }
        FastLogUtils.d(TAG, "getMethodInvoker by reflect, class " + mClazz + ", name:" + name);
        if (mMethodMap == null) {
            generateMethodMap();
        }
        // Returns null when no member was registered under name.
        return mMethodMap.get(name);
    }

    @Override
    public String[] getMethods() {
        if (moduleInfo != null) {
            FastLogUtils.d(TAG, "getMethods by asm, class " + mClazz);
            return moduleInfo.getMethods();
        }
        FastLogUtils.d(TAG, "getMethods by reflect invoker, class" + mClazz);
        if (mMethodMap == null) {
            generateMethodMap();
        }
        // The returned names include field entries, each with its "__FIELD__" prefix, alongside
        // method names.
        Set<String> keys = mMethodMap.keySet();
        String[] methods = new String[keys.size()];
        return keys.toArray(methods);
    }
}
