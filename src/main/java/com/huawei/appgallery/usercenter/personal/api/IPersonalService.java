/*
 * Service contract for the personal module: accept changed personal info, build a fragment from a
 * DynamicListFragmentProtocol, and push an item refresh with the same signature as
 * PersonalViewModel.refreshItem.
 */
package com.huawei.appgallery.usercenter.personal.api;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public interface IPersonalService {

    void personalInfoChanged(GetPersonalInfoResBean getPersonalInfoResBean);

    Fragment getFragment(DynamicListFragmentProtocol protocol);

    void refreshItem(BaseCardBean baseCardBean, BaseGridCardItemEvent baseGridCardItemEvent);
}
