/*
 * Callback that receives a single result object through invoke.
 */
package com.tortetia.litegames;

@Deprecated
public interface ResultCallback11 {
    void invoke(Object map);
}
