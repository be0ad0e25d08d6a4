/*
 * The filter result ignores detailId and is true only while the region flag is unset.
 */
package com.huawei.appmarket.service.settings.bean;

import com.tortetia.litegames.HomeCountryUtils;

public class AboutSettingCardBean extends BaseAboutCardBean {
    @Override
    public boolean filter(int detailId) {
        return !HomeCountryUtils.isRegionFlagSet();
    }
}
