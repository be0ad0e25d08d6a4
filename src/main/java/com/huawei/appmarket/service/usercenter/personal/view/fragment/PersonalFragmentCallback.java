package com.huawei.appmarket.service.usercenter.personal.view.fragment;

/**
 * personalfragment回调接口
 */
public interface PersonalFragmentCallback {

    /**
     * 刷新视图
     */
    void refreshView();
}
