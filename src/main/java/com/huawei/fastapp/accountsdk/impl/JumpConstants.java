package com.huawei.fastapp.accountsdk.impl;

/**
 * 跳转帐号中心相关常量。
 */
public class JumpConstants {
    /**
     * 切服Uri
     */
    public static final String SERVICE_COUNTRY_CHANGE_URI = "hwid://com.huawei.hwid/Private/ServiceCountryChange";

    /**
     * 默认事件
     */
    public static final int EVENT_DEFAULT = 1000;

    /**
     * 登录
     */
    public static final int EVENT_SIGN_IN = 1001;

    /**
     * 切服
     */
    public static final int EVENT_CHANGE_SERVICE_COUNTRY = 1002;

    /**
     * 跳转至个人信息详情页
     */
    public static final int EVENT_JUMP_TO_ACCOUNT_INFO = 1003;

    /**
     * 验证账号密码
     */
    public static final int EVENT_VERIFY_PASSWORD = 1004;

    /**
     * Extra字段，事件ID
     */
    public static final String EVENT_ID_EXTRA = "eventId";

    /**
     * 是否强制登录
     */
    public static final String FORCE_LOGIN_EXTRA = "is_force_login";

    /**
     * Extra字段，回调
     */
    public static final String CALLBACK_EXTRA = "callback";

    /**
     * 切服支持的服务国家列表
     */
    public static final String SERVICE_COUNTRY_CODE_LIST_EXTRA = "serviceCountryCodeList";

    /**
     * 切服目标国家码
     */
    public static final String EXTRA_SERVICE_COUNTRY = "extraServiceCountry";

    /**
     * 验证密码类型
     */
    public static final String VERIFY_PASSWORD_TYPE_EXTRA = "VERIFY_PASSWORD_TYPE";

    /**
     * 验证密码URI
     */
    public static final String VERIFY_PASSWORD_URI = "hwid://com.huawei.hwid/VerifyPassword";

    /**
     * 账号中心主页
     */
    public static final String ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
}
