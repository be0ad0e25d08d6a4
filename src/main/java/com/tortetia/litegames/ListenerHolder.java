/*
 * Gives get and set access to one ViewBinder2 listener.
 */
package com.tortetia.litegames;

public interface ListenerHolder {
    ViewBinder2 getListener();

    void setListener(ViewBinder2 listener);
}
