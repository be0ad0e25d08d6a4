/*
 * Bridges Tasks and a remote request channel: createCall waits for a local Task and reports its
 * result or failure through the callback, while execute turns a remote result callback into a Task
 * completed through a TaskCompletionSource. A statusCode of 1 marks failure in both directions,
 * with the error carried as a RemoteException inside the wrapped value.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TaskResultAdapter implements RemoteCallChannel {
    private final int protocolVersion = 1;

    @Override
    public TimedValue<? extends ComponentProxy> createCall(Object pull,
                                                           final com.huawei.hmf.orb.aidl.communicate.RequestHandler.Callback call) {
        // pull must be a Task; any other object throws ClassCastException here.
        @SuppressWarnings("unchecked")
        Task<Object> task = (Task<Object>) pull;
        task.addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Task<Object> task) {
                RemoteResponse.Result ret = new RemoteResponse.Result();
                if (task.isSuccessful()) {
                    ret.ret = new ObjectWrapper<Object>(task.getResult());
                } else {
                    // Only the exception message travels, wrapped in a RemoteException, and
                    // statusCode 1 tells the receiver to cast the value to that type.
                    ret.ret = new ObjectWrapper<RemoteException>(new RemoteException(task.getException().getMessage()));
                    ret.statusCode = 1;
                }
                call.onResponse(ret);
            }
        });
        // The outcome is delivered only through call, asynchronously; the return value carries
        // none of it.
        return null;
    }

    @Override
    public Task<?> execute(ApiProtocol request, RequestBuilder<RemoteResponse.Result> requestBuilder,
                           final TypeToken resultType) {
        final TaskCompletionSource<Object> taskSource = new TaskCompletionSource<Object>();
        requestBuilder.setResultCallback(new ResultCallback<ValueHolder2<RemoteResponse.Result>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(ValueHolder2<RemoteResponse.Result> result) {
                RemoteResponse.Result response = result.getValue();
                // A missing payload fails the task with the holder's error code in the message.
                if (response == null) {
                    taskSource.setException(
                            new RemoteException("Response is null, errorCode:" + result.getErrorCode()));
                } else if (response.statusCode == 1) {
                    taskSource.setException(
                            (RemoteException) response.ret.cast((new TypeToken<RemoteException>() {}).getType()));
                } else { // success
                    // resultType must describe a parameterized type; its first type argument is
                    // what the wrapped value is cast to, e.g. Task<String> gives String. A
                    // non-parameterized type throws ClassCastException here.
                    ParameterizedType type1 = (ParameterizedType) resultType
                            .getType();
                    if (type1 == null) {
                        taskSource.setException(new IllegalArgumentException("Task type error"));
                    } else {
                        Type pull = type1.getActualTypeArguments()[0];
                        if (pull == null) {
                            taskSource.setException(new IllegalArgumentException("Task type error"));
                        } else {
                            taskSource.setResult(response.ret.cast(pull));
                        }
                    }
                }
            }
        });
        // The Task is handed back at once and completes when onResult runs.
        return taskSource.getTask();
    }
}
