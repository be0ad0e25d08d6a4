/*
 * Registry entry for one component class, holding its kind and, once asked for, its protocol
 * class.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;

import com.tortetia.litegames.TypeUtils;

public class RegisterInfo {


    public enum ComponentType {
        ACTIVITY,
        FRAGMENT
    }

    private Class<?> clazz;

    private ComponentType type;

    private Class<? extends Protocol> protocolClass;

    public RegisterInfo(Class<?> clazz) {
        // Any class that is not an Activity counts as a fragment, since nothing here checks for
        // Fragment.
        this.type = Activity.class.isAssignableFrom(clazz) ? ComponentType.ACTIVITY :
                ComponentType.FRAGMENT;
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Class<? extends Protocol> getProtocolClass() {
        if (null == protocolClass) {
            // Computed from clazz with TypeUtils on the first call and cached in the field; later
            // calls return the cached value.
            protocolClass = (Class<? extends Protocol>) TypeUtils.getSuperclassTypeParameter(clazz);
        }
        return protocolClass;
    }

    public ComponentType getType() {
        return type;
    }
}
