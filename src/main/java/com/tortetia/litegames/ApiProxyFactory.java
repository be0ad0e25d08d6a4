package com.tortetia.litegames;

import com.huawei.hmf.annotation.NamedMethod;
import com.huawei.hmf.services.ApiSpec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes local proxies whose calls go to a remote module through its {@link ApiProtocol}.
 */
final class ApiProxyFactory {
    private ApiProxyFactory() {
    }

    /**
     * A proxy of the spec's API; a singleton API gets one proxy per registry.
     */
    @SuppressWarnings("unchecked")
    static <T> T createProxy(ApiRegistry registry, ApiSpec spec, ApiProtocol protocol) {
        if (spec.isSingleton()) {
            synchronized (registry) {
                Object proxy = registry.get(spec);
                if (proxy == null) {
                    proxy = newProxy(protocol, spec.getAlias(), new Class[]{spec.getType()}, -1L);
                    registry.put(spec, proxy);
                }
                return (T) proxy;
            }
        }
        return (T) newProxy(protocol, spec.getAlias(), new Class[]{spec.getType()}, -1L);
    }

    /**
     * A proxy of a remote object that a call handed back under callId.
     */
    static Object createObjectProxy(ApiProtocol protocol, Class[] interfaces, long callId) {
        return newProxy(protocol, null, interfaces, callId);
    }

    private static Object newProxy(ApiProtocol protocol, String name, Class[] interfaces, long callId) {
        CallHandler handler = new CallHandler(protocol, name);
        handler.setCallId(callId);
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, handler);
    }

    /**
     * Sends each call of the proxy under the method's NamedMethod value, else its name.
     */
    private static final class CallHandler extends RemoteInvoker implements InvocationHandler {
        private final String name;

        CallHandler(ApiProtocol protocol, String name) {
            super(protocol);
            this.name = name;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "RemoteProxy@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            NamedMethod named = method.getAnnotation(NamedMethod.class);
            String methodName = named != null ? named.value() : method.getName();
            TypeToken<?> returnType = method.getReturnType() == void.class ? null
                : new TypeToken<Object>(method.getGenericReturnType());
            return invoke(name, methodName, returnType, args);
        }
    }
}
