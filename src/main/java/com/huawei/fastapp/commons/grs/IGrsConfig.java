package com.huawei.fastapp.commons.grs;

/**
 * GrsConfig
 *
 */
public interface IGrsConfig {
    /**
     * 测试包名;
     */
    String TEST_PACKAGE = "com.huawei.fastapp.test";

    /**
     * 测试名称
     */
    String TEST_APP_CENTER_NAME = "fastappcentertest";

    /**
     * fastappcenter名称
     */
    String APP_CENTER_NAME = "fastappcenter";

    /**
     * mirror包名;
     */
    String MIRROR_PACKAGE = "com.huawei.fastapp.mirror";

    /**
     * sec包名；
     */
    String SEC_PACKAGE = "com.huawei.fastapp.sec";

    /**
     * 默认包名;
     */
    String PACKAGE_NAME = "com.huawei.fastapp";

    /**
     * 快应用公共的grs config文件；
     */
    String GRS_APP_CONFIG_FILE = "grs_app_global_route_config_huawei_fastapp.json";

    /**
     * main package for QuickApp&SDK；
     */
    String SDK_PACKAGE = "com.huawei.cloud.quickapp.sdk";

    /**
     * sec package;
     */
    String SDK_SEC_PACKAGE = "com.huawei.cloud.quickapp.sdk.sec";

    /**
     * test package
     */
    String SDK_TEST_PACKAGE = "com.huawei.cloud.quickapp.sdk.test";

    /**
     * mirror package;
     */
    String SDK_MIRROR_PACKAGE = "com.huawei.cloud.quickapp.sdk.mirror";

    /**
     * quickcard service;
     */
    String QUICK_CARD_SERVICE = "commonService.quickcard";

    /**
     * sdk grs config file
     */
    String GRS_SDK_CONFIG_FILE = "grs_sdk_global_route_config_quickappsdk.json";
    /**
     *  the url of bi
     */
    String BI_ROOT_V2_KEY = "BIROOTV2";

    /**
     * ROOT_V2_KEY
     */
    String ROOT_V2_KEY = "ROOTV2";

}
