/*
 * Sends remote method calls over an ApiProtocol binder. invoke first asks TaskFactories for a
 * channel that matches the declared return type; if one exists, it sends the call asynchronously
 * through that channel. Otherwise it makes a blocking call and converts the reply. Each request
 * carries the current callId as its first argument; callId is -1 until setCallId changes it. An
 * interface return type with a @NamedMethod member comes back as a proxy bound to the remote
 * object's id instead of as a plain value.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.NamedMethod;
import com.huawei.hmf.orb.exception.InvocationException;

import java.lang.reflect.Method;

public class RemoteInvoker {
    private ApiProtocol binder;
    private long callId;
    private static final Object[] EMPTY_ARGS = new Object[0];
    public RemoteInvoker(ApiProtocol binder) {
        callId = -1L;
        this.binder = binder;
    }

    /**
     * Builds [callId, args...], treating null args as empty, e.g. callId 5 with args {"a"} gives
     * {5L, "a"}.
     */
    private Object[] prependCallId(Object[] args) {
        args = args == null ? EMPTY_ARGS : args;

        Object[] newArgs = new Object[args.length + 1];
        newArgs[0] = callId;
        if (args.length > 0) {
            System.arraycopy(args, 0, newArgs, 1, args.length);
        }

        return newArgs;
    }

    protected Object invoke(String name, String method, TypeToken methodType, Object... args) {
        Class retClazz = methodType != null ? methodType.getRawType() : null;

        if (retClazz != null) {
            RemoteCallChannel mc = TaskFactories.createFactory(retClazz);
            if (mc != null) {
                RequestBuilder<RemoteResponse.Result> future = binder.invokeAsync(name, method, prependCallId(args));
                return mc.execute(binder, future, methodType);
            }
        }

        retClazz = methodType != null ? methodType.getRawType() : null;
        ReturnKind role = ReturnKind.CLASS;
        // An interface return type counts as a remote object if any of its public methods carries
        // @NamedMethod. Other types, and a null type, stay CLASS.
        if (retClazz != null && retClazz.isInterface()) {
            Method[] methods = retClazz.getMethods();
            for (Method m : methods) {
                NamedMethod namedMethod = m.getAnnotation(NamedMethod.class);
                if (namedMethod != null) {
                    role = ReturnKind.NamedClass;
                    break;
                }
            }
        }

        RemoteResponse.Result resp = binder.invokeSync(name, method, role, prependCallId(args));

        // The blocking call is still made when no return type is given, so the call runs remotely
        // and its reply is ignored.
        if (methodType == null) {
            return null;
        }

        if( resp == null){
            throw new InvocationException("Unexpected null value returned.");
        }
        else if (!resp.isSuccessful()) {
            ObjectWrapper errorCode = resp.ret;
            // On failure, ret holds the error code, which is read as an int.
            throw new InvocationException("Invoke failed, error code " + (errorCode == null ? "unknown" : errorCode.cast(int.class)));
        } else {
            ObjectWrapper<?> ret = resp.ret;
            if (role == ReturnKind.NamedClass) {
                // For a remote object the reply is its id, which the proxy uses for later calls.
                long callId = (Long) ret.cast(Long.class);
                return ApiProxyFactory.createObjectProxy(binder, new Class[]{methodType.getRawType()}, callId);
            }
            return ret.cast(methodType.getType());
        }
    }

    protected void setCallId(long callId) {
        this.callId = callId;
    }
}
