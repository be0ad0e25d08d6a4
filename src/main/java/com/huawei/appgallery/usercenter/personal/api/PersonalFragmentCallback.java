/*
 * Declares the callbacks through which personal-page code builds a fragment from a protocol and
 * passes on changed personal info or a card to refresh.
 */
package com.huawei.appgallery.usercenter.personal.api;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public interface PersonalFragmentCallback {
    Fragment getFragment(DynamicListFragmentProtocol dynamicListFragmentProtocol);

    void personalInfoChanged(GetPersonalInfoResBean getPersonalInfoResBean);

    /**
     * Takes the card bean together with the state that applies to it.
     */
    void refreshItem(BaseCardBean baseCardBean, PersonalInfoState personalInfoState);
}
