package com.huawei.appgallery.accountkit.impl.bean;

/**
 * 根据Serverauthcode登录
 */
public class LoginWithAuthCodeRsp extends LoginWithSessionIdRsp {

}
