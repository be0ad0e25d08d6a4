/*
 * A single-method callback that delivers an untyped result object.
 */
package com.tortetia.litegames;

public interface ResultCallback6 {

    void onResult(Object result);
}
