/*
 * Card event filter that asks a subclass for a flag and passes it to the personal module as the
 * visibility of this filter's bean card.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.filter.AbsCardEventFilter;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;

/**
 * 将子类提供的标志传递给个人中心模块
 */
public abstract class PersonalSettingFilter extends AbsCardEventFilter {
    @Override
    public boolean process() {
        updatePersonalSetting(queryFlag());
        // Always returns false after the update.
        return false;
    }

    protected abstract Boolean queryFlag();

    protected void updatePersonalSetting(Boolean showSetting) {
        CardRefreshInfo info = new CardRefreshInfo();
        info.setVisible(showSetting);
        PersonalModuleImpl.getInstance().refreshCard(getBean(), info);
    }
}
