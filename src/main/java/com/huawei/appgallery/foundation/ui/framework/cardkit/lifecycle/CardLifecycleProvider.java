/*
 * Supplies the lifecycle owner and the enabled-state LiveData that BaseRecycleViewAdapter observes
 * to gate card updates, plus a readiness check.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public interface CardLifecycleProvider {
    /**
     * 提供LifecycleOwner对象
     */
    LifecycleOwner getLifecycleOwner();

    boolean isReady();

    /**
     * 提供卡片数据的有效性
     */
    MutableLiveData<Boolean> getEnabledLiveData();

}
