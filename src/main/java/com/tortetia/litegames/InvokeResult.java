package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TextCodecFactory;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.hmf.taskstream.Observer;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

/**
 * The outcome of a service call made through ServiceCallRouter: the value the method returned
 * (with the service instance it ran on), or the exception that stopped the call.
 */
public class InvokeResult {
    private final Object service;

    private final Object value;

    private final Exception exception;

    public InvokeResult(Exception exception) {
        this.service = null;
        this.value = null;
        this.exception = exception;
    }

    public InvokeResult(Object service, Object value) {
        this.service = service;
        this.value = value;
        this.exception = null;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Null when the call succeeded.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * The returned value when it is a boolean, else defaultValue.
     */
    public boolean getBoolean(boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * For a method that returned a TaskStream: a stream of its values, each wrapped as a result
     * of the same service. Null when the method returned anything else or failed.
     */
    public TaskStream<InvokeResult> asTaskStream() {
        if (!(value instanceof TaskStream)) {
            return null;
        }
        final TaskStreamSource<InvokeResult> source = new TaskStreamSource<>();
        final Disposable[] upstream = new Disposable[1];
        @SuppressWarnings("unchecked")
        TaskStream<Object> stream = (TaskStream<Object>) value;
        stream.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                upstream[0] = disposable;
            }

            @Override
            public void onNext(Object item) {
                source.onNext(new InvokeResult(service, item));
            }

            @Override
            public void onFailure(Exception e) {
                source.onException(e);
            }

            @Override
            public void onComplete() {
                source.onComplete();
            }
        });
        source.doOnDispose(() -> {
            if (upstream[0] != null) {
                upstream[0].dispose();
            }
        });
        return source.getTaskStream();
    }

    /**
     * The returned value as text (strings as they are, other values as JSON); empty when there is
     * no value.
     */
    @Override
    public String toString() {
        return value == null ? "" : TextCodecFactory.create().toString(value);
    }
}
