/*
 * Persists the country list to an object cache file. Each init index gets its own file name.
 */
package com.huawei.appmarket.service.globe.util;

import com.huawei.appmarket.framework.startevents.bean.CountryData;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.CachePathUtils;
import com.tortetia.litegames.ObjectCache;

import java.util.List;

public class CountryInfoSaver {
    public static void saveCountryInfo(List<CountryData> countryList, int initIndex) {
        AppLog.info("GlobalSupportCountryInfoProvider", "Global saveCountryInfo");
        // The path key is the fixed prefix plus the index, so index 2 uses
        // ".GlobalSupportCountryInfoProvider2" and never overwrites index 0 or 1.
        ObjectCache<List<CountryData>> countryCache =
                new ObjectCache<>(CachePathUtils.getPath(".GlobalSupportCountryInfoProvider" + initIndex));
        countryCache.save(countryList);
    }
}
