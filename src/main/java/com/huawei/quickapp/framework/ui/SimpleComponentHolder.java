/*
 * Scans the component class's public methods once and builds three maps. The first maps JS method
 * names to invokers, the second maps property names to setter invokers, and the third maps each
 * module-attaching method's name to the methods of that module. The scan runs eagerly through
 * loadIfNonLazy or on the first lookup, because every getter calls the synchronized generate,
 * which returns at once after its first run. Instances come from a ComponentCreator, by default
 * one that reflects an (instance, ref, parent) constructor, and each new component is bound back
 * to this holder. A static host-installed IModuleFactory, read at scan time, may supply the module
 * factory for each component class.
 */
package com.huawei.quickapp.framework.ui;

import com.huawei.fastapp.core.FastModuleInvoker;
import com.huawei.fastapp.core.IModuleFactory;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.annotations.Component;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.annotations.JSModule;
import com.huawei.quickapp.annotations.QAComponentProp;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.MethodInvoker;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holder of a component class: creates its instances and tells the JS side its methods. The
 * methods are read from the class's annotations: @JSMethod methods, @QAComponentProp property
 * setters and @JSModule methods, which attach a module to the component.
 */
public class SimpleComponentHolder implements IFComponentHolder {
    private static final String TAG = "SimpleComponentHolder";

    /**
     * Optional factory the host installs for the modules that components attach.
     */
    private static volatile IModuleFactory sModuleFactory;

    /**
     * The class whose methods are scanned; getComponentClazz reports it whatever data is passed.
     */
    private final Class<? extends QAComponent> mClz;

    private final ComponentCreator mCreator;

    /**
     * Stays null until generate has run. Its being non-null is the marker generate checks, so it
     * is assigned last of the three maps.
     */
    private Map<String, Invoker> mMethodInvokers;

    private Map<String, Invoker> mPropertyInvokers;

    /**
     * Keyed by the same JS name as the FastModuleInvoker in mMethodInvokers; each value is
     * whatever the module factory's getMethods returns.
     */
    private Map<String, Object> mModuleMethods;

    public SimpleComponentHolder(Class<? extends QAComponent> clz) {
        this(clz, new ClazzComponentCreator(clz));
    }

    public SimpleComponentHolder(Class<? extends QAComponent> clz, ComponentCreator creator) {
        this.mClz = clz;
        this.mCreator = creator;
    }

    /**
     * Static, so it affects every holder, but only holders that have not generated yet. Those
     * already scanned keep the module method lists they built.
     */
    public static void setIModuleFactory(IModuleFactory moduleFactory) {
        sModuleFactory = moduleFactory;
    }

    /**
     * Reads the annotations now unless the component class is marked lazy (the default).
     */
    @Override
    public void loadIfNonLazy() {
        // A class without @Component gives null here, so nothing is read now and the scan waits
        // for the first lookup.
        Component component = mClz.getAnnotation(Component.class);
        if (component != null && !component.isLazy()) {
            generate();
        }
    }

