package com.tortetia.litegames;

import android.os.RemoteException;

/**
 * A JavaScript function that Java code can call.
 */
public interface JsCallable {
    /**
     * @throws RemoteException when the function's script context is gone
     */
    Object call(Object... args) throws RemoteException;
}
