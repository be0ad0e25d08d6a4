package com.huawei.hmf.services.ui;

import android.app.Activity;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.ApiSpec;

/**
 * An activity or fragment entry of a module: its class, the protocol it is started with and, for
 * an activity, the result it gives back.
 */
public class UIModuleSpec extends ApiSpec {
    private final Class<?> protocol;

    private final Class<?> result;

    UIModuleSpec(Class<?> type, String alias, Class<?> protocol, Class<?> result) {
        super(type, alias, false);
        this.protocol = protocol;
        this.result = result;
    }

    /**
     * @return the spec of an activity or fragment class, read from its define annotation; null for
     * any other class
     */
    public static UIModuleSpec of(Class<?> type) {
        ActivityDefine activity = type.getAnnotation(ActivityDefine.class);
        if (activity != null) {
            return new UIModuleSpec(type, activity.alias(), activity.protocol(), activity.result());
        }
        FragmentDefine fragment = type.getAnnotation(FragmentDefine.class);
        if (fragment != null) {
            return new UIModuleSpec(type, fragment.alias(), fragment.protocol(), Void.class);
        }
        if (Activity.class.isAssignableFrom(type) || android.app.Fragment.class.isAssignableFrom(type)
                || androidx.fragment.app.Fragment.class.isAssignableFrom(type)) {
            return new UIModuleSpec(type, "", Void.class, Void.class);
        }
        return null;
    }

    /**
     * @return the protocol class, Void when there is none
     */
    public Class<?> getProtocol() {
        return protocol;
    }

    /**
     * @return the result class, Void when there is none
     */
    public Class<?> getResult() {
        return result;
    }

    public boolean isActivity() {
        return Activity.class.isAssignableFrom(getType());
    }
}
