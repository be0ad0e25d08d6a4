package com.tortetia.litegames;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.ModuleInvoker;
import com.huawei.hmf.orb.aidl.RemoteApiCaller;
import com.huawei.hmf.orb.exception.GeneralException;

/**
 * Host side of remote API calls: runs the call on the module's API, or on a remote object handed
 * out before, and replies with the result (a Task or TaskStream result through its channel).
 */
public class InvokeService extends com.huawei.hmf.orb.aidl.communicate.RequestHandler<InvokeService.InvokeRequest> {
    public static final String SERVICE_NAME = "InvokeService";

    /**
     * Builds the request for a call; each argument travels in its own ObjectWrapper.
     */
    static InvokeRequest newRequest(String module, String name, String method, ReturnKind role, Object[] args) {
        IpcSerializer serializer = new IpcSerializer();
        InvokeRequest request = new InvokeRequest();
        request.module = module;
        request.name = name;
        request.method = method;
        request.role = role.name();
        request.args = new Bundle();
        request.argCount = args == null ? 0 : args.length;
        for (int i = 0; i < request.argCount; i++) {
            request.args.putBundle(String.valueOf(i), serializer.writeToBundle(new ObjectWrapper<Object>(args[i]), new Bundle()));
        }
        return request;
    }

    @Override
    protected void onRequest(InvokeRequest request) {
        IpcSerializer serializer = new IpcSerializer();
        // The first argument is the call id of the remote object, -1 for the module's API.
        long callId = -1L;
        Object[] args = new Object[Math.max(request.argCount - 1, 0)];
        for (int i = 0; i < request.argCount; i++) {
            ObjectWrapper<Object> arg = serializer.readFromBundle(
                request.args == null ? null : request.args.getBundle(String.valueOf(i)), new ObjectWrapper<Object>());
            if (i == 0) {
                callId = arg.mObject instanceof Number ? ((Number) arg.mObject).longValue() : -1L;
            } else {
                args[i - 1] = arg.mObject;
            }
        }
        ObjectRegistry objects = TaskRegistry.getOrCreate(clientInfo.context);
        Object result;
        try {
            ComponentProxy target = callId >= 0 ? objects.get(callId) : createApi(request);
            if (target == null) {
                fail("no remote object for " + request.name + "#" + request.method);
                return;
            }
            result = target.callMethod(request.method, args);
        } catch (GeneralException | RuntimeException e) {
            fail("invoke " + request.name + "#" + request.method + " failed: " + e.getMessage());
            return;
        }
        RemoteCallChannel channel = result == null ? null : TaskFactories.createFactory(result.getClass());
        if (channel != null) {
            channel.createCall(result, callback);
            return;
        }
        RemoteResponse.Result response = new RemoteResponse.Result();
        if (ReturnKind.NamedClass.name().equals(request.role) && result != null) {
            response.ret = new ObjectWrapper<Object>(objects.register(new ModuleInvoker<>(result)));
        } else {
            response.ret = new ObjectWrapper<Object>(result);
        }
        callback.onResponse(response);
    }

    private static ComponentProxy createApi(InvokeRequest request) throws GeneralException {
        RemoteApiCaller caller = RemoteApiCaller.getInstance(request.module);
        return caller == null ? null : caller.createApi(request.name);
    }

    private void fail(String message) {
        RemoteResponse.Result response = new RemoteResponse.Result();
        response.statusCode = 1;
        response.ret = new ObjectWrapper<RemoteException>(new RemoteException(message));
        callback.onResponse(response);
    }

    /**
     * One call: the module, the API's alias in it, the method, how the result goes back, and the
     * arguments under "0".."argCount - 1".
     */
    public static class InvokeRequest implements IpcMessage {
        String module;

        String name;

        String method;

        String role;

        Bundle args;

        int argCount;
    }
}
