package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.filter.CardEventFilter;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;

/**
 * Card filter registered as "updatereddotfilter". It lets the card event through only while the
 * stored badge count of updatable apps is above 0.
 */
public class UpdateRedDotFilter extends CardEventFilter {
    @Override
    public boolean matches() {
        int updateNum = BadgeAppIconDao.getInstance().getUpdateNum();
        AppLogger2.logInfo("UpdateRedDotFilter", "update num: " + updateNum);
        return updateNum > 0;
    }
}
