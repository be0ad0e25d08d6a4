/*
 * Builds QAModule instances of the class held by TypeModuleFactory through reflection, using the
 * stored constructor arguments when they are set. It keeps only a weak reference to the instance
 * it built most recently. The needPromise, isLazyCreate and isExist flags are stored here for
 * callers to read, and no method of this class acts on them. New arguments from setArgs take
 * effect on the next buildInstance call.
 */
package com.huawei.quickapp.framework.common;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creating a class as long as there is a reference.
 *
 */

public class DynaTypeModuleFactory<T extends QAModule> extends TypeModuleFactory<T> {
    private Object[] args;
    private boolean needPromise; // Whether the promise interface is supported.
    private boolean isExist = false; // Whether the instance exists
    private WeakReference<T> instance; // saveInstance

    private boolean isLazyCreate;//懒加载，如果为false，则在初始化实例时创建instance

    public DynaTypeModuleFactory(Class<T> clz) {
        this(clz, null);
    }

    public DynaTypeModuleFactory(Class<T> clz, Object[] params) {
        this(clz, params, true);
    }

    public DynaTypeModuleFactory(Class<T> clz, Object[] params, boolean needPromise) {
        this(clz, params, needPromise, true);
    }

    public DynaTypeModuleFactory(Class<T> clz, Object[] params, boolean needPromise, boolean isLazyCreate) {
        super(clz);
        this.args = params;
        this.needPromise = needPromise;
        this.isLazyCreate = isLazyCreate;
    }

    @Override
    public T buildInstance() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        T inst;
        if (args != null) {
            // Each parameter type is the runtime class of its argument, so an Integer argument
            // matches only a public constructor declared with Integer, not with int or Object. A
            // null element makes getClass throw.
            Class<?>[] parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameterTypes[i] = args[i].getClass();
            }
            Constructor<T> constructor = mClazz.getConstructor(parameterTypes);
            inst = constructor.newInstance(args);
        } else {
            // Null args take this path and need an accessible no-argument constructor.
            inst = mClazz.newInstance();
        }
        // Each build replaces the stored reference, so getInstance returns null before the first
        // build. Once nothing else holds the module strongly, its referent may be cleared.
        instance = new WeakReference<>(inst);
        return inst;
    }

    /**
     * Get saved instance
     */
    public WeakReference<T> getInstance() {
        return instance;
    }

    public boolean getNeedPromise() {
        return needPromise;
    }

    /**
     * Changed only by setExist; buildInstance leaves it as it is.
     */
    public boolean isExist() {
        return isExist;
    }

    public boolean isLazyCreate() {
        return isLazyCreate;
    }

    /**
     * Calling with no arguments stores an empty array rather than null, so buildInstance then
     * looks up the public zero-parameter constructor through getConstructor instead of using
     * Class.newInstance.
     */
    public void setArgs(Object... args) {
        this.args = args;
    }

    /**
     * Sets whether the instance exists.
     *
     * @param isExist Whether the instance exists
     */
    public void setExist(boolean isExist) {
        this.isExist = isExist;
    }
}
