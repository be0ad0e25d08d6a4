/*
 * Callback contract through which an ability card item reports that its content rendered or
 * failed, passing the failed item for fallback display.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;

public interface IOnRender {


    /**
     * 回调通知，快应用已经可以正常展示
     *
     */
    void success();

    /**
     * 回调通知，快应用因为某些原因不能正常展示，可以展示外层卡片做兜底的展示
     *
     * */
    void error(@NonNull SearchAbilityItemBean itemBean, String errCode, String msg);

}
