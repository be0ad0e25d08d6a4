package com.tortetia.litegames;

import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.communicate.RequestHandler;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.hmf.taskstream.Observer;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

import java.lang.reflect.ParameterizedType;

/**
 * Carries a TaskStream across an orb AIDL call: the host sends each value, the failure and the end
 * as one reply each, and the caller gets a TaskStream fed by those replies.
 */
public class TaskStreamHandler implements RemoteCallChannel {
    private static final int STATUS_FAILURE = 1;

    private static final int STATUS_COMPLETE = 2;

    @Override
    public TimedValue<? extends ComponentProxy> createCall(Object stream, final RequestHandler.Callback call) {
        @SuppressWarnings("unchecked")
        TaskStream<Object> taskStream = (TaskStream<Object>) stream;
        taskStream.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // the stream runs until it ends or fails; the caller has no way to stop it
            }

            @Override
            public void onNext(Object value) {
                send(new ObjectWrapper<Object>(value), 0);
            }

            @Override
            public void onFailure(Exception exception) {
                send(new ObjectWrapper<RemoteException>(new RemoteException(exception.getMessage())), STATUS_FAILURE);
            }

            @Override
            public void onComplete() {
                send(null, STATUS_COMPLETE);
            }

            private void send(ObjectWrapper ret, int statusCode) {
                RemoteResponse.Result result = new RemoteResponse.Result();
                result.ret = ret;
                result.statusCode = statusCode;
                call.onResponse(result);
            }
        });
        // The values reach the caller only through call.
        return null;
    }

    @Override
    public TaskStream<?> execute(ApiProtocol request, RequestBuilder<RemoteResponse.Result> requestBuilder,
        final TypeToken resultType) {
        final TaskStreamSource<Object> source = new TaskStreamSource<Object>();
        requestBuilder.setResultCallback(new ResultCallback<ValueHolder2<RemoteResponse.Result>>() {
            @Override
            public void onResult(ValueHolder2<RemoteResponse.Result> result) {
                RemoteResponse.Result response = result.getValue();
                if (response == null) {
                    source.onException(new RemoteException("Response is null, errorCode:" + result.getErrorCode()));
                } else if (response.statusCode == STATUS_FAILURE) {
                    source.onException((RemoteException) response.ret.cast(RemoteException.class));
                } else if (response.statusCode == STATUS_COMPLETE) {
                    source.onComplete();
                } else {
                    // resultType is TaskStream<Foo>: each value is cast to Foo.
                    ParameterizedType type = (ParameterizedType) resultType.getType();
                    source.onNext(response.ret.cast(type.getActualTypeArguments()[0]));
                }
            }
        });
        return source.getTaskStream();
    }
}
