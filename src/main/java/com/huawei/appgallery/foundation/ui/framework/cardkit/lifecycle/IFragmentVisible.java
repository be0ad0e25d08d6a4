/*
 * Lets card code learn whether the owning fragment is visible, either by polling or by observing
 * live data bound to that fragment's lifecycle owner.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public interface IFragmentVisible {
    /**
     * 判断模块的Fragment是否可见，
     * 可见：true 不可见：false
     */
    boolean isFragmentVisible();

    /**
     * 获取模块的LifecycleOwner,即与Fragment生命周期关联
     */
    LifecycleOwner getFragmentLifecycleOwner();

    /**
     * Fragment可见性改变时，改变值的数据
     * true:表示可见 false:表示不可见
     */
    MutableLiveData<Boolean> getFragmentVisibleLiveData();
}
