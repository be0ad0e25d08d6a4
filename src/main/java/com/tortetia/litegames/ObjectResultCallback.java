/*
 * Stages of an operation's progress, each receiving an untyped payload object.
 */
package com.tortetia.litegames;

public interface ObjectResultCallback
{
    void onStart(Object object);

    void onProgress(Object object);

    void onSuccess(Object object);

    void onFailure(Object object);

    void onComplete(Object object);
}
