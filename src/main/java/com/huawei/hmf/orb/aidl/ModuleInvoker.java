/*
 * Wraps a target object so that it can be called by an annotated name instead of a Java method
 * reference. callMethod reads the interfaces that the target's class implements and finds methods
 * whose NamedMethod value equals the requested name. It converts each wrapped argument to that
 * method's generic parameter type and invokes the method reflectively. release also releases the
 * target when it is Releasable.
 */
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.annotation.NamedMethod;
import com.tortetia.litegames.ComponentProxy;
import com.tortetia.litegames.ObjectWrapper;
import com.tortetia.litegames.Releasable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Wrapper class for remote module.
 */
public class ModuleInvoker<T> extends ComponentProxy<T> {
    public ModuleInvoker(T target) {
        super(target);
    }

    /**
     * No interface class is reported, so callers cannot rely on it for this proxy.
     */
    @Override
    public Class getInterfaceClass() {
        return null;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public Object callMethod(String apiName, Object... args) {
        Object target;
        // Without a target there is nothing to dispatch, so null is returned.
        if ((target = getTarget()) == null) {
            return null;
        }
        Class clz = target.getClass();
        // getInterfaces lists only interfaces declared directly by the concrete class, not those
        // inherited from its superclasses.
        Class<?>[] interfaces = clz.getInterfaces();
        for (Class<?> inf : interfaces) {
            Method[] methods = inf.getMethods();
            for (Method method : methods) {
                NamedMethod wm = method.getAnnotation(NamedMethod.class);
                if (wm != null) {
                    if (wm.value().equals(apiName)) {
                        try {
                            Type[] parameterTypes = method.getGenericParameterTypes();
                            int len;
                            // Each element of args must be an ObjectWrapper, and there must be at
                            // least as many elements as parameters; ClassCastException and index
                            // errors are not caught here.
                            if ((len = parameterTypes.length) > 0) {
                                Object[] ta = new Object[len];
                                for (int i = 0; i < parameterTypes.length; i++) {
                                    ObjectWrapper wrapper = (ObjectWrapper) args[i];
                                    ta[i] = wrapper.cast(parameterTypes[i]);
                                }
                                return method.invoke(target, ta);
                            }
                            // For a method with no parameters, the args array is handed to invoke
                            // unchanged.
                            return method.invoke(target, args);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // ignored, the search goes on with the next method
                        }
                    }
                }
            }
        }
        // Reached when no annotated method matches, or when every matching method threw one of the
        // caught reflection exceptions.
        return null;
    }

    @Override
    public void release() {
        // The proxy is released first, and only then the target.
        super.release();
        Object target;
        if ((target = getTarget()) != null && target instanceof Releasable) {
            ((Releasable) target).release();
        }
    }
}
