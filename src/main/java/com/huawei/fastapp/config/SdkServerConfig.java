package com.huawei.fastapp.config;

/**
 * SdkServerConfig
 *
 */
public class SdkServerConfig {
    // 配置文件的名称
    public static final String CONFIG_NAME = "fast_sdk_server_config.json";

    // 基础信息授权
    public static final String KEY_SCOPE_BASE_PROFILE = "scopeBaseProfile";

    // 手机号码授权
    public static final String KEY_SCOPE_MOBILE_NUMBER = "scopeMobileNumber";

    // 邮箱授权
    public static final String KEY_SCOPE_EMAIL = "scopeEmail";

    // 快应用百度地图隐私URL
    public static final String KEY_BAIDU_MAP_PRIVACY = "baiduMapPrivacy";

    // 快应用新增新浪微博重定向地址
    public static final String KEY_SINA_WEIBO_REDIRECT = "sinaWeiboRedirect";
}
