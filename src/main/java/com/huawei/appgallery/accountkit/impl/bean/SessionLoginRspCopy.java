/*
 * Empty subclass of LoginWithSessionIdRsp, with no fields or behaviour of its own.
 */
package com.huawei.appgallery.accountkit.impl.bean;

public class SessionLoginRspCopy extends LoginWithSessionIdRsp {
}
