/*
 * Contract a screen fulfils to be managed by ImmerseFragmentManager: a lifecycle, an activity, a
 * root view, an opt-out flag and selection LiveData.
 */
package com.huawei.appgallery.pageframe.fragment.immerse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public interface ImmerseHost {
    @NotNull
    Lifecycle getLifecycle();

    FragmentActivity getActivity();

    View getView();

    boolean isImmerseDisabled();

    @NotNull
    MutableLiveData<Boolean> getEnabledLiveData();
}
