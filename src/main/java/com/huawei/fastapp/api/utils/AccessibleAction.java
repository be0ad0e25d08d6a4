/*
 * Wraps AccessibleObject.setAccessible in a PrivilegedAction so it can be passed to
 * AccessController.doPrivileged; run applies the stored flag and returns null.
 */
package com.huawei.fastapp.api.utils;

import java.lang.reflect.AccessibleObject;
import java.security.PrivilegedAction;

public class AccessibleAction implements PrivilegedAction<Object> {
    private AccessibleObject accessibleObject;
    private boolean accessible;

    public AccessibleAction(AccessibleObject ao, boolean accessible) {
        this.accessibleObject = ao;
        this.accessible = accessible;
    }

    @Override
    public Object run() {
        accessibleObject.setAccessible(accessible);
        return null;
    }
}
