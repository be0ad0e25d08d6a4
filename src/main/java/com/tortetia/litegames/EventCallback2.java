/*
 * Callback interface that receives each CallbackEvent through its single onEvent method.
 */
package com.tortetia.litegames;

public interface EventCallback2 {
    void onEvent(CallbackEvent event);
}
