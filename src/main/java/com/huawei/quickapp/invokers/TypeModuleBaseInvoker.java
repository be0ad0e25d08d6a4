/*
 * Base Invoker for one member of a module class. The constructor looks up, once, either field
 * metadata or method metadata for the given name in ModuleMetaHolder's map. Parameter types and
 * the promise and UI-thread answers are then read from that metadata. Subclasses supply invoke.
 */
package com.huawei.quickapp.invokers;

import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.AnnotationType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

/**
 * type module base invoker. a base implement of Invoker
 *
 */
public abstract class TypeModuleBaseInvoker<T extends QAModule> implements Invoker {

    /**
     * module
     */
    protected Class<T> moduleClass;

    /**
     * filed
     */
    protected String filedNameToInvoke;
    protected MethodInfo methodInfo;
    protected FieldInfo fieldInfo;

    public TypeModuleBaseInvoker(Class<T> clazz, String field) {
        this.moduleClass = clazz;
        this.filedNameToInvoke = field;
        // If the class has no registered ModuleInfo, both infos stay null. Then getParameterTypes
        // returns an empty array, and isPromise and isRunOnUIThread return false.
        ModuleInfo info = ModuleMetaHolder.MODULE_INFO_MAP.get(clazz);
        if (info == null) {
            return;
        }
        // 根据是FIELD还是METHOD可以快速找到对应的
        if (field.startsWith("__FIELD__")) {
            // Names beginning with "__FIELD__" use the field lookup and all others use the method
            // lookup, so at most one of the two infos is set.
            fieldInfo = info.getFieldInfo(field);
        } else {
            methodInfo = info.getMethodInfo(field);
        }

    }

    public Class<T> getModuleClass() {
        return this.moduleClass;
    }

    @Override
    public Type[] getParameterTypes() {
        if (methodInfo != null) {
            Type[] methodArgs = methodInfo.getMethodArgs();
            if (methodArgs == null) {
                return new Type[0];
            }
            return methodArgs;
        }
        if (fieldInfo != null) {
            // A field is presented as taking exactly one argument of the class stored in its
            // FieldInfo.
            return new Type[]{fieldInfo.getClzz()};
        }
        return new Type[0];
    }

    @Override
    public boolean isPromise() {
        if (methodInfo != null && methodInfo.getMethodAnnotationMeta() != null) {
            return methodInfo.getMethodAnnotationMeta().isPromise();
        }
        return false;
    }

    @Override
    public boolean isRunOnUIThread() {
        if (methodInfo != null && methodInfo.getMethodAnnotationMeta() != null) {
            // Component-prop annotations always run on the UI thread, whatever their own UI-thread
            // flag says.
            if (methodInfo.getMethodAnnotationMeta().getType() == AnnotationType.QACOMPONENTPROP) {
                return true;
            }
            return methodInfo.getMethodAnnotationMeta().isUiThread();
        } else if (fieldInfo != null) {
            return fieldInfo.getFieldMetaData().isUiThread();
        }
        return false;
    }

    @Override
    public String toString() {
        return "TypeModuleBaseInvoker{" +
                "moduleClass=" + moduleClass +
                ", filedNameToInvoke=" + filedNameToInvoke +
                '}';
    }

    @Override
    public abstract Object invoke(Object instance, Object... params) throws InvocationTargetException,
            IllegalAccessException;
}
