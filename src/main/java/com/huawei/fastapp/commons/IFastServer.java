package com.huawei.fastapp.commons;

import android.content.Context;

/**
 * fast app server
 */
public interface IFastServer {
    /**
     * get sdk version, sent in the user agent
     *
     * @return sdk version
     */
    String getSdkVersion();

    /**
     * get host package name, the grs service package
     *
     * @return host package name
     */
    String getHostPackageName();

    /**
     * get grs config file name
     *
     * @return grs config file name
     */
    String getGrsConfigFileName();

    /**
     * get grs app name
     *
     * @return grs app name
     */
    String getGrsAppName();

    /**
     * is sdk mode, grs is then set up for the sdk
     *
     * @return true : is sdk mode
     * false : is not sdk mode
     */
    boolean isSdkMode();

    /**
     * isTrialMode
     *
     * @param context context
     *
     * @return true : is trial mode ,
     * false : is not trial mode
     */
    boolean isTrialMode(Context context);

    /**
     * get server url
     *
     * @return return server url
     */
    String getServerUrl();

    /**
     * get bi root service name
     *
     * @return bi root service key
     */
    String getBiServiceName();
}
