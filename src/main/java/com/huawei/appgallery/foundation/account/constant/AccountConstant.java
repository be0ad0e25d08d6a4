/*
 * Holds shared account constants: a login channel number, a request client type, the sign-in key
 * string, and the HwId reporting method names grouped in a nested interface.
 */
package com.huawei.appgallery.foundation.account.constant;

/**
 * 账号接入相关常量类
 */
public abstract class AccountConstant {

    /******************
     * 鉴权接口常量 *
     ******************/
    // ID Sign Channel
    public static final int LOGIN_CHANNEL_HISPACE = 4000000;

    public static final int REQCLIENTTYPE_HISPACE = 8;

    /**
     * 登录相关的key
     */
    public static final String KEY_SIGN = "signin";
    
    // HwId上报的方法名
    public interface HwIdReporter {

        // 初始化
        String METHOD_INITIAL = "initial";

        // 获取已验证的手机号或邮箱
        String METHOD_GET_PHONE_EMAIL = "getVerifiedPhoneOrEmail";
    }
}
