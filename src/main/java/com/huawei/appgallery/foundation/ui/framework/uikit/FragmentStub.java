/*
 * Stub that names a fragment class and can create instances of it by reflection.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import androidx.fragment.app.Fragment;

import com.tortetia.litegames.PageReplaceStrategy;

public class FragmentStub implements Stub {

    private Class<? extends Fragment> fragmentClass;

    public FragmentStub() {
    }

    public FragmentStub(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Returns null for a null class, matching ActivityStub.ofActivity.
     */
    public static FragmentStub of(Class<? extends Fragment> fragmentClass) {
        return fragmentClass == null ? null : new FragmentStub(fragmentClass);
    }

    /**
     * Makes a new instance through the no-arg constructor on each call; instantiation or access
     * failures are logged and give null.
     */
    public <T extends Fragment> T newFragment() {
        T frag = null;
        try {
            frag = (T) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            PageReplaceStrategy.PAGE_REPLACE.e("FragmentStub",
                    "FragmentStub newInstance error: " + e.toString());
        } catch (IllegalAccessException e) {
            PageReplaceStrategy.PAGE_REPLACE.e("FragmentStub",
                    "FragmentStub newInstance error: " + e.toString());
        }
        return frag;
    }

    @Override
    public Class<? extends Fragment> get() {
        return this.fragmentClass;
    }
}
