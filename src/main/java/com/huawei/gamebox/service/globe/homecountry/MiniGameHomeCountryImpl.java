package com.huawei.gamebox.service.globe.homecountry;

import com.tortetia.litegames.DefaultHomeCountry;

/**
 * 小游戏盒子定制
 *
 */
public class MiniGameHomeCountryImpl extends DefaultHomeCountry {
    @Override
    public String getServiceCountry() {
        // Service country is always CN, whatever the user's or the device's home country.
        return "CN";
    }
}
