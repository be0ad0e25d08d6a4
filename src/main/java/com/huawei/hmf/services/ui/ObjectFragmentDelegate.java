/*
 * Stands in for a fragment target that is not an android.app.Fragment, keeping the object and its
 * bundle for FragmentObjectHolder callers.
 */
package com.huawei.hmf.services.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.tortetia.litegames.FragmentObjectHolder;

class ObjectFragmentDelegate extends FragmentModuleDelegate implements FragmentObjectHolder {
    private final Bundle arguments;
    private final Object target;

    ObjectFragmentDelegate(Object target, Bundle arguments) {
        // No fragment is stored, so every fragment-reading method below is overridden: getFragment
        // throws, and getModule and getAs return null.
        super(null);
        this.target = target;
        this.arguments = arguments;
    }

    @Override
    public Object getTarget() {
        return this.target;
    }

    @Override
    public Bundle getArguments() {
        return this.arguments;
    }

    @Override
    public <T extends Fragment> T getFragment() {
        throw new IllegalArgumentException("The fragment type is android.support.v4.app.Fragment");
    }

    @Override
    public <T> T getModule() {
        return null;
    }

    @Override
    public <R> R getAs(Class<R> type) {
        return null;
    }
}
