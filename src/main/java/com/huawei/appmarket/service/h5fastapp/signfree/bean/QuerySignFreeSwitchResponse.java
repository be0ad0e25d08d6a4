package com.huawei.appmarket.service.h5fastapp.signfree.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Answer to the "client.gs.user.switch.config.query" call.
 */
public class QuerySignFreeSwitchResponse extends BaseResponseBean {
}
