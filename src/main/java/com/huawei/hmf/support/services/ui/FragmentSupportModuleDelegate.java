package com.huawei.hmf.support.services.ui;

import androidx.fragment.app.Fragment;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.ui.FragmentModuleDelegate;
import com.huawei.hmf.services.ui.internal.FragmentBundleHelper;
import com.tortetia.litegames.FragmentObjectHolder;

/**
 * Gives an androidx fragment of a UI module the protocol it was created with.
 */
public class FragmentSupportModuleDelegate {
    private final Fragment fragment;

    private Object protocol;

    FragmentSupportModuleDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * May be called while the fragment is constructed; the arguments are read on the first
     * {@link #getProtocol()}.
     */
    public static FragmentSupportModuleDelegate create(Fragment fragment) {
        return new FragmentSupportModuleDelegate(fragment);
    }

    /**
     * @param delegate what {@link com.huawei.hmf.services.ui.Launcher#createFragment} gave for an
     *     androidx fragment
     * @return the delegate of that fragment, its arguments set; null when there is none
     */
    public static SFragmentModuleDelegate from(FragmentModuleDelegate delegate) {
        if (!(delegate instanceof FragmentObjectHolder)) {
            return null;
        }
        FragmentObjectHolder holder = (FragmentObjectHolder) delegate;
        if (!(holder.getTarget() instanceof Fragment)) {
            return null;
        }
        Fragment fragment = (Fragment) holder.getTarget();
        fragment.setArguments(holder.getArguments());
        return new SFragmentModuleDelegate(fragment);
    }

    public <T extends Fragment> T getFragment() {
        return (T) fragment;
    }

    /**
     * @return the protocol, the same object on every call; null when the fragment has no
     * FragmentDefine or no arguments
     */
    public synchronized <T> T getProtocol() {
        if (protocol == null) {
            FragmentDefine define = fragment.getClass().getAnnotation(FragmentDefine.class);
            if (define == null || fragment.getArguments() == null) {
                return null;
            }
            protocol = new FragmentBundleHelper(fragment.getArguments()).resolveProtocol(define);
        }
        return (T) protocol;
    }
}
