package com.tortetia.litegames;

/**
 * Invoked callback.
 */
@Deprecated
public interface InvokeCallback {
    /**
     * Called with a result.
     *
     * @param result The result
     */
    void invoke(Object result);
}
