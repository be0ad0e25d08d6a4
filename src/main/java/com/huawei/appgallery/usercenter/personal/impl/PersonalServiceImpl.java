/*
 * Implements the personal-page service as a singleton API and delegates each call: fragment
 * creation goes to a fresh DynamicListFragmentFactory, profile changes go to PersonalInfoCache and
 * TipsManager, and item refreshes go to the PersonalViewModel singleton.
 */
package com.huawei.appgallery.usercenter.personal.impl;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.usercenter.personal.PersonalViewModel;
import com.huawei.appgallery.usercenter.personal.api.BaseGridCardItemEvent;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;
import com.huawei.appgallery.usercenter.personal.api.IPersonalService;
import com.huawei.appgallery.usercenter.personal.base.control.TipsManager;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@Singleton
@ApiDefine(uri = IPersonalService.class)
public class PersonalServiceImpl implements IPersonalService {

    @Override
    public Fragment getFragment(DynamicListFragmentProtocol protocol) {
        // A new factory per call costs little because the factory has no fields, and a null
        // protocol still comes back as a null fragment.
        DynamicListFragmentFactory fragmentFactory = new DynamicListFragmentFactory();
        return fragmentFactory.makeFragment(protocol);
    }

    @Override
    public void personalInfoChanged(GetPersonalInfoResBean personalInfoResBean) {
        // A non-null bean is cached first and then used to update the tips, while a null bean only
        // clears the cache and leaves the tips untouched.
        if (null != personalInfoResBean) {
            PersonalInfoCache.getInstance().setPersonalInfo(personalInfoResBean);
            TipsManager.updateByPersonalInfo(personalInfoResBean);
        } else {
            PersonalInfoCache.getInstance().reset();
        }
    }

    @Override
    public void refreshItem(BaseCardBean cardBean, BaseGridCardItemEvent baseGridCardItemEvent) {
        PersonalViewModel.getInstance().refreshItem(cardBean, baseGridCardItemEvent);
    }
}
