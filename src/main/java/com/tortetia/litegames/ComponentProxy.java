package com.tortetia.litegames;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.orb.exception.ApiNotExistException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy around a component interface created by a module from the repository.
 **/
public abstract class ComponentProxy<T> implements Releasable {
    private T target;

    /**
     * Stays null when the builder's instance name is empty, which makes the module create the
     * default instance.
     */
    private String instanceName;

    /**
     * Argument types registered per method name.
     **/
    private static Map<String, List<TypeToken>> signatures = new HashMap<>();

    /**
     * Builder holding the module and instance names for a proxy.
     **/
    public static class Builder2 {
        private String moduleName;

        private String instanceName;

        private Builder2() {
        }

        /**
         * Sets the instance name.
         *
         * @param instance instance name
         * @return this builder
         */
        public Builder2 setInstanceName(String instance) {
            this.instanceName = instance;
            return this;
        }

        /**
         * Creates a proxy of the given class through its builder constructor.
         *
         * @param proxy proxy class
         * @return the created proxy
         * @throws NoSuchMethodException if the class has no builder constructor
         * @throws IllegalAccessException if the constructor is not accessible
         * @throws InvocationTargetException if the constructor throws
         * @throws InstantiationException if the class is abstract
         */
        public ComponentProxy build(Class<?> proxy) throws NoSuchMethodException, IllegalAccessException,
                InvocationTargetException,
                InstantiationException {
            // getConstructor finds only public constructors, so the proxy class needs a public
            // constructor taking Builder2.
            Constructor proxyConst = proxy.getConstructor(new Class[]{Builder2.class});
            return (ComponentProxy) proxyConst.newInstance(this);
        }

        /**
         * Sets the module name.
         *
         * @param module module name
         * @return this builder
         */
        public Builder2 setModuleName(String module) {
            this.moduleName = module;
            return this;
        }
    }

    /**
     * Creates a new builder.
     *
     * @return builder
     */
    public static Builder2 builder() {
        return new Builder2();
    }

    /**
     * Shared by all subclasses and keyed only by method name; registering the same name again
     * replaces the earlier types.
     */
    protected static void registerSignature(String method, TypeToken... genericTypes) {
        List<TypeToken> tokens = Arrays.asList(genericTypes);
        signatures.put(method, tokens);
    }

    /**
     * Creates the target through the module named by the builder.
     *
     * @param builder - builder
     **/
    public ComponentProxy(Builder2 builder) {
        Module module = ComponentRepository.getRepository().lookup(builder.moduleName);
        if (module == null) {
            throw new ApiNotExistException();
        }
        if (!TextUtils.isEmpty(builder.instanceName)) {
            instanceName = builder.instanceName;
        }

        // Only modules with an interceptor get an extras bundle, with DoNotIntercept set; the
        // others get null.
        Bundle extra = null;
        if (module.getInterceptor() != null) {
            extra = new Bundle();
            extra.putBoolean("DoNotIntercept", true);
        }

        target =
                TextUtils.isEmpty(instanceName)
                        ? module.create(getInterfaceClass(), extra)
                        : module.create(getInterfaceClass(), instanceName, extra);
        // A builder-made proxy never keeps a null target; creation failure throws instead.
        if (target == null) {
            throw new ApiNotExistException();
        }
    }

    /**
     * Wraps an existing target.
     *
     * @param target - target
     **/
    public ComponentProxy(T target) {
        // No null check here, unlike the builder constructor.
        this.target = target;
    }

    protected Object castArgument(TypeToken token, Object arg) {
        // Every argument must be an ObjectWrapper; anything else throws ClassCastException.
        ObjectWrapper wrapper = (ObjectWrapper) arg;
        return wrapper.cast(token.getType());
    }

    protected Object[] castArguments(String method, Object...objects) {
        List<TypeToken> tokens = signatures.get(method);
        // An unregistered method or a count mismatch, such as 2 tokens for 3 arguments, returns an
        // empty array rather than throwing.
        if (tokens == null || tokens.size() != objects.length) {
            return new Object[0];
        }

        Object[] tmp = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            tmp[i] = this.castArgument(tokens.get(i), objects[i]);
        }
        return tmp;
    }

    public String getInstanceName() {
        return this.instanceName;
    }

    public abstract Class<T> getInterfaceClass();

    /**
     * Returns the API name.
     *
     * @return String
     */
    public abstract String getApiName();

    /**
     * Subclasses override this to dispatch; the default rejects every call.
     */
    public Object callMethod(String apiName, Object...args) {
        throw new ApiNotExistException();
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    @Override
    public void release() {
    }
}
