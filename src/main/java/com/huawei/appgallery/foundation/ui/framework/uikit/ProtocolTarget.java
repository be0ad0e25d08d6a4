/*
 * Wraps a route's target class and classifies it once, at construction, as an Activity or a
 * Fragment. The typed getters return the class only when it matches that type, and null otherwise.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.gamebox.ProtocolUtils;

public class ProtocolTarget {
    private Class<?> targetClass;
    private Class<? extends Protocol> protocolClass;
    private TargetType targetType;

    public ProtocolTarget(Class<?> targetClass) {
        // Any class that does not extend Activity is classed as FRAGMENT, whether or not it is a
        // Fragment.
        this.targetType = Activity.class.isAssignableFrom(targetClass) ? TargetType.ACTIVITY : TargetType.FRAGMENT;
        this.targetClass = targetClass;
    }

    public Class<? extends Activity> getActivityClass() {
        if (getTargetType() == TargetType.ACTIVITY) {
            return (Class<? extends Activity>)getTargetClass();
        }
        return null;
    }

    public Class<? extends Fragment> getFragmentClass() {
        if (getTargetType() == TargetType.FRAGMENT) {
            return (Class<? extends Fragment>)getTargetClass();
        }
        return null;
    }

    public Class<?> getTargetClass() {
        return this.targetClass;
    }

    public Class<? extends Protocol> getProtocolClass() {
        // The protocol class is resolved on the first call and then cached; a null result is not
        // cached, so it is looked up again on the next call.
        if (this.protocolClass == null) {
            this.protocolClass = ProtocolUtils.protocolOf(this.targetClass);
        }
        return this.protocolClass;
    }

    public TargetType getTargetType() {
        return this.targetType;
    }

    public enum TargetType {
        ACTIVITY, FRAGMENT;
    }
}
