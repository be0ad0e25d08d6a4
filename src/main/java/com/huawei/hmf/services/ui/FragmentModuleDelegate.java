/*
 * Wraps a module's fragment so callers can read its module data. create sets the bundle as the
 * arguments of an android.app.Fragment target and wraps it; any other object goes to
 * ObjectFragmentDelegate instead. getModule later reads those arguments back through
 * FragmentBundleHelper, so it depends on create having set them.
 */
package com.huawei.hmf.services.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.internal.FragmentBundleHelper;

public class FragmentModuleDelegate {
    private static final String TAG = "FragmentModuleDelegate";
    private Fragment fragment;

    FragmentModuleDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    static FragmentModuleDelegate create(Object target, Bundle bundle) {
        if (!(target instanceof Fragment)) {
            return new ObjectFragmentDelegate(target, bundle);
        }
        Fragment fragment = (Fragment) target;
        fragment.setArguments(bundle);
        return wrap(fragment);
    }

    public static FragmentModuleDelegate wrap(Fragment fragment) {
        return new FragmentModuleDelegate(fragment);
    }

    public <T extends Fragment> T getFragment() {
        return (T) this.fragment;
    }

    /**
     * Returns null when no arguments were set and throws IllegalArgumentException when the
     * fragment is not attached to an activity; otherwise the protocol is resolved against the
     * class's FragmentDefine annotation, which is null if the class lacks it.
     */
    public <T> T getModule() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            return null;
        }
        if (this.fragment.getActivity() != null) {
            FragmentBundleHelper moduleArguments = new FragmentBundleHelper(arguments);
            String moduleName = moduleArguments.getModuleName();
            if (moduleName != null) {
                ComponentRepository.getRepository().lookup(moduleName);
            }
            return moduleArguments.resolveProtocol(this.fragment.getClass().getAnnotation(FragmentDefine.class));
        }
        throw new IllegalArgumentException("Activity is null, fragment may not bind to any activity");
    }

    public <R> R getAs(Class<R> type) {
        if (type.isInstance(this.fragment)) {
            return (R) this.fragment;
        }
        return null;
    }
}
