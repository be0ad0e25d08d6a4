/*
 * Deprecated single-method callback that receives a result as an untyped Object.
 */
package com.tortetia.litegames;

@Deprecated
public interface LegacyResultCallback {

    public void invoke(Object result);
}
