package com.huawei.appgallery.usercenter.personal.api;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Three callbacks: build a fragment from a group protocol, redraw one card with its
 * CardRefreshInfo, and react to changed personal info.
 */
public interface PersonalCardCallback {

    /**
     * 获取fragment
     * @param protocol group fragment的协议
     * @return Fragment fragment
     */
    Fragment getFragment(DynamicListFragmentProtocol protocol);

    /**
     * 刷新单个卡片UI
     * @param bean bean
     * @param refreshBean 刷新需要的数据
     */
    void refreshItem(BaseCardBean bean, CardRefreshInfo refreshBean);

    /**
     * 个人信息被修改回调
     * @param resultBean bean
     */
    void personalInfoChanged(GetPersonalInfoResBean resultBean);
}