    private synchronized void generate() {
        if (mMethodInvokers != null) {
            return;
        }
        Map<String, Invoker> methods = new HashMap<>();
        Map<String, Invoker> properties = new HashMap<>();
        Map<String, Object> moduleMethods = new HashMap<>();
        try {
            // getMethods returns public methods only, inherited ones included, so annotations on
            // non-public methods are never seen. Its order is unspecified, so when two methods map
            // to the same name, which one the map keeps is not fixed.
            for (Method method : mClz.getMethods()) {
                // The break in each branch means only the first recognised annotation the loop
                // meets on a method is used.
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    if (annotation instanceof JSMethod) {
                        JSMethod jsMethod = (JSMethod) annotation;
                        String name = JSMethod.NOT_SET.equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
                        methods.put(name, new MethodInvoker(method, jsMethod.uiThread(), jsMethod.promise()));
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSMethod) {
                        com.huawei.quickapp.framework.annotation.JSMethod jsMethod =
                            (com.huawei.quickapp.framework.annotation.JSMethod) annotation;
                        // The framework annotation marks "no alias" with "_". For example, alias
                        // "_" on method focus registers "focus", while alias "doFocus" registers
                        // "doFocus".
                        String name = "_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
                        methods.put(name, new MethodInvoker(method, jsMethod.uiThread(), jsMethod.promise()));
                        break;
                    } else if (annotation instanceof QAComponentProp) {
                        // Keyed by the prop name, not the method name. The invoker is built with
                        // the two-argument MethodInvoker constructor, passing true.
                        properties.put(((QAComponentProp) annotation).name(), new MethodInvoker(method, true));
                        break;
                    } else if (annotation instanceof JSModule) {
                        JSModule jsModule = (JSModule) annotation;
                        addModuleMethod(methods, moduleMethods, method, jsModule.alias(), jsModule.module(),
                            jsModule.uiThread());
                        break;
                    } else if (annotation instanceof com.huawei.quickapp.framework.annotation.JSModule) {
                        com.huawei.quickapp.framework.annotation.JSModule jsModule =
                            (com.huawei.quickapp.framework.annotation.JSModule) annotation;
                        addModuleMethod(methods, moduleMethods, method, jsModule.alias(), jsModule.module(),
                            jsModule.uiThread());
                        break;
                    }
                }
            }
        } catch (SecurityException | NoClassDefFoundError e) {
            // What was read before the failure is kept; the component still works with it.
            FastLogUtils.e(TAG, "generate invokers failed for " + mClz.getName());
        }
        // All three maps are assigned even after a caught failure. mMethodInvokers is assigned
        // last so the early return above only passes once the other two are set.
        mPropertyInvokers = properties;
        mModuleMethods = moduleMethods;
        mMethodInvokers = methods;
    }

    private void addModuleMethod(Map<String, Invoker> methods, Map<String, Object> moduleMethods, Method method,
        String alias, Class<?> moduleClass, boolean uiThread) {
        // The alias rule is the same as for framework @JSMethod. The module invoker goes into the
        // shared methods map, so a JS call by this name is dispatched like any other method.
        String name = "_".equals(alias) ? method.getName() : alias;
        methods.put(name, new FastModuleInvoker(name, method, moduleClass, uiThread));
        DynaTypeModuleFactory<?> factory = null;
        IModuleFactory moduleFactory = sModuleFactory;
        if (moduleFactory != null) {
            // The host factory may return null for this pair, which falls through to the generic
            // DynaTypeModuleFactory over the module class.
            factory = moduleFactory.createFactory(mClz, moduleClass);
        }
        if (factory == null) {
            factory = new DynaTypeModuleFactory(moduleClass);
        }
        moduleMethods.put(name, factory.getMethods());
    }

    @Override
    public Invoker getMethodInvoker(String name) {
        generate();
        // Returns null for a name that no annotated method produced.
        return mMethodInvokers.get(name);
    }

    @Override
    public Invoker getPropertyInvoker(String name) {
        generate();
        return mPropertyInvokers.get(name);
    }

    @Override
    public String[] getMethods() {
        generate();
        Set<String> keys = mMethodInvokers.keySet();
        // The order follows the HashMap, not declaration order.
        return keys.toArray(new String[0]);
    }

    /**
     * Methods of the modules the component attaches, by the JS method that attaches each one.
     */
    public Map<String, Object> getModuleMethods() {
        generate();
        // Returns the holder's own map object.
        return mModuleMethods;
    }

    @Override
    public QAComponent createInstance(QASDKInstance instance, String ref, QAVContainer parent,
        Map<String, Object> basicComponentData)
        throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // The creator may return null; then nothing is bound and null goes back to the caller.
        QAComponent component = mCreator.createInstance(instance, ref, parent, basicComponentData);
        if (component != null) {
            component.bindHolder(this);
        }
        return component;
    }

    @Override
    public Class getComponentClazz(Map<String, Object> basicComponentData) {
        return mClz;
    }

    /**
     * Creates a component through its (instance, ref, parent) constructor.
     */
    static class ClazzComponentCreator implements ComponentCreator {
        private final Class<? extends QAComponent> mCompClz;

        /**
         * Looked up on the first creation and reused afterwards.
         */
        private Constructor<? extends QAComponent> mConstructor;

        ClazzComponentCreator(Class<? extends QAComponent> clz) {
            this.mCompClz = clz;
        }

        @Override
        public QAComponent createInstance(QASDKInstance instance, String ref, QAVContainer parent,
            Map<String, Object> basicComponentData)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
            if (mConstructor == null) {
                try {
                    // getConstructor finds public constructors only. A missing one is reported as
                    // InstantiationException so the method keeps its declared throws.
                    mConstructor = mCompClz.getConstructor(QASDKInstance.class, String.class, QAVContainer.class);
                } catch (NoSuchMethodException e) {
                    throw new InstantiationException("no (instance, ref, parent) constructor in " + mCompClz.getName());
                }
            }
            // Any exception the constructor throws arrives wrapped in InvocationTargetException.
            return mConstructor.newInstance(instance, ref, parent);
        }

        @Override
        public Class getComponentClazz(Map<String, Object> basicComponentData) {
            return mCompClz;
        }
    }
}
