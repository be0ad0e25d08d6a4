/*
 * Setting card bean whose visibility follows the ad personalization configuration.
 */
package com.huawei.appmarket.service.settings.bean;

import com.tortetia.litegames.AdPersonalizationConfig;

public class SettingAdPersonalizationCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = -6478299535534724782L;
    private static final String TAG = "SettingAdPersonalizationCardBean";

    @Override
    public boolean filter(int maturityLevel) {
        // maturityLevel is ignored; a new config object is queried on each call.
        return new AdPersonalizationConfig().isSettingHidden();
    }
}
