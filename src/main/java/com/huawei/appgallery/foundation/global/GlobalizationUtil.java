package com.huawei.appgallery.foundation.global;

import android.content.Context;

import com.huawei.appmarket.support.global.homecountry.HomeCountryUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

/**
 * introduction：全球化相关方法
 *
 */
public class GlobalizationUtil
{

    
    /**
     * Thin static forwarders; no caching or defaulting is done here.
     */
    public static String getHomeCountry() {
        return HomeCountryUtils.getHomeCountry();
    }


 
    /**
     * Reads through a different HomeCountryUtils method than getHomeCountry().
     */
    public static String getHomeCountryFromRom() {
        return HomeCountryUtils.getHomeCountryFromRom();
    }


 
    public static boolean isChinaArea() {
        return HomeCountryUtils.isChinaArea();
    }

    
    public static boolean isRTL(Context context) {
        return LocalRuleAdapter.isRTL(context);
    }
}
