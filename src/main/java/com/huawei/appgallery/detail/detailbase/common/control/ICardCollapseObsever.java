package com.huawei.appgallery.detail.detailbase.common.control;

import android.view.View;

/**
 * Registered with CardCollapseTrigger under a key; told when the tab card under that key
 * collapsed.
 */
public interface ICardCollapseObsever {
    void onCardCollapse(View view);
}
