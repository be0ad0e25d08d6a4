/*
 * Callback that receives any number of arguments of any type in one invoke call.
 */
package com.tortetia.litegames;

public interface ArgsCallback {
    void invoke(Object... args);
}
