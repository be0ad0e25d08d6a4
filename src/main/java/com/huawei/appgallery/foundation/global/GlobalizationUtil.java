/*
 * Static wrappers that read home-country and region data from HomeCountryUtils and layout
 * direction from LocalRuleAdapter, adding no logic of their own.
 */
package com.huawei.appgallery.foundation.global;

import android.content.Context;

import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

/**
 * introduction：全球化相关方法
 *
 */
public class GlobalizationUtil
{

    
    public static String getHomeCountry() {
        return HomeCountryUtils.getHomeCountryCode();
    }


 
    /**
     * Reads through a different HomeCountryUtils method than getHomeCountryCode().
     */
    public static String getHomeCountryFromRom() {
        return HomeCountryUtils.getServiceRegion();
    }


 
    public static boolean isChinaArea() {
        // Returns whatever isRegionFlagSet reports; no country code is compared here.
        return HomeCountryUtils.isRegionFlagSet();
    }

    
    public static boolean isRTL(Context context) {
        return LocalRuleAdapter.isRTL(context);
    }
}
