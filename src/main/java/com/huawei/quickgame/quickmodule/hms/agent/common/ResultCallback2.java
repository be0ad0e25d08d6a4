package com.huawei.quickgame.quickmodule.hms.agent.common;

/**
 * Delivers one result to a callback when run, so the result can be posted to another thread.
 *
 * @param <R> type of the result
 */
public class ResultCallback2<R> implements Runnable {
    private final com.tortetia.litegames.ResultCallback2<R> callback;

    private final int code;

    private final R result;

    public ResultCallback2(com.tortetia.litegames.ResultCallback2<R> callback, int code, R result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(code, result);
    }
}
