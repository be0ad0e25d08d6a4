/*
 * Declares what a card host supplies: its lifecycle owner, a mutable visibility value, and whether
 * it is active.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public interface CardLifecycleHost {

    LifecycleOwner getLifecycleOwner();

    MutableLiveData<Boolean> getVisibleLiveData();

    boolean isActive();

}
