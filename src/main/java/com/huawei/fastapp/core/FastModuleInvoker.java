/*
 * Invokes a component method and then builds a module from a type factory and attaches it to the
 * target component under moduleName. The call itself goes to the wrapped Invoker when one is set,
 * otherwise to the parent's reflected Method; getParameterTypes makes the same choice. The factory
 * also lists the module's methods and gives a per-method Invoker, which FastModuleManager uses to
 * dispatch later calls to the attached module. invoke always returns null.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.api.module.animation.FastComponentModule;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.MethodInvoker;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.ISingletonContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class FastModuleInvoker extends MethodInvoker {
    String moduleName;
    DynaTypeModuleFactory<?> factory;
    /**
     * When non-null, this takes precedence over the parent's reflected method for both calls and
     * parameter types.
     */
    Invoker invoker;

    public FastModuleInvoker(String moduleName, Method method, Class<?> clz, boolean runInUIthread) {
        super(method, runInUIthread, false);
        this.moduleName = moduleName;
        factory = new DynaTypeModuleFactory(clz);
    }

    public String[] getModuleMethods() {
        return factory.getMethods();
    }

    public Invoker getMethodInvoker(String method) {
        return factory.getMethodInvoker(method);
    }

    @Override
    public Type[] getParameterTypes() {
        if (invoker != null) {
            return invoker.getParameterTypes();
        }
        return super.getParameterTypes();
    }

    @Override
    public Object invoke(Object target, Object... args) throws InvocationTargetException, IllegalAccessException {
        if (invoker != null) {
            // The return value of the call is discarded; only the module attachment below matters.
            invoker.invoke(target, args);
        } else {
            super.invoke(target, args);
        }

        // Only components can hold modules, so other targets stop after the call.
        if (!(target instanceof QAComponent)) {
            return null;
        }

        try {
            // For singleton-context components an already attached module under this name is kept,
            // and no second one is built.
            if (target instanceof ISingletonContext) {
                QAComponent ctx = (QAComponent) target;
                Object module = ctx.getModule(moduleName);
                if (module != null) {
                    return null;
                }
            }
            // The same arguments passed to the method are set on the factory before buildInstance.
            factory.setArgs(args);
            QAModule qaModule = factory.buildInstance();
            // Component modules get a back-reference to the component they are attached to.
            if (qaModule instanceof FastComponentModule) {
                ((FastComponentModule) qaModule).setComponent((QAComponent<?>) target);
            }
            QAComponent ctx = ((QAComponent) target);
            ctx.addModule(moduleName, qaModule);
            qaModule.setModuleName(moduleName);
        } catch (Exception e) {
            FastLogUtils.e("FastModuleInvoker", "create component module error");
        }
        return null;
    }

    public FastModuleInvoker(String moduleName, Invoker invoker, Class<?> clz) {
        this(moduleName, invoker, new DynaTypeModuleFactory(clz));
    }

    public FastModuleInvoker(String moduleName, Invoker invoker, DynaTypeModuleFactory<?> factory) {
        this.invoker = invoker;
        this.moduleName = moduleName;
        this.factory = factory;
    }

    /**
     * Same as the first constructor but with a supplied factory, and the UI-thread flag fixed to
     * false.
     */
    public FastModuleInvoker(String moduleName, Method method, DynaTypeModuleFactory<?> factory) {
        super(method, false, false);
        this.moduleName = moduleName;
        this.factory = factory;
    }
}
