/*
 * Holds this build's version name and code, plus string keys naming server roles.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ServerConstants {

    String VERSION_NAME = "3.4.45.304";

    /**
     * Keep in step with VERSION_NAME: the parts 3, 4, 45, 304, with 4 padded to 04, give 30445304.
     */
    int VERSION_CODE = 30445304;

    String INSTALL_AUTH_SERVER = "installAuthServer";

    String ANALYTICS_SERVER = "analyticsServer";

    String KIT_CONFIG_SERVER = "kitConfigServer";

    String APP_INS_LIST_CONFIG_SERVER = "appInsListConfigServer";

    String APP_DATA_SERVER = "appDataServer";

    String ADX_SERVER = "adxServer";

    String EVENT_SERVER = "eventServer";

    String CONFIG_SERVER = "configServer";

    String CONSENT_CONFIG_SERVER = "consentConfigServer";

    String EX_SPLASH_CONFIG = "exSplashConfig";

    String OAID_PORTRAIT = "oaidPortrait";

    String PERMISSION_SERVER = "permissionServer";
}
