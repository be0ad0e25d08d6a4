/*
 * Wraps one value for IPC messages. cast rebuilds a wrapped Bundle as the requested type and
 * otherwise returns the value unchanged.
 */
package com.tortetia.litegames;

import android.os.Bundle;

import java.lang.reflect.Type;

/**
 * ObjectWrapper
 */
public class ObjectWrapper<T> implements IpcMessage {
    public T mObject;

    public ObjectWrapper() {
    }

    public ObjectWrapper(T object) {
        this.mObject = object;
    }

    public Object cast(Type type) {
        if (type != null && mObject instanceof Bundle) {
            return new IpcSerializer().fromBundle((Bundle) mObject, type);
        }
        return mObject;
    }
}
