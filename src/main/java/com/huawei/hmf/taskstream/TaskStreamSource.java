package com.huawei.hmf.taskstream;

/**
 * The producer side of a {@link TaskStream}: emits values, then fails or completes once.
 *
 * @param <T> the value type
 */
public class TaskStreamSource<T> {
    private final TaskStream<T> taskStream = new TaskStream<>();

    public TaskStreamSource() {
    }

    /**
     * @return the stream that subscribers receive this source's events from
     */
    public TaskStream<T> getTaskStream() {
        return taskStream;
    }

    public void onNext(final T value) {
        taskStream.emit(new ExecuteResult() {
            @Override
            public void onComplete(Observer observer) {
                observer.onNext(value);
            }
        });
    }

    /**
     * Ends the stream with a failure; subscribers that come later receive it too.
     */
    public void onException(final Exception exception) {
        taskStream.finish(new ExecuteResult() {
            @Override
            public void onComplete(Observer observer) {
                observer.onFailure(exception);
            }
        });
    }

    /**
     * Ends the stream; subscribers that come later are told it has completed.
     */
    public void onComplete() {
        taskStream.finish(new ExecuteResult() {
            @Override
            public void onComplete(Observer observer) {
                observer.onComplete();
            }
        });
    }

    /**
     * Runs the action once the last subscriber has disposed its subscription.
     */
    public void doOnDispose(Action action) {
        taskStream.addDisposeAction(action);
    }
}
