package com.tortetia.litegames;

import com.huawei.hmf.annotation.NamedMethod;
import com.huawei.hmf.orb.exception.InvocationException;

import java.lang.reflect.Method;

/**
 * Makes remote calls in which every argument list starts with callId. callId stays -1 until
 * setCallId is called.
 */
public class RemoteInvoker {
    private RemoteConnector binder;
    private long callId;
    private static final Object[] EMPTY_ARGS = new Object[0];
    public RemoteInvoker(RemoteConnector binder) {
        callId = -1L;
        this.binder = binder;
    }

    /**
     * Null args count as empty. For example, callId 5 with args ("a", 2) gives [5, "a", 2].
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

    protected Object invoke(String name, String method, ReturnType methodType, Object... args) {
        Class retClazz = methodType != null ? methodType.getRawType() : null;

        if (retClazz != null) {
            ResultAdapter mc = ResultAdapters.find(retClazz);
            if (mc != null) {
                com.huawei.hmf.orb.aidl.client.impl.c_2<RemoteCall.Result> future = binder.invokeAsync(name, method, prependCallId(args));
                return mc.adapt(binder, future, methodType);
            }
        }

        retClazz = methodType != null ? methodType.getRawType() : null;
        ReturnKind role = ReturnKind.CLASS;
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

        RemoteCall.Result resp = binder.invokeSync(name, method, role, prependCallId(args));

        // With no return type the reply is ignored, so even a failed call returns null here.
        if (methodType == null) {
            return null;
        }

        // A null reply or an unsuccessful one raises InvocationException. The error code reads
        // "unknown" when the reply has no value.
        if( resp == null){
            throw new InvocationException("Unexpected null value returned.");
        }
        else if (!resp.isSuccessful()) {
            ResultValue errorCode = resp.ret;
            throw new InvocationException("Invoke failed, error code " + (errorCode == null ? "unknown" : errorCode.cast(int.class)));
        } else {
            ResultValue<?> ret = resp.ret;
            if (role == ReturnKind.NamedClass) {
                long callId = (Long) ret.cast(Long.class);
                return com.huawei.hmf.orb.aidl.g.e(binder, new Class[]{methodType.getRawType()}, callId);
            }
            return ret.cast(methodType.getType());
        }
    }

    protected void setCallId(long callId) {
        this.callId = callId;
    }
}
