/*
 * Carries HMF Tasks across an IPC boundary in both directions. bindTaskListener waits for a Task
 * to complete and passes its result, or its exception message, to the listener inside a
 * TaskIpc.Result, using statusCode 1 for failure. invokeTask registers a callback with clientImpl
 * and turns the TaskIpc.Result it receives back into a Task through a TaskCompletionSource,
 * casting the value to the first type argument of the given TypeToken.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TaskCallAdapter implements CallAdapter {
    private final int mode = 1;

    @Override
    public TimestampedValue<? extends IpcResponse> bindTaskListener(Object handle,
            final com.huawei.hmf.orb.aidl.communicate.b listener) {
        Task task = (Task) handle;
        task.addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Task task) {
                TaskIpc.Result ipcResult = new TaskIpc.Result();
                if (task.isSuccessful()) {
                    ipcResult.ret = new ValueHolder(task.getResult());
                } else {
                    // Only the exception's message is carried over; its type and stack trace are
                    // replaced by a new RemoteException.
                    ipcResult.ret = new ValueHolder(new RemoteException(task.getException().getMessage()));
                    // Status 1 marks failure; invokeTask checks the same code to rebuild the
                    // exception.
                    ipcResult.statusCode = 1;
                }
                listener.b(ipcResult);
            }
        });
        // Null is returned; the outcome reaches the other side only through the listener.
        return null;
    }

    @Override
    public Task invokeTask(IpcRequest request, com.huawei.hmf.orb.aidl.client.impl.c_2<TaskIpc.Result> clientImpl,
            final TypeToken typeToken) {
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        clientImpl.d(new ResultCallback<com.huawei.hmf.orb.aidl.client.impl.d<TaskIpc.Result>>() {
            @Override
            public void onResult(com.huawei.hmf.orb.aidl.client.impl.d<TaskIpc.Result> result) {
                TaskIpc.Result task = result.c();
                // A missing payload fails the task, quoting result.a() in the message.
                if (task == null) {
                    taskCompletionSource.setException(new RemoteException("Response is null, errorCode:" + result.a()));
                    return;
                }

                // Failure payloads hold a RemoteException, so ret is cast back to that type.
                if (task.statusCode == 1) {
                    //Exception
                    RemoteException exception = (RemoteException) task.ret.cast(new TypeToken<RemoteException>() {
                    }.getType());
                    taskCompletionSource.setException(exception);
                    return;
                }
                //Success
                ParameterizedType typeType = (ParameterizedType) typeToken.getType();
                if (typeType != null) {
                    Type[] types = typeType.getActualTypeArguments();
                    if (types[0] != null) {
                        taskCompletionSource.setResult(task.ret.cast(types[0]));
                        return;
                    }
                }

                // Reached when the token has no parameterized type or no first type argument.
                taskCompletionSource.setException(new IllegalArgumentException("Task type error"));
            }
        });
        return taskCompletionSource.getTask();
    }
}
