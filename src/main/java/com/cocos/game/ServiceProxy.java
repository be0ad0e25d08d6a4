/*
 * Holds one shared proxy that forwards invoke2 calls to the delegate last set, returning null
 * while none is set; the nested holder class creates the instance on the first getInstance call.
 */
package com.cocos.game;

/**
 * Forwards invocations to a delegate invoker
 */
public class ServiceProxy implements MethodInvoker2 {

    public static final class SingletonHolder {
        public static final ServiceProxy INSTANCE = new ServiceProxy();
    }

    public MethodInvoker2 delegate;

    private ServiceProxy() {

    }

    public static ServiceProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object invoke2(String name, String method, Object... args) {
        return delegate != null ? delegate.invoke2(name, method, args) : null;
    }

    public void setDelegate(MethodInvoker2 delegate) {
        this.delegate = delegate;
    }
}
