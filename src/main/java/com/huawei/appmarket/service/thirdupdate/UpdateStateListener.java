/*
 * Callbacks for an update's lifecycle; onError carries a string and a code, and onFinished carries
 * a success flag.
 */
package com.huawei.appmarket.service.thirdupdate;

public interface UpdateStateListener {
    void onPaused();

    void onResumed();

    void onCanceled();

    void onPrepared();

    void onCompleted();

    void onError(String param, int errorCode);

    void onFinished(boolean oK);
}
