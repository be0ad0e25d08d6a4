/*
 * Receives the outcome of asynchronous work: an error result, a success result, or completion.
 */
package com.tortetia.litegames;

public interface AsyncCallback {
    void onError(b2 errorResult);

    void onFinish();

    void onSuccess(c2 successResult);
}
