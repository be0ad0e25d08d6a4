package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Where the app takes the user's home country and service country from. Registered with
 * InterfaceBusManager at start-up and read through HomeCountryUtils.
 */
public interface HomeCountryApi extends IApi {
    /**
     * Whether the device's ROM says it is a Chinese device.
     */
    boolean isChinaHomeCountry();

    /**
     * Whether no home country is known yet, so the service zone has to be asked for and stored.
     */
    boolean isHomeCountryUnknown();

    boolean isHomeCountryChina();

    /**
     * The best guess at the home country from the service zone, the locale and the ROM.
     */
    String resolveHomeCountry();

    String getHomeCountryFromRom();

    /**
     * Whether the ROM's locale region is China.
     */
    boolean isRegionChina();

    String getHomeCountry();

    /**
     * The country the services are offered for: the signed-in account's, else the resolved one.
     */
    String getServiceCountry();
}
