package com.huawei.appgallery.accountkit.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 登出Rsp
 */
public class LogoutRsp extends BaseResponseBean {
}
