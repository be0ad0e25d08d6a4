/*
 * Serializes the supported-country list through SerializedObject into a file whose name ends with
 * the given version, so each version gets its own file; for example, version 3 writes to
 * ".GlobalSupportCountryInfoProvider3" under the path from StoragePathUtil.
 */
package com.huawei.appmarket.service.globe.util;

import com.huawei.appmarket.framework.startevents.bean.CountryData;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.storage.SerializedObject;
import com.tortetia.litegames.StoragePathUtil;

import java.util.List;

public class CountryInfoStore {

    public static void saveCountryInfo(List<CountryData> countryDataList, int version) {

        AppLogger2.logInfo("GlobalSupportCountryInfoProvider", "Global saveCountryInfo");
        String countryInfoDir = StoragePathUtil.getFilePath(".GlobalSupportCountryInfoProvider"+version);
        SerializedObject<List<CountryData>> countryInfos = new SerializedObject<>(countryInfoDir);
        countryInfos.write(countryDataList);
    }

}
