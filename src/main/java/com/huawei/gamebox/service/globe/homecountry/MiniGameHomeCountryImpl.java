package com.huawei.gamebox.service.globe.homecountry;

import com.huawei.appmarket.support.global.homecountry.DefaultHomeCountryImpl;

/**
 * 小游戏盒子定制
 *
 */
public class MiniGameHomeCountryImpl extends DefaultHomeCountryImpl {
    @Override
    public String getServiceZone() {
        // Service zone is always CN, whatever the device's home country.
        return "CN";
    }
}
