/*
 * Reads and writes named properties on a dynamic proxy. Values given to set are kept in a local
 * map and take precedence on later reads. Other reads are sent to the proxy's invocation handler
 * as a call to the matching getX or, failing that, isX method.
 */
package com.tortetia.litegames;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ProxyPropertyAccessor implements PropertyAccessor {
    private final Object target;
    private final InvocationHandler handler;
    private final Map<String, Method> methods;
    private final Map<String, Object> values;

    /**
     * Proxy.getInvocationHandler throws IllegalArgumentException when the target is not a proxy
     * instance.
     */
    ProxyPropertyAccessor(Object target) {
        handler = Proxy.getInvocationHandler( target );
        this.target = target;
        methods = indexByName( target.getClass().getMethods() );
        values = new HashMap<>();
    }

    private static Map<String, Method> indexByName(Method[] methods1) {
        Map<String, Method> map = new HashMap<>();
        for (Method method : methods1) {
            // Overloaded methods share a name, so the last one in the array replaces earlier ones.
            map.put( method.getName(), method );
        }
        return map;
    }

    @Override
    public Object get(String name) {
        // A stored null can't be told apart from an unset name and falls through to the proxy.
        Object r = values.get( name );
        if (r != null) {
            return r;
        }

        name = BeanUtils.capitalize( name );

        String mname = "get" + name;
        Method method = methods.get( mname );
        // For example, name "active" first tries getActive, then isActive.
        if (method == null) {
            mname = "is" + name;
            method = methods.get( mname );
        }
        try {
            return handler.invoke( target, method, null );
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public void set(String name, Object value) {
        values.put( name, value );
    }
}
