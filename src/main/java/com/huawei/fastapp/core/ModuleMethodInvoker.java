/*
 * Wraps a reflected method so that calling it also attaches a module to the target component.
 * invoke runs delegateInvoker when one is set, else the wrapped method. For a QAComponent target
 * it then builds a module from the DynaTypeModuleFactory using the call's arguments, links the
 * module to the component if it is a FastComponentModule, and registers it under moduleName.
 * Errors while building the module are logged rather than thrown, and invoke always returns null,
 * discarding the method's result.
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

public class ModuleMethodInvoker extends MethodInvoker {
    String moduleName;
    DynaTypeModuleFactory moduleFactory;
    Invoker delegateInvoker;

    public ModuleMethodInvoker(
            String moduleName, Method method, Class<?> moduleClazz, boolean UIThread) {
        // The UI-thread flag comes from the caller, and a new factory is built from the module
        // class.
        super(method, UIThread, false);
        this.moduleName = moduleName;
        moduleFactory = new DynaTypeModuleFactory(moduleClazz);
    }

    public ModuleMethodInvoker(
            String moduleName, Method method, DynaTypeModuleFactory<?> moduleFactory) {
        // Unlike the other constructor, this passes false for the UI-thread flag and uses the
        // factory it is given.
        super(method, false, false);
        this.moduleName = moduleName;
        this.moduleFactory = moduleFactory;
    }

    public Invoker getMethodInvoker(String method) {
        return moduleFactory.getMethodInvoker(method);
    }

    public String[] getMethodNames() {
        return moduleFactory.getMethods();
    }

    @Override
    public Type[] getParameterTypes() {
        // A delegate, when set, supplies the parameter types, so arguments are converted for the
        // method that invoke actually calls.
        if (delegateInvoker != null) {
            return delegateInvoker.getParameterTypes();
        }
        return super.getParameterTypes();
    }

    @Override
    public Object invoke(Object target, Object... args) throws InvocationTargetException, IllegalAccessException {
        if (delegateInvoker != null) {
            delegateInvoker.invoke(target, args);
        } else {
            super.invoke(target, args);
        }
        // Targets that are not components get no module at all.
        if (target instanceof QAComponent) {
            try {
                // singleton components keep an already attached module
                if (!(target instanceof ISingletonContext)
                        || ((QAComponent) target).getModule(moduleName) == null) {
                    // This call's arguments are handed to the factory before buildInstance creates
                    // the module.
                    moduleFactory.setArgs(args);
                    QAModule module = moduleFactory.buildInstance();
                    if (module instanceof FastComponentModule) {
                        ((FastComponentModule) module).setComponent((QAComponent) target);
                    }
                    ((QAComponent) target).addModule(moduleName, module);
                    module.setModuleName(moduleName);
                }
            } catch (Exception e) {
                FastLogUtils.e("FastModuleInvoker", "create component module error");
            }
        }

        return null;
    }
}
