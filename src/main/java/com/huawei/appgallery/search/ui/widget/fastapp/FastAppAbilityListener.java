package com.huawei.appgallery.search.ui.widget.fastapp;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

/**
 * Callbacks from ability items to their host: a click with the item, service type and launch
 * trace, and a refresh request.
 */
public interface FastAppAbilityListener {

    /**
     * Ability click listener.
     *
     * @param bean search ability item bean
     * @param serviceType service type
     * @param launchTrace launch trace
     */
    void onAbilityClick(@NonNull SearchAbilityItemBean bean, String serviceType, String launchTrace);

    void onAbilityRefresh();
}
