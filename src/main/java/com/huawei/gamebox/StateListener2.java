/*
 * Callbacks for a process's start, progress, messages, errors and finish.
 */
package com.huawei.gamebox;

public interface StateListener2 {
    void onError(int i);

    void onFinish();

    void onMessage(String str);

    void onProgress(int i);

    void onStart();
}
